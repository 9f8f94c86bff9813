package org.vellanor.aarti;

import static org.vellanor.aarti.AppSteps.dialog;
import static org.vellanor.aarti.AppSteps.stub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.vellanor.aarti.activity.OmsDashboardActivity;

/**
 * The member tests' steps besides AppSteps: log in as sevakendra AR1001, find a text on a screen
 * or in the dialog shown last.
 */
public class MemberSteps {

    /** Resets the stand-in, logs in as sevakendra AR1001 and opens the dashboard. */
    public static OmsDashboardActivity logInToDashboard() throws Exception {
        // Reset first, because member tests change accounts on the server and may run after any
        // other test.
        stub("reset");
        return AppSteps.logInToDashboard("AR1001", "1234");
    }

    /** Whether the view or one of its children shows the text. */
    public static boolean shows(View view, String text) {
        // Hidden views never count, even when their text matches.
        if (!view.isShown()) {
            return false;
        }
        // contains, not equals, so a text inside a longer label matches.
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
        // Searches the whole dialog window, so custom layouts without android.R.id.message work
        // too.
        return shows(dialog().getWindow().getDecorView(), text);
    }
}
