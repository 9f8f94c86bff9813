/*
 * Posts one aarti's viewed status to the server on a background thread and reports the outcome to
 * a Handler. onPreExecute shows a progress dialog only when a handler was given. doInBackground
 * builds the JSON body and posts it, and validateResponse turns the reply into "Success", an error
 * string or "fail". onPostExecute dismisses the dialog and sends a Message whose arg1 is 1 on
 * success and 0 otherwise.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Utilities;

public class AartLastViewedController extends
        AsyncTask<String, Void, String> {

    private final Handler mHandler;
    private DBAdapter dbAdapter;
    private Context context;
    public Dialog pdialog;
    private String response;
    private String playedId;
    private String artiId;

    public AartLastViewedController(Handler mHandler, Context context,
                                    DBAdapter dbAdapter, String artiId,String playedId) {

        this.mHandler = mHandler;
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.playedId = playedId;
        this.artiId = artiId;
    }

    @Override
    protected void onPreExecute() {
        // The dialog exists only when there is a handler, and onPostExecute dismisses it under the
        // same check, so with a null handler the task runs with no dialog.
        if (this.mHandler != null) {
            pdialog = ProgressDialog.show(context, "", "Please wait...", true);
        }
    }

    @Override
    protected String doInBackground(String... values) {
        return sendViewedStatusRequest();

    }

    private String sendViewedStatusRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body pairs aartiId with playedId under aartiViewStatus. A JSONException is only
            // printed, and the body is sent with whatever keys were put.
            jsonObject.put("aartiId", artiId);
            jsonObject.put("aartiViewStatus",playedId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String toServerData = jsonObject.toString();
        response = HttpRequest.sendPostRequestJSON(context,
                "https://api.service.example/OMSMob/aartiMob/updateArtiViewedStatus.json",
                toServerData.getBytes());

        return validateResponse(response);
    }

    private String validateResponse(String resp) {
        // Transport failures arrive as text starting with "Error:". They pass through unchanged
        // and count as failure in onPostExecute.
        if (resp.startsWith("Error:")) {
            return resp;
        }

        try {
           JSONObject jObj = new JSONObject(resp);

            String STS = jObj.optString("STS");
            String MSG = jObj.optString("MSG");


            // On STS 200 the local aarti history is cleared. Any other status is mapped to a
            // message by Utilities.handleFailResponse, and a reply that is not JSON falls through
            // to "fail".
            if (STS.trim().equals("200")) {
                dbAdapter.deleteArtiHistory();
                return "Success";
            } else {
                String msgout = Utilities.handleFailResponse(context, STS, MSG);

                return msgout;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return "fail";
    }

    @Override
    protected void onPostExecute(String result) {
        // equalsIgnoreCase matches the "Success" returned by validateResponse.
        if (result.equalsIgnoreCase("success")) {

            Message msg = new Message();
            msg.obj = "200";
            msg.arg1 = 1;

            if (this.mHandler != null) {
                pdialog.dismiss();
                this.mHandler.sendMessage(msg);
            }
            // The toast is shown on success whether or not a handler was given.
            Toast.makeText(context, "आरती डेटा सर्व्हर ला पाठवला आहे.", Toast.LENGTH_SHORT).show();
        } else {
            if (this.mHandler != null) {
                pdialog.dismiss();
                Message msg = new Message();

                msg.arg1 = 0;
                this.mHandler.sendMessage(msg);
            }
        }

    }


}
