/*
 * Tests the dashboard's icon grid end to end: each test logs in as AR1001, taps icons by label and
 * checks the started Intent, the local database rows or what the stub server recorded. Tests share
 * the application's DBAdapter with the dashboard, and the stub server's state is reset after each
 * test. Background work such as sync and refresh is awaited with waitUntil and waitForReply
 * polling, not with fixed sleeps. When a test adds an icon row, it builds a new dashboard
 * afterwards so that the row appears in the grid.
 */
package org.vellanor.aarti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.vellanor.aarti.AppSteps.iconCell;
import static org.vellanor.aarti.AppSteps.logInToDashboard;
import static org.vellanor.aarti.AppSteps.nextStarted;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.AppSteps.visibleTexts;
import static org.vellanor.aarti.AppSteps.waitForReply;
import static org.vellanor.aarti.AppSteps.waitUntil;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vellanor.aarti.LoginActivity;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.AttendanceGeoLocation.SetGeoLocationActivity;
import org.vellanor.aarti.activity.livesantsang.DownloadAartiActivity;
import org.vellanor.aarti.activity.livesantsang.LiveSantsangActivity;
import org.vellanor.aarti.activity.payment.PaymentOptionsActivity;
import org.vellanor.aarti.activity.payment.payment_history.PaymentHistoryActivity;
import org.vellanor.aarti.activity.satsangAttendance.RegisterMemberActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.S3Model;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

@RunWith(RobolectricTestRunner.class)
public class OmsDashboardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the app's own DBAdapter, so the rows inserted here are the ones the dashboard shows
     * and syncs.
     */
    private final DBAdapter db = ((App) app).getDb();

    @After
    public void resetServer() throws Exception {
        // Runs after every test, so records and account changes on the stub server do not carry
        // into the next test.
        stub("reset");
    }

    private static int icons(OmsDashboardActivity dashboard) {
        // The adapter's item count is the number of icon cells. For example, it is 13 once one
        // local row has been added.
        return ((RecyclerView) dashboard.findViewById(R.id.rv_icons)).getAdapter().getItemCount();
    }

    private void addLocalIcon(String name) {
        // Adds a row whose six label fields all hold the given name, so tapIcon can find the cell
        // by that name.
        db.insertIconMasterData("SM11", "", "", "0", "99", "Y", name, name, name, name, name, name, "#000000", "0");
    }

    @Test
    public void iconsOpenTheirScreens() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard("AR1001", "1234");
        // Each row pairs an icon label with the activity class that its tap must start.
        Object[][] targets = {
                {"Online Payment", PaymentOptionsActivity.class},
                {"Payment History", PaymentHistoryActivity.class},
                {"Registration", RegisterMemberActivity.class},
                {"Santsang", LiveSantsangActivity.class},
                {"Set Location", SetGeoLocationActivity.class},
        };
        for (Object[] target : targets) {
            tapIcon(dashboard, (String) target[0]);
            // The label is the assertion message, so a failure names the icon that started the
            // wrong screen.
            assertEquals((String) target[0], ((Class<?>) target[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aartiFetchesTheS3CredentialsAndOpensTheDownloadScreen() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard("AR1001", "1234");

        tapIcon(dashboard, "Aarti");

        Intent download = nextStarted();
        assertEquals(DownloadAartiActivity.class.getName(), download.getComponent().getClassName());
        // The S3 model travels as a Serializable extra under "qrdata", and its region is filled
        // from the credentials fetched on the tap.
        assertEquals("us-east-1", ((S3Model) download.getSerializableExtra("qrdata")).getS3RegionAarti());
    }

    @Test
    public void syncDataAndSendErrorSendTheStoredRows() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard("AR1001", "1234");
        // One stored member and one error log give each of the two send steps a row to send.
        db.insertMember("AR1001", "JN2003", Utilities.getImeiNo(app), "12:34:56:78:91:20", "Android", "1234567890", "");
        db.insertSantsangErrorLog("santsangPlay", "video missing");

        tapIcon(dashboard, "Sync Data");
        // The sync removes sent members from the local table, so an empty table means that step is
        // done.
        waitUntil(() -> db.getMembers().isEmpty());
        waitForReply(); // the sync rewrites the stored sevakendra after the members
        tapIcon(dashboard, "त्रुटी पाठवा"); // "Send Error to Nanij" is labelled with its Marathi name
        waitUntil(() -> db.getSantsangLogsCount() == 0);

        // The stub server keeps the logs it received: exactly one must arrive, and it must carry
        // the error text.
        JSONArray logs = stub("records?name=logs").getJSONArray("logs");
        assertEquals(1, logs.length());
        assertTrue(logs.getJSONObject(0).getString("logContent").contains("video missing"));
    }

    @Test
    public void refreshUpdatesTheStoredDataAndTheGrid() throws Exception {
        logInToDashboard("AR1001", "1234");
        addLocalIcon("Local");
        // A dashboard built after addLocalIcon includes the local row, which gives 13 cells.
        OmsDashboardActivity dashboard = Robolectric.buildActivity(OmsDashboardActivity.class).setup().get();
        assertEquals(13, icons(dashboard));
        // Renames AR1001's sevakendra on the stub server, so the refresh has a change to store.
        stub("set?id=AR1001&aaratiName=Renamed%20Sevakendra");

        tapIcon(dashboard, "Refresh");
        // The refresh rebuilds the grid from server data and drops the local-only row, so 13 cells
        // become 12.
        waitUntil(() -> icons(dashboard) == 12);

        assertEquals("Renamed Sevakendra", db.getSevakendras().get(0).getSevakendraName());
        // After the refresh, the local table holds two registered members for AR1001.
        assertEquals(2, db.getViewRegistredMembers("AR1001").size());
    }

    @Test
    public void changeMobileClearsTheLoginAndReturnsToLogin() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard("AR1001", "1234");
        // Stores entry_key first, so the test can show that changing the mobile removes it.
        app.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).edit().putString("entry_key", "1234").apply();

        tapIcon(dashboard, "Change Mobile");
        // The change only goes ahead after the positive button of the confirmation alert is
        // clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertNull(db.getCurrentLogin());
        assertNull(app.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).getString("entry_key", null));
        // The stub server recorded the change-mobile request with AR1001 as its id.
        assertEquals("AR1001", stub("records?name=changeMobile").getJSONArray("changeMobile").getJSONObject(0).getString("jangananaId"));
    }

    @Test
    public void exitReturnsToLogin() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard("AR1001", "1234");

        tapIcon(dashboard, "Exit");

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void dbShowsTheTablesAndTheirRows() throws Exception {
        logInToDashboard("AR1001", "1234");
        addLocalIcon("DB");
        // Built again after addLocalIcon, so the DB icon is in the grid.
        OmsDashboardActivity dashboard = Robolectric.buildActivity(OmsDashboardActivity.class).setup().get();

        tapIcon(dashboard, "DB");

        ShowDatabaseActivity screen = Robolectric.buildActivity(ShowDatabaseActivity.class, nextStarted()).setup().get();
        String text = visibleTexts(screen.findViewById(android.R.id.content)).toString();
        // The dump of all visible texts must hold the K_Login table heading and the logged-in id.
        // The full text is the failure message.
        assertTrue(text, text.contains("== K_Login") && text.contains("AR1001"));
    }

    @Test
    public void syncAttendanceSendsTheStoredRowsAndClearsWhatTheServerAccepted() throws Exception {
        logInToDashboard("AR1001", "1234");
        db.markAttendance("EV1", "EU1", "1", "P");
        // Built after the attendance row is marked, so the badge on Sync Attendance is visible
        // from the start.
        OmsDashboardActivity dashboard = Robolectric.buildActivity(OmsDashboardActivity.class).setup().get();
        assertEquals(View.VISIBLE, iconCell(dashboard, "Sync Attendance").findViewById(R.id.badge_notification_1).getVisibility());

        tapIcon(dashboard, "Sync Attendance");
        // The badge hides once the pending attendance is sent and cleared.
        waitUntil(() -> iconCell(dashboard, "Sync Attendance").findViewById(R.id.badge_notification_1).getVisibility() == View.GONE);
        assertEquals(1, stub("records?name=attendance").getJSONArray("attendance").length());
        db.markAttendance("EV1", "EU1", "1", "P");
        db.markAttendance("EV1", "EU1", "2", "P");
        tapIcon(dashboard, "Sync Attendance");
        // The second sync sends two rows but only one is cleared, leaving slot "1" stored. The
        // stub server's count grows from 1 to 2.
        waitUntil(() -> db.getAttendaceData().getJSONArray("attendanceSlotArray").length() == 1);

        assertEquals("1", db.getAttendaceData().getJSONArray("attendanceSlotArray").getString(0));
        assertEquals(2, stub("records?name=attendance").getJSONArray("attendance").length());
    }
}
