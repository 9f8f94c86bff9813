/*
 * Fetches the registered members of one aarti from the server on a background thread, stores them
 * in the local database and reports the outcome to a Handler. onPreExecute shows a blocking
 * progress dialog, doInBackground posts the aarti id and parses the reply, and onPostExecute
 * dismisses the dialog and sends a Message. That Message has arg1 1 and the parsed model after
 * "Success", or arg1 0 and the failure text otherwise. The model field is written on the worker
 * thread and read in onPostExecute, so it only holds data after a successful parse.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.SevakendraRegiMemModel;
import org.vellanor.aarti.utils.Utilities;

public class SevakendraRegiMembersController extends AsyncTask<String, Void, String> {
    private static final String TAG = "SevakendraRegiMem";
    private final Handler mHandler;
    /**
     * Holds the parsed CONTENT of the last 200 reply, and is sent as the success Message obj; it
     * stays null when that reply carries no CONTENT object.
     */
    SevakendraRegiMemModel sevakendraRegiMemModel;
    Context context;
    DBAdapter dbAdapter;
    public Dialog pdialog;
    String server_url = "https://portal.example/OMSMob/aartiMob/getRegisterMembers.json";
    String response;

    public SevakendraRegiMembersController(Handler h, Context cont, DBAdapter db_adapter) {
        mHandler = h;
        context = cont;
        dbAdapter = db_adapter;
    }

    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    @Override
    protected String doInBackground(String... strings) {
        // Only the first argument is read, as the aarti id, so execute must be given at least one
        // string.
        return fetchRegisteredMembers(strings[0]);
    }

    private String fetchRegisteredMembers(String aartiId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("aartiId", aartiId);

            String jsonReqStr = jsonObject.toString();
            Log.d(TAG, "jsonReqStr " + jsonReqStr);

            // The body is a single-field object such as {"aartiId":"12"}, sent as bytes in the
            // platform default charset.
            response = HttpRequest.sendPostRequestJSON(context, server_url, jsonReqStr.getBytes());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return validateResponse(response, aartiId);

    }

    private String validateResponse(String response, String aartiId) {

        Log.d("AaratiRegiMembers", "AaratiRegiMembers " + response.toString());
        // A reply starting with "Error:" is returned unchanged and reaches the handler as the
        // failure text.
        if (response.startsWith("Error:")) {
            return response;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);

            String sts = jsonObject.optString("STS");
            String msg = jsonObject.optString("MSG");

            // Only STS "200", with surrounding spaces trimmed, counts as success; any other status
            // is turned into failure text by Utilities.handleFailResponse.
            if (sts.trim().equals("200")) {
                JSONObject jsonContent = jsonObject.optJSONObject("CONTENT");
                if (jsonContent != null) {
                    Gson gson = new Gson();
                    sevakendraRegiMemModel = gson.fromJson(jsonContent.toString(), SevakendraRegiMemModel.class);
                    // designation_id and the padadhikari count are read from the raw JSON
                    // alongside the Gson parse and passed to the insert with the aarti id.
                    String designationID = jsonContent.optString("designation_id");
                    String count = jsonContent.optString("attendance_Operator_No_Of_Padadhikari");
                    // Existing rows are cleared whenever the reply has a member list, so an empty
                    // list leaves no members. The insert below runs either way.
                    if (sevakendraRegiMemModel != null && sevakendraRegiMemModel.getSevakendraRegiListBeanList() != null) {
                        dbAdapter.deleteViewRegistredMembers();
                    }
                    dbAdapter.insertViewRegisterMembers(sevakendraRegiMemModel, aartiId, designationID, count);
                }

                // A 200 reply without a CONTENT object still returns "Success" with nothing
                // written, so the handler then receives a null model.
                return "Success";
            } else {
                return Utilities.handleFailResponse(context, sts, msg);
            }

        } catch (Exception e) {
            // Any parse or database exception collapses to the plain text "fail".
            e.printStackTrace();
            return "fail";
        }
    }

    @Override
    protected void onPostExecute(String resp) {

        pdialog.dismiss();

        // Compared ignoring case, so the "Success" returned by validateResponse matches.
        if (resp.equalsIgnoreCase("success")) {
            Message msg = new Message();
            msg.obj = sevakendraRegiMemModel;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.obj = resp;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }

    }
}
