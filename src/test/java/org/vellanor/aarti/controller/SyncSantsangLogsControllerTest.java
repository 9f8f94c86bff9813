/*
 * Checks under Robolectric that, once logged in, tapping the dashboard's "Send Error" icon sends
 * both kinds of stored Santsang log and empties their table. Rows go straight in through the app's
 * DBAdapter, and the test then reads the "logs" records back from stub(...). stub("reset") runs
 * after each test.
 */
package org.vellanor.aarti.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.dashboard;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.logIn;
import static org.vellanor.aarti.activity.livesantsang.SantsangSteps.waitUntil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class SyncSantsangLogsControllerTest {

    private final DBAdapter db = ((App) RuntimeEnvironment.getApplication()).getDb();

    @After
    public void reset() throws Exception {
        stub("reset");
    }

    @Test
    public void uploadLogsSendsEachStoredLogAndDeletesTheAcceptedOnes() throws Exception {
        logIn();
        db.insertSantsangErrorLog("santsangPlay", "Both Pravachan and satsang are null");
        db.insertSantsangDownloadLog("M1.mp4", "downloadStarted", "");

        tapIcon(dashboard(), "Send Error");
        // The test does not assert right after the tap. It waits until the stored count is 0, the
        // only sign it uses that the rows were sent and removed.
        waitUntil(() -> db.getSantsangLogsCount() == 0);

        JSONArray logs = stub("records?name=logs").getJSONArray("logs");
        // One record per inserted row. The text checks search the whole array's JSON, so they do
        // not tie a message to a particular record.
        assertEquals(2, logs.length());
        assertTrue(logs.toString().contains("Both Pravachan and satsang are null"));
        assertTrue(logs.toString().contains("downloadStarted"));
    }
}
