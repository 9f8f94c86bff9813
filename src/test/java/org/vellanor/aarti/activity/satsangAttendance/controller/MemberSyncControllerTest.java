/*
 * Checks that Sync Data sends the members stored locally and removes only those accepted. It first
 * sends and verifies an OTP for JN2001 directly, but not for JN2002, then stores both members with
 * otherwise identical fields. After the sync, only JN2002 remains locally and the refusal message
 * is shown. JN2001 carries aaratiId AR1001 in the records read through stub, while JN2002's is
 * still empty.
 */
package org.vellanor.aarti.activity.satsangAttendance.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.MemberSteps.dialogShows;
import static org.vellanor.aarti.MemberSteps.logInToDashboard;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.HttpRequest;
import org.vellanor.aarti.database.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class MemberSyncControllerTest {

    @Test
    public void syncDataSendsTheStoredMembersAndDeletesThoseTheStandInAccepts() throws Exception {
        OmsDashboardActivity dashboard = logInToDashboard();
        App app = (App) dashboard.getApplication();
        // JN2001's OTP was verified on the stand-in (as the registration does), JN2002's was not
        String url = "https://api.server.example/OMSMob/aartiMob/";
        // The OTP has to be sent before it can be read back through stub and verified.
        HttpRequest.sendPostRequestJSON(app, url + "sendOTP.json", "{\"jangananaId\":\"JN2001\"}".getBytes());
        JSONObject verify = new JSONObject().put("jangananaId", "JN2001").put("otp", stub("otp?id=JN2001").getString("otp"));
        HttpRequest.sendPostRequestJSON(app, url + "verifyOTP.json", verify.toString().getBytes());
        DBAdapter db = app.getDb();
        db.insertMember("AR1001", "JN2001", "AR1", "62c7c7042511c086", "Android", "1234567890", "");
        // Both rows differ only in the janaganana id, so the OTP state alone decides which one is
        // accepted.
        db.insertMember("AR1001", "JN2002", "AR1", "62c7c7042511c086", "Android", "1234567890", "");

        tapIcon(dashboard, "Sync Data");
        // when the sync ends, the stand-in's refusal of JN2002 is reported
        assertTrue(dialogShows("OTP is not verified for this member"));
        ArrayList<MemberSantsang> left = db.getMembers();
        // Only accepted members are deleted, so exactly the refused JN2002 is left.
        assertEquals(1, left.size());
        assertEquals("JN2002", left.get(0).getJangananaId());
        assertEquals("AR1001", stub("member?id=JN2001").getString("aaratiId"));
        assertEquals("", stub("member?id=JN2002").getString("aaratiId"));
    }
}
