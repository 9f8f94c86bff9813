/*
 * Logs in, builds the registered-members screen and waits for it to list two members, then builds
 * a second instance and checks its count at once, with no wait. On that second screen it filters
 * the table by name, by janaganana id and by mobile digits, and dials from the first Call cell.
 * Finally it changes the records behind stub and expects a refresh to bring the count down to
 * zero. The reset after the test undoes that change.
 */
package org.vellanor.aarti.activity.payment.Santsang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.vellanor.aarti.AppSteps.nextStarted;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.waitUntil;
import static org.vellanor.aarti.MemberSteps.logInToDashboard;
import static org.vellanor.aarti.MemberSteps.shows;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vellanor.aarti.R;

@RunWith(RobolectricTestRunner.class)
public class SevakendraRegisteredMemActivityTest {

    /**
     * Runs after every test, so the change made through stub before the refresh cannot leak into
     * other tests.
     */
    @After
    public void resetServer() throws Exception {
        stub("reset");
    }

    @Test
    public void theListComesFromTheStandInThenTheDatabaseFiltersAndDials() throws Exception {
        logInToDashboard();
        SevakendraRegisteredMemActivity first = Robolectric.buildActivity(SevakendraRegisteredMemActivity.class).setup().get();
        // The first screen's load has to finish before the second screen is built, because the
        // second is checked with no waiting.
        waitUntil(() -> ((TextView) first.findViewById(R.id.tvTotalRecordCount)).getText().toString().equals("Total records: 2"));

        SevakendraRegisteredMemActivity activity = Robolectric.buildActivity(SevakendraRegisteredMemActivity.class).setup().get();
        // No wait here: the count must already read 2 when setup returns.
        assertEquals("Total records: 2", ((TextView) activity.findViewById(R.id.tvTotalRecordCount)).getText().toString());
        View table = activity.findViewById(R.id.tablefixheaders);
        assertTrue(shows(table, "Vijay More") && shows(table, "Kavita Shinde"));

        EditText search = activity.findViewById(R.id.et_search);
        // A lowercase "vijay" still keeps "Vijay More", so the name filter ignores case.
        search.setText("vijay");
        assertTrue(shows(table, "Vijay More") && !shows(table, "Kavita Shinde"));
        search.setText("JN2006");
        assertTrue(!shows(table, "Vijay More") && shows(table, "Kavita Shinde"));
        // "0103" matches only Vijay, whose dialed number 9800000103 ends in those digits, so the
        // filter also matches part of the mobile number.
        search.setText("0103");
        assertTrue(shows(table, "Vijay More") && !shows(table, "Kavita Shinde"));

        // After the "0103" filter only Vijay's row is left, so the first Call cell is his and the
        // dial URI must carry his number.
        callIcon((ViewGroup) table).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000103", dial.getDataString());

        stub("set?id=AR1001&aaratiId=AR0000"); // the stand-in now has no member of the sevakendra
        // The refresh has to fetch again rather than reuse what the screen already holds,
        // otherwise the count would stay at 2.
        activity.findViewById(R.id.btn_refresh).performClick();
        waitUntil(() -> ((TextView) activity.findViewById(R.id.tvTotalRecordCount)).getText().toString().equals("Total records: 0"));
    }

    /** The first call icon of the table. */
    private View callIcon(ViewGroup table) {
        // Only direct children of the table are scanned, and the text must equal "Call" exactly.
        // An AssertionError fails the test when no such cell exists.
        for (int i = 0; i < table.getChildCount(); i++) {
            View cell = table.getChildAt(i);
            if (cell instanceof TextView && ((TextView) cell).getText().toString().equals("Call")) {
                return cell;
            }
        }
        throw new AssertionError("no call icon");
    }
}
