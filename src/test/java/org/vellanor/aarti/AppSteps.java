package org.vellanor.aarti;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.activity.OmsDashboardActivity;

/**
 * What a user does on the screens, for the tests: type, tap, wait for the app's background work,
 * read dialogs, open the screens the app starts; and the stand-in server's /stub/ calls.
 */
public class AppSteps {

    /** Runs the main looper (taps act when their bounce animation ends) until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 30 s cap, so a condition that never holds fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // idleMainLooper runs only what is due. The sleep gives background threads (requests
            // to the server) time to post their results.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The next activity the app started, waiting for the app's background work to start one. The
     * system's permission requests (the login screen asks for storage on every start) are passed by.
     */
    public static Intent nextStarted() throws Exception {
        waitUntil(AppSteps::startedOne);
        // startedOne has already removed the permission requests in front, so this is the app's
        // own activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether the app has started an activity, the system's permission requests passed by. */
    public static boolean startedOne() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks before taking, so a real activity start stays queued for the caller.
        while (application.peekNextStartedActivity() != null && isPermissionRequest(application.peekNextStartedActivity())) {
            application.getNextStartedActivity();
        }
        return application.peekNextStartedActivity() != null;
    }

    /** Opens the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // Unchecked: if the caller's T does not match the class the intent names, a
        // ClassCastException comes at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static boolean isPermissionRequest(Intent intent) {
        // This is the action Robolectric records for ActivityCompat.requestPermissions' system
        // screen.
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    /** Waits until no progress dialog shows, i.e. the screen's request has been answered. */
    public static void waitForReply() throws Exception {
        // Also true when no dialog was ever shown, or when a later non-progress dialog is on top.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The dialog shown last that is not a progress dialog, waiting for one. */
    public static Dialog dialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last, waiting for one other than a progress dialog. */
    public static String dialogMessage() throws Exception {
        // Only works for dialogs with android.R.id.message. A dialog with its own layout makes
        // this throw NullPointerException.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The dashboard's grid cell whose label reads label, scrolled into view. */
    public static View iconCell(Activity dashboard, String label) {
        RecyclerView grid = dashboard.findViewById(R.id.rv_icons);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only the rows on screen, so each position is scrolled to and laid
            // out before its holder is read.
            grid.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            if (label.equals(((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString())) {
                return cell;
            }
        }
        // Labels are compared whole, in the app's current language.
        throw new AssertionError("no icon " + label);
    }

    /** Taps the dashboard icon labelled label; the tap acts when the icon's bounce animation ends. */
    public static void tapIcon(Activity dashboard, String label) {
        // The click goes to the image. Idling runs only what is due now, so a tap that acts after
        // its animation needs a waitUntil from the caller.
        iconCell(dashboard, label).findViewById(R.id.grid_item_image).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types the id and mpin on the login screen and taps its login button. */
    public static void typeAndLogIn(Activity login, String id, String mpin) {
        ((EditText) login.findViewById(R.id.et_jangananaNo)).setText(id);
        ((EditText) login.findViewById(R.id.ed_password)).setText(mpin);
        // Only runs what is due now. A login that calls the server finishes later, so callers
        // follow with nextStarted or dialog.
        login.findViewById(R.id.activity_login_access_code_login).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in from a fresh login screen and opens the dashboard the login started. */
    public static OmsDashboardActivity logInToDashboard(String id, String mpin) throws Exception {
        // A fresh login screen, so fields and dialogs from an earlier step do not carry over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogIn(login, id, mpin);
        Intent intent = nextStarted();
        // Built from the started intent so the dashboard gets the extras the login put into it.
        return Robolectric.buildActivity(OmsDashboardActivity.class, intent).setup().get();
    }

    /** The texts a user sees on the view and its children: each shown text, or an empty field's hint. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown checks the view and all its ancestors, so a hidden subtree is skipped as a
        // whole.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The hint counts only when the field is empty, matching what is drawn.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Calls the stand-in server's admin call /stub/{call}, e.g. "set?id=AR1001&mpin=5555". */
    public static JSONObject stub(String call) throws Exception {
        // Fixed host, answered by the server the test run's listener starts. The reply must be a
        // JSON object, or the JSONObject constructor throws.
        return new JSONObject(new String(read("https://oms.organization.example/stub/" + call), StandardCharsets.UTF_8));
    }

    /** The bytes the stand-in serves at the url. */
    public static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads to the end of the stream. 4096 is only the chunk size; any reply length works.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
