/*
 * Fetches the registered operator members for one centre, stores them in the local database and
 * reports to a Handler. doInBackground passes the centre id to fetchRegisteredMembers, which posts
 * it as JSON. validateResponse maps CONTENT onto SevakendraRegiMemModel with Gson, replaces the
 * stored member rows through DBAdapter and returns a status string. onPostExecute closes the
 * progress dialog and sends arg1 1 with the model, or arg1 0 with the failure text.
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

public class SevakendraRegiMemController extends AsyncTask<String, Void, String> {

    String server_url = "https://api.service.example/OMSMob/aartiMob/getRegisterOperatorMembersAarti.json";
    private static final String TAG = "SevakendraRegiMem";
    private final Handler mHandler;
    Context context;
    SevakendraRegiMemModel sevakendraRegiMemModel;
    String response;
    DBAdapter dbAdapter;
    public Dialog pdialog;

    public SevakendraRegiMemController(Handler mHandler, Context context, DBAdapter dbAdapter) {

        this.mHandler = mHandler;
        this.context = context;
        this.dbAdapter = dbAdapter;
    }


    @Override
    protected void onPreExecute() {

        pdialog = ProgressDialog.show(context, "", "Please wait...", true);

    }

    @Override
    protected String doInBackground(String... params) {

        // params[0] is the centre id. It is both sent in the request and stored with each inserted
        // row.
        return fetchRegisteredMembers(params[0]);
    }

    private String fetchRegisteredMembers(String aartiID) {
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("aartiId", aartiID);
            String jsonReqStr = jsonRequest.toString();
            Log.d(TAG, "jsonReqStr " + jsonReqStr);
            response = HttpRequest.sendPostRequestJSON(context, server_url, jsonReqStr.getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return validateResponse(response, aartiID);

    }

    private String validateResponse(String jsonStr, String aartiID) {
        Log.d("AaratiRegiMembers", "AaratiRegiMembers " + jsonStr.toString());

        // A reply that begins with "Error:" is returned unchanged and reaches the handler with
        // arg1 0.
        if (jsonStr.startsWith("Error:")) {
            return jsonStr;
        }

        String result;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String statusCode = jsonObject.optString("STS");
            String statusMsg = jsonObject.optString("MSG");

            if (statusCode.trim().equals("200")) {

                // optJSONObject returns null when CONTENT is missing or not an object. In that
                // case no rows are deleted or inserted.
                JSONObject content = jsonObject.optJSONObject("CONTENT");
                if (content != null) {
                    // Gson maps the whole CONTENT object onto the model. The designation id and
                    // the operator count are read separately and passed along with the insert.
                    sevakendraRegiMemModel = new Gson().fromJson(content.toString(), SevakendraRegiMemModel.class);

                    String designationID = content.optString("designation_id");
                    String noOfOperator = content.optString("attendance_Operator_No_Of_Padadhikari");
                    // Old rows are cleared whenever the reply has a member list, so an empty list
                    // leaves no members. The insert still runs with whatever the model holds.
                    if (sevakendraRegiMemModel != null && sevakendraRegiMemModel.getSevakendraRegiListBeanList() != null) {
                        dbAdapter.deleteViewRegistredMembers();
                    }
                    dbAdapter.insertViewRegisterMembers(sevakendraRegiMemModel, aartiID, designationID, noOfOperator);
                }
                // Capitalised "Success" still matches in onPostExecute, which compares ignoring
                // case. A 200 reply without a CONTENT object also returns this, so the handler
                // gets a null model with arg1 1.
                result = "Success";
            } else {
                result = Utilities.handleFailResponse(context, statusCode, statusMsg);
            }
        } catch (Exception e) {
            // Any exception, including Gson mapping and database errors, becomes "fail". Rows
            // deleted before the failure stay deleted.
            e.printStackTrace();
            return "fail";
        }
        return result;
    }


    @Override
    protected void onPostExecute(String msg) {

        pdialog.dismiss();
        // Compared ignoring case, because validateResponse returns "Success" with a capital
        // letter.
        if (msg.equalsIgnoreCase("success")) {
            Message m = new Message();
            m.obj = sevakendraRegiMemModel;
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
