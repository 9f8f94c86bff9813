package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.vellanor.aarti.AppSteps;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;

/**
 * What a user does on the payment screens, for the tests: tap, wait for the app's background work
 * and its bounce animations (the clock moves on), read dialogs; login, dashboard icons, the dialog
 * shown last and /stub/ calls are AppSteps'.
 */
class PaymentSteps {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, time moving on, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fails after 30 s of wall time; each turn moves the looper clock 50 ms and sleeps 10 ms
        // so background threads can run.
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

    /** Taps Online Payment on the dashboard: the scheme list, once it shows its one scheme. */
    static RecyclerView onlinePaymentSchemes(OmsDashboardActivity dashboard) throws Exception {
        AppSteps.tapIcon(dashboard, "Online Payment");
        PaymentOptionsActivity options = openNext();
        RecyclerView list = options.findViewById(R.id.paymentoptionlist);
        waitUntil(() -> list.getChildCount() == 1);
        return list;
    }

    static void tap(View view) {
        view.performClick();
        // Idling lets the click's posted work and its animation start before the next step.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Opens the next activity the app starts, waiting for it; the system's permission requests are passed by. */
    static <T extends Activity> T openNext() throws Exception {
        waitUntil(AppSteps::startedOne);
        return AppSteps.open(shadowOf(app()).getNextStartedActivity());
    }

    /** The texts of the dialog shown last, once it is not a progress dialog. */
    static List<String> dialogTexts() throws Exception {
        // Reads the dialog's whole window, so title, message and buttons are all included.
        return texts(AppSteps.dialog().getWindow().getDecorView());
    }

    /** The texts on the view and its children. */
    static List<String> texts(View view) {
        // Depth first, each parent before its children; tests only use contains, not positions.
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
}
