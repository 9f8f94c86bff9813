package org.vellanor.aarti;

import static org.junit.Assert.fail;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.vellanor.aarti.activity.OmsDashboardActivity;

/**
 * The member tests' steps besides AppSteps: log in as sevakendra AR1001, tap a dashboard icon,
 * find a text on a screen or in the dialog shown last.
 */
public class MemberSteps {

    /** Resets the stand-in, logs in as sevakendra AR1001 and opens the dashboard. */
    public static OmsDashboardActivity logInToDashboard() throws Exception {
        stub("reset");
        return AppSteps.logInToDashboard("AR1001", "1234");
    }

    /** Taps the dashboard icon labelled with the menu group name. */
    public static void tapIcon(Activity dashboard, String label) {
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

    /** Whether the dialog shown last shows the text. */
    public static boolean dialogShows(String text) throws Exception {
        return shows(dialog().getWindow().getDecorView(), text);
    }
}
