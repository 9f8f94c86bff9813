/*
 * Sends one member's re-registration request, naming both the existing and the new sevakendra by
 * id and name, and reports whether the server accepted it. All six request values come from the
 * NondaniData given to the constructor. doInBackground builds and posts the request, and
 * validateResponse turns the reply into "Success" or failure text. onPostExecute dismisses the
 * progress dialog and sends that text to the Handler, setting arg1 to 1 on success and 0
 * otherwise.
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
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Utilities;

public class TransferRegistrationController extends AsyncTask<String, Void, String> {
    public Dialog pdialog;
    Context context;
    String response;
    private Handler mHandler;
    DBAdapter dbAdapter;
    private String Server_url = "https://portal.example/OMSMob/santsangMemberReg/reRegister.json";

    private NondaniData nondaniData;
    private String TAG = TransferRegistrationController.class.getSimpleName();
    public TransferRegistrationController(Context context, DBAdapter dbAdapter, Handler handler, NondaniData nondaniData) {
        this.mHandler = handler;
        this.context = context;
        this.dbAdapter = dbAdapter;
        this.nondaniData = nondaniData;
    }

    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(context, "", "Please wait...",
                true);
    }

    @Override
    protected String doInBackground(String... strings) {

        // Arguments passed to execute are ignored; every value comes from nondaniData.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jangananaId", nondaniData.getJangananaId());
            jsonObject.put("sevakendraId", nondaniData.getSevakendra_id());
            jsonObject.put("existingSevakendraId", nondaniData.getExistingSevakendraId());
            jsonObject.put("userName", nondaniData.getName());
            jsonObject.put("sevakendraName", nondaniData.getSevakendraName());
            jsonObject.put("existingSevakendraName", nondaniData.getExistingSevakendraName());

            String jsonStr = jsonObject.toString();
            Log.d(TAG, "Request =====>" + jsonStr);
            Log.d(TAG, "URL =====>" + Server_url);
            response = HttpRequest.sendPostRequestJSON(context, Server_url, jsonStr.getBytes());
            return validateResponse(response);
        } catch (JSONException e) {
            // A JSON build error skips the request and reaches the handler as the exception text
            // with arg1 0.
            return e.toString();
        }
    }

    private String validateResponse(String response) {
        Log.d(TAG, "Response =====>" + response.toString());
        // A reply starting with "Error:" is returned unchanged as the failure text.
        if (response.startsWith("Error:"))
            return response;
        try {
            JSONObject jsonObj = new JSONObject(response);
            String sts = jsonObj.optString("STS");
            String msg = jsonObj.optString("MSG");
            // Success needs both STS "200" after trimming and MSG equal to "SUCCESS" in any case;
            // a 200 with any other message is handled as a failure by
            // Utilities.handleFailResponse.
            if (sts.trim().equals("200") && msg.equalsIgnoreCase("SUCCESS")) {
                return "Success";
            } else
                return Utilities.handleFailResponse(context, sts, msg);
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not valid JSON gives "fail".
            return "fail";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // dismiss the progress dialog
        pdialog.dismiss();

        // Both branches send the same string; only arg1 differs, so the handler must test arg1
        // rather than the message object.
        if (response.equalsIgnoreCase("success")) {
            Message msg = new Message();
            msg.obj = response;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.obj = response;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }

}
