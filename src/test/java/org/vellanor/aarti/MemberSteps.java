package org.vellanor.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.WebCalls;

/**
 * What the member tests do as a user would: log in, tap a dashboard icon, wait for the app's
 * background work, read the dialog shown; and the stand-in server's /stub/ calls.
 */
public class MemberSteps {

    /** Resets the stand-in and logs in as sevakendra AR1001 through the app's santsang login. */
    public static App logIn() throws Exception {
        stub("reset");
        App app = (App) RuntimeEnvironment.getApplication();
        HashMap<String, String> result = new WebCalls(app).getSantsangLogin(app, "AR1001", "1234", "1.0.5");
        assertEquals("Success", result.get("Status"));
        return app;
    }

    /** Logs in and opens the dashboard. */
    public static OmsDashboardActivity logInToDashboard() throws Exception {
        logIn();
        return Robolectric.buildActivity(OmsDashboardActivity.class).setup().get();
    }

    /** Taps the dashboard icon labelled with the menu group name. */
    public static void tapIcon(Activity dashboard, String label) throws Exception {
        RecyclerView icons = dashboard.findViewById(R.id.rv_icons);
        for (int i = 0; i < icons.getChildCount(); i++) {
            View item = icons.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(R.id.grid_item_label)).getText().toString())) {
                item.findViewById(R.id.grid_item_image).performClick();
                return;
            }
        }
        fail("no icon " + label);
    }

    /** Runs the main looper (taps act when their bounce animation ends) until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, waiting for the app's work to start one. */
    public static Intent nextStarted() throws Exception {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The dialog shown last that is not a progress dialog, waiting for one. */
    public static Dialog dialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the view or one of its children shows the text. */
    public static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the last dialog shown shows the text. */
    public static boolean dialogShows(String text) throws Exception {
        return shows(dialog().getWindow().getDecorView(), text);
    }

    /** Calls the stand-in server's admin call /stub/{call}, e.g. "otp?id=JN2001". */
    public static JSONObject stub(String call) throws Exception {
        try (InputStream in = new URL("https://oms.organization.example/stub/" + call).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
