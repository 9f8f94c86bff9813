/*
 * Posts a login body to the authenticate URL through HttpRequest.sendPostRequestJSON and parses
 * the reply. The reply must carry STS "200", a non-empty TKN and the same aaratiId inside CONTENT.
 */
package org.vellanor.aarti.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void loginByTheRealUrlReachesTheStandInAndGetsALoginReply() throws Exception {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("mpin", "1234");
        jsonBody.put("aaratiId", "AR1001");
        jsonBody.put("imei1", "AR33cc100e438f3fe3");
        jsonBody.put("deviceId", "12:34:56:78:91:20");
        jsonBody.put("deviceType", "Android");
        jsonBody.put("notificationId", "1234567890");
        jsonBody.put("apkVersion", "1.0.5");

        // The body is sent as the bytes of the JSON string; on Android, getBytes with no charset
        // encodes as UTF-8.
        String response = HttpRequest.sendPostRequestJSON(RuntimeEnvironment.getApplication(),
                "https://oms.organization.example/OMSMob/aartiReg/aartiAuthenticate.json", jsonBody.toString().getBytes());

        JSONObject reply = new JSONObject(response);
        assertEquals("200", reply.getString("STS"));
        assertFalse(reply.getString("TKN").isEmpty());
        // The aaratiId in CONTENT must match the one sent, tying the reply to this login.
        assertEquals("AR1001", reply.getJSONObject("CONTENT").getString("aaratiId"));
    }
}
