package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.controller.WebCalls;

/**
 * What a user does on the payment screens, for the tests: log in, tap, wait for the app's
 * background work and its bounce animations; and the stand-in server's /stub/ calls.
 */
class PaymentSteps {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, time moving on, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Logs in as the login screen does for an "AR" id, and opens the dashboard. */
    static OmsDashboardActivity logIn(String id, String mpin) {
        new WebCalls(app()).getSantsangLogin(app(), id, mpin, "1.0.5");
        return Robolectric.buildActivity(OmsDashboardActivity.class).setup().get();
    }

    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Taps the dashboard cell whose label is the given menu name. */
    static void tapIcon(OmsDashboardActivity dashboard, String name) {
        ViewGroup grid = dashboard.findViewById(R.id.rv_icons);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString())) {
                tap(cell.findViewById(R.id.grid_item_image));
                return;
            }
        }
        fail("no cell " + name);
    }

    /** Opens the next activity the app starts, waiting for it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openNext() throws Exception {
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until no progress dialog shows, i.e. the screen's request has been answered. */
    static void waitForReply() throws Exception {
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The texts of the dialog shown last, once it is not a progress dialog. */
    static List<String> dialogTexts() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts on the view and its children. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Calls the stand-in server's admin call /stub/{call}. */
    static JSONObject stub(String call) throws Exception {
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
