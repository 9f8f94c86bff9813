/*
 * Sends a request to change the registered mobile for the given jangananaId and imei1, and reports
 * the outcome to a Handler. doInBackground builds and posts the JSON body. validateResponse
 * accepts only STS 200 with MSG equal to SUCCESS in any case. onPostExecute dismisses the progress
 * dialog and sends the result string with arg1 1 on success or 0 otherwise.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Utilities;

public class ChangeMobileController extends
        AsyncTask<String, Void, String> {

    private final Handler mHandler;
    String response;
    Context context;
    DBAdapter dbAdapter;
    public Dialog pdialog;
    private String Server_url = "https://api.service.example/OMSMob/registration/changeMobile.json";
    private String TAG = "ChangeMobileController";
    private String jangananaId;
    private String imei1;

    public ChangeMobileController(Handler mHandler, Context context, DBAdapter dbAdapter, String jangananaId, String imei1) {

        this.mHandler = mHandler;
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.jangananaId=jangananaId;
        this.imei1=imei1;
    }

    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    @Override
    protected String doInBackground(String... values) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jangananaId",jangananaId);
            jsonObject.put("imei1", imei1);
            String reqJson1 = jsonObject.toString();
            Log.d(TAG, "Request =====>" + reqJson1.toString());
            Log.d(TAG, "URL =====>" + Server_url);
            response = HttpRequest.sendPostRequestJSON(context, Server_url, reqJson1.getBytes());
            return validateResponse(response);
        }
        catch (JSONException e) {
            // If the JSON body cannot be built, the exception text is returned; onPostExecute
            // treats it as failure and passes it to the handler.
            return e.toString();
        }
    }

    private String validateResponse(String resp) {

        Log.d(TAG, "Response =====>" + resp.toString());

        // Transport errors starting with "Error:" skip parsing and reach the handler unchanged.
        if (resp.startsWith("Error:")) {
            return resp;
        }
        try {

            JSONObject jObj = new JSONObject(resp);
            String STS = jObj.optString("STS");
            String MSG = jObj.optString("MSG");

            // Both checks must hold; a 200 with any other MSG goes through handleFailResponse like
            // an error status.
            if (STS.trim().equals("200") && MSG.equalsIgnoreCase("SUCCESS")) {

                return "Success";
            } else {
                String msgout = Utilities.handleFailResponse(context, STS, MSG);
                return msgout;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Replies that cannot be parsed end as "fail".
        return "fail";
    }

    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        if (result.equalsIgnoreCase("success")) {

            Message msg = new Message();
            // On success obj holds "Success", so handlers can tell the outcomes apart by arg1
            // alone.
            msg.obj = result;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.obj = result;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }

    }


}
