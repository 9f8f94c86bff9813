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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.AppSteps;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;

/**
 * What a user does on the payment screens, for the tests: tap, wait for the app's background work
 * and its bounce animations (the clock moves on), read dialogs; login and /stub/ calls are
 * AppSteps'.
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

    /** Logs in on the login screen and opens the dashboard. */
    static OmsDashboardActivity logIn(String id, String mpin) throws Exception {
        return AppSteps.logInToDashboard(id, mpin);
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

    /** Opens the next activity the app starts, waiting for it; the system's permission requests are passed by. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openNext() throws Exception {
        waitUntil(() -> {
            while (shadowOf(app()).peekNextStartedActivity() != null && AppSteps.isPermissionRequest(shadowOf(app()).peekNextStartedActivity())) {
                shadowOf(app()).getNextStartedActivity();
            }
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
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

    static JSONObject stub(String call) throws Exception {
        return AppSteps.stub(call);
    }
}
