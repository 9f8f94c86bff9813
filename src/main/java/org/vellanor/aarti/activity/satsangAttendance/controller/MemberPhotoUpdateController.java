/*
 * Sends one member's jangananaId and userImage as a JSON POST from a background AsyncTask and
 * reports the outcome to the caller's Handler on the UI thread. onPreExecute opens a blocking
 * progress dialog. doInBackground builds and posts the request. validateResponse maps the server's
 * STS code to a short result string and may copy the server MSG into resetMsg. onPostExecute
 * dismisses the dialog and sends one Message whose arg1 encodes that result. resetMsg is the only
 * state passed from the background step to the UI step.
 */
package org.vellanor.aarti.activity.satsangAttendance.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.controller.HttpRequest;

public class MemberPhotoUpdateController extends AsyncTask<Void, Void, String> {

    /**
     * Endpoint used by every task instance; nothing in this class reassigns it.
     */
    private String Server_url = "https://api.server.example/OMSMob/santsangMemberReg/reCaptureSelfie.json";
    public Dialog pdialog;
    private Context context;
    private String TAG = "MemberPhotoUpdateController";
    private String response = "";
    /**
     * Server MSG text for non-200 replies. It is written in doInBackground and read in
     * onPostExecute. The 200 and 301 paths never assign it, so their messages carry its initial
     * value.
     */
    private String resetMsg = "";
    private Handler mHandler;
    private MemberSantsang memberSantsang;

    public MemberPhotoUpdateController(Context context, MemberSantsang memberSantsang,
                                       Handler handler) {
        this.context = context;
        this.mHandler = handler;
        this.memberSantsang = memberSantsang;
    }

    @Override
    protected void onPreExecute() {
        // Opened before the background work starts and dismissed in onPostExecute, so the dialog
        // stays up for the whole request.
        pdialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return sendRequest();
    }

    private String sendRequest() {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("jangananaId", memberSantsang.getJangananaId());
            jsonParam.put("userImage", memberSantsang.getUserImage());

            String postData = jsonParam.toString();
            response = HttpRequest.sendPostRequestJSON(context, this.Server_url,
                    postData.getBytes());
            return validateResponse(response);

        } catch (JSONException e) {
            // A failure while building the JSON returns the exception text. That text matches no
            // branch in onPostExecute, so it reaches the Handler as arg1 0.
            return e.toString();
        }
    }

    private String validateResponse(String response) {
        Log.d(TAG, "validateResponse: " + response);
        // A reply that already starts with "Error:" is handed back without parsing, and
        // onPostExecute sends it as arg1 0.
        if (response.startsWith("Error:")) {
            return response;
        } else {
            try {
                JSONObject json = new JSONObject(response);

                // optString gives an empty string when STS is absent. That trims to "", falls to
                // the final else and comes back as "" with resetMsg set to MSG.
                String status = json.optString("STS");
                String msg = json.optString("MSG");
                JSONObject content = json.optJSONObject("CONTENT");

                if (status.trim().equals("200")) {

                    return "success";
                } else if (status.trim().equals("301")) {

                    return "301";
                } else if (status.trim().equals("303")) {
                    resetMsg = msg.toString();
                    return "303";
                } else if (status.trim().equals("408")) {
                    resetMsg = msg.toString();
                    return "408";
                } else if (status.trim().equals("507")) {
                    resetMsg = msg;
                    return "507";
                } else if (status.trim().equals("506")) {
                    resetMsg = msg;
                    return "506";
                } else if (status.trim().equals("519")) {
                    resetMsg = msg;
                    return "519";
                } else if (status.trim().equals("520")) {
                    resetMsg = msg;
                    return "520";
                } else {
                    resetMsg = msg;
                    return status;
                }

            } catch (Exception e) {

                e.printStackTrace();

                // Any parse error, including a reply that is not JSON, turns into this fixed text,
                // which is also delivered as arg1 0.
                return "Service currently not available";
            }

        }
    }

    @Override
    protected void onPostExecute(String response) {

        super.onPostExecute(response);
        pdialog.dismiss();
        // arg1 mapping: success 1, 301 2, 408 3, 303 4, 507 5, 506 6, and anything else 0. Every
        // branch sets obj to resetMsg.
        if (response.equals("success")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("301")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 2;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("408")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 3;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("303")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 4;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("507")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 5;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("506")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 6;
            mHandler.sendMessage(msg);
        } else {

            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }

}
