/*
 * Posts a centre's geolocation and place name in the background and reports the result to a
 * Handler. doInBackground passes three strings to sendRequest, which posts them as JSON.
 * validateResponse reads the STS status and, on 200, starts an icon-master fetch through WebCalls.
 * onPostExecute closes the progress dialog and sends arg1 1 with the server's MSG text, or arg1 0
 * with the failure text.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class SetGeoLocationController extends AsyncTask<String, Void, String> {
    Context context;
    String response;
    private String Server_url = "https://api.service.example/OMSMob/aartiMob/setGeoLocation.json";
    private String TAG = "SetGeoLocationController";
    private Handler mHandler;
    public Dialog pdialog;
    /**
     * Set to the CONTENT text, then replaced by MSG on a 200 reply. onPostExecute reads it only on
     * success.
     */
    private String content;
    DBAdapter dbAdapter;
    private WebCalls sc;
    SharedPreferences mSharedPreferences;

    public SetGeoLocationController(Handler mHandler, Context context, DBAdapter dbAdapter) {

        this.mHandler = mHandler;
        this.context = context;
        this.dbAdapter = dbAdapter;
        mSharedPreferences = context.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {

        pdialog = ProgressDialog.show(context, "", "Please wait...", true);

    }

    @Override
    protected String doInBackground(String... params) {
        // The caller must pass exactly the centre id, the geolocation and the location name, in
        // that order. Fewer than three arguments throws ArrayIndexOutOfBoundsException.
        return sendRequest(params[0], params[1], params[2]);
    }

    private String sendRequest(String sevakendraId, String geoLocation, String locationName) {

        String postData = "";

        try {

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("aartiId", sevakendraId);
            jsonRequest.put("geoLocation", geoLocation);
            jsonRequest.put("locationName", locationName);

            postData = jsonRequest.toString();

            Log.d(TAG, "SetGeoLocationController URL =====>" + Server_url);
            Log.d(TAG, "SetGeoLocationController Request =====>" + postData);

            response = HttpRequest.sendPostRequestJSON(context, Server_url,
                    postData.getBytes());

            return validateResponse(response);

        } catch (JSONException ex) {
            return ex.toString();
        }
    }

    private String validateResponse(String jsonStr) {

        Log.d(TAG, "SetGeoLocationController Response =====>" + jsonStr.toString());

        // A reply that begins with "Error:" is passed through unchanged as the failure message.
        if (jsonStr.startsWith("Error:")) {
            return jsonStr;
        }

        String result;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String statusCode = jsonObject.optString("STS");
            String statusMsg = jsonObject.optString("MSG");
            content = jsonObject.optString("CONTENT");

            if (statusCode.trim().equals("200")) {
                // Runs on this background thread before the result is set, and its return value is
                // not used.
                new WebCalls(context).getIconMasterData(context);

                result = "success";
                content = statusMsg.toString();

            } else {
                result = Utilities.handleFailResponse(context, statusCode, statusMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return "fail";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String msg) {


        Log.d(TAG, "================" + msg);
        pdialog.dismiss();
        // Matched ignoring case against the "success" string returned by validateResponse.
        if (msg.equalsIgnoreCase("success")) {
            Message m = new Message();
            m.obj = content;
            m.arg1 = 1;
            mHandler.sendMessage(m);

        } else {
            Message m = new Message();
            m.obj = msg;
            m.arg1 = 0;
            mHandler.sendMessage(m);

        }
    }
}
