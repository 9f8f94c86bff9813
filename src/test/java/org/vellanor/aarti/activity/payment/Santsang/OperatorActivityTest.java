/*
 * Checks OperatorActivity's member table: unticking and ticking check boxes, saving operators to
 * the stub server, and refreshing the list from it. Each test logs in, builds the activity
 * directly, and waits for the record count before touching rows. Boxes are tapped through tap(),
 * which waits for the box's drawable to change, since the new state shows only after the bounce.
 * Saved choices are read back with stub member and records queries; @After resets the server.
 */
package org.vellanor.aarti.activity.payment.Santsang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.dialog;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.waitUntil;
import static org.vellanor.aarti.MemberSteps.dialogShows;
import static org.vellanor.aarti.MemberSteps.logInToDashboard;
import static org.vellanor.aarti.MemberSteps.shows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vellanor.aarti.R;

@RunWith(RobolectricTestRunner.class)
public class OperatorActivityTest {

    @After
    public void resetServer() throws Exception {
        stub("reset");
    }

    /** The check box in the row of the member: the name is column 1, the check box column 4. */
    private View checkBoxOf(ViewGroup table, String name) {
        // Cells come one after another, row by row; the name cell sits in column 1, so the check
        // box cell of the same row is three cells later, at i + 3.
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            if (cell instanceof TextView && ((TextView) cell).getText().toString().equals(name)) {
                return table.getChildAt(i + 3).findViewById(R.id.iv0);
            }
        }
        throw new AssertionError("no row of " + name);
    }

    /** Taps the member's check box and waits for its bounce to end, which shows the new state. */
    private void tap(OperatorActivity activity, String name, int newImage) throws Exception {
        ImageView box = (ImageView) checkBoxOf(activity.findViewById(R.id.tablefixheaders), name);
        box.performClick();
        // The drawable is identified by the resource id it was created from, checked or unchecked.
        waitUntil(() -> shadowOf(box.getDrawable()).getCreatedFromResId() == newImage);
    }

    @Test
    public void chosenMembersAreStoredAsOperatorsOnTheStandIn() throws Exception {
        logInToDashboard();
        OperatorActivity activity = Robolectric.buildActivity(OperatorActivity.class).setup().get();
        activity.findViewById(R.id.iv_close_button).performClick(); // before the list has loaded
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tvTotalRecordCount)).getText().toString().equals("Total records: 2"));

        // Kavita Shinde is an operator already: untick her, and none is chosen
        tap(activity, "Kavita Shinde", R.drawable.zm_ic_chk_unchecked);
        activity.findViewById(R.id.btnSetOperator).performClick();
        // With no member ticked, saving must refuse with the select-people error; the dialog is
        // dismissed so the later dialog() calls read the success dialog instead.
        assertTrue(dialogShows(activity.getString(R.string.error_select_five_people)));
        dialog().dismiss();

        tap(activity, "Vijay More", R.drawable.zm_ic_chk_checked);
        activity.findViewById(R.id.btnSetOperator).performClick();
        waitUntil(() -> dialog().findViewById(R.id.SuccessMessage) != null);
        assertEquals("success", ((TextView) dialog().findViewById(R.id.SuccessMessage)).getText().toString());
        // Saving must mark JN2003 as operator and JN2006 as not, and the first stored operators
        // request must carry JN2003 alone.
        assertEquals("Y", stub("member?id=JN2003").getString("isOperator"));
        assertEquals("N", stub("member?id=JN2006").getString("isOperator"));
        JSONObject request = stub("records?name=operators").getJSONArray("operators").getJSONObject(0);
        assertEquals("JN2003", request.getString("janagananaIdArray"));
    }

    @Test
    public void refreshShowsTheStandInsMembersAndForgetsUnsavedChoices() throws Exception {
        logInToDashboard();
        // Set before the activity is built, so the list fetched when it opens already includes
        // this change.
        stub("set?id=JN2006&designationName=Santsang%20Pramukh");
        OperatorActivity activity = Robolectric.buildActivity(OperatorActivity.class).setup().get();
        ViewGroup table = activity.findViewById(R.id.tablefixheaders);
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tvTotalRecordCount)).getText().toString().equals("Total records: 2"));
        assertTrue(shows(table, "Vijay More") && shows(table, "Kavita Shinde"));

        tap(activity, "Vijay More", R.drawable.zm_ic_chk_checked);
        activity.findViewById(R.id.btn_refresh).performClick();
        // Refresh reloads the members from the server, so Vijay More's unsaved tick is lost and
        // his box shows unchecked again.
        waitUntil(() -> shadowOf(((ImageView) checkBoxOf(table, "Vijay More")).getDrawable()).getCreatedFromResId() == R.drawable.zm_ic_chk_unchecked);
        activity.findViewById(R.id.btnSetOperator).performClick();
        waitUntil(() -> dialog().findViewById(R.id.SuccessMessage) != null);
        // Saving after the refresh stores JN2006 and not JN2003, which confirms the choice made
        // before the refresh was discarded.
        assertEquals("JN2006", stub("records?name=operators").getJSONArray("operators").getJSONObject(0).getString("janagananaIdArray"));

        stub("set?id=AR1001&aaratiId=AR0000"); // the stand-in now has no member of the sevakendra
        activity.findViewById(R.id.btn_refresh).performClick();
        // The refresh must empty the table once the account no longer matches any member on the
        // server.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tvTotalRecordCount)).getText().toString().equals("Total records: 0"));
    }
}
