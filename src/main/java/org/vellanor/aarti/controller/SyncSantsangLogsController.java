/*
 * Uploads every locally stored log record to the server, one request per record, and deletes each
 * record the server accepts. sendRequest reads all logs from the database, serializes each with
 * Gson into a logContent string inside a small request object, posts it, and records the request,
 * API and response through Logger.addlog with the same DBAdapter. validateResponse removes the
 * record only on STS 200 and otherwise returns failure text, which sendRequest keeps as its
 * result. onPostExecute dismisses the progress dialog and sends arg1 1 with the caller's position,
 * or arg1 0 with the failure text.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.SantsangLogs;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

/**
 * Sync all logs
 */
public class SyncSantsangLogsController extends AsyncTask<Void, Void, String> {
    private String TAG = SyncSantsangLogsController.class.getSimpleName();
    private Handler mHandler;

    private String Server_url = "https://portal.example/OMSMob/omsmaster/logs.json";
    private String response = "";
    private Context context;
    /**
     * An opaque value from the caller, passed back unchanged as the success Message obj so the
     * caller can tell which item the sync belongs to.
     */
    private int position;
    public Dialog pdialog;
    private DBAdapter db;
    private ArrayList<SantsangLogs> logsArrayList;

    public SyncSantsangLogsController(Context c, Handler h, DBAdapter dbAdapter, int position) {

        context = c;
        mHandler = h;
        db = dbAdapter;
        this.position = position;

    }

    @Override
    protected void onPreExecute() {

        pdialog = ProgressDialog.show(context, "", "Please wait...", true);

    }

    @Override
    protected String doInBackground(Void... params) {
        return sendRequest();
    }

    private String sendRequest() {
        // The list is read once per run, so logs stored after this call wait for a later sync.
        logsArrayList = db.getSantsangLogs();
        String result = "success";
        for (SantsangLogs logs : logsArrayList) {
            try {
                Gson gson = new Gson();
                // The whole record is serialized to a JSON string and sent as a string value, not
                // as a nested object.
                String logContent = gson.toJson(logs);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", logs.getSkId());
                jsonObject.put("logType", logs.getLogType());
                jsonObject.put("logContent", logContent);
                String jsonStr = jsonObject.toString();
                response = HttpRequest.sendPostRequestJSON(context, Server_url, jsonStr.getBytes());
                Logger.addlog(context, TAG + " Request  : " + jsonStr, db);
                Logger.addlog(context, TAG + " Api  : " + Server_url, db);
                Logger.addlog(context, TAG + " Response  : " + response, db);
                // A rejected or unreadable reply leaves that log in the table for the next sync,
                // and the loop moves on to the next one; the last failure is what the handler gets.
                String sent = validateResponse(response, logs.getLogId());
                if (!sent.equals("success")) {
                    result = sent;
                }
            } catch (JSONException e) {
                // A JSON build error ends the loop at once and returns the exception text; logs
                // already accepted were deleted, and the rest stay stored.
                return e.toString();
            }
        }
        // "success" only when every log was accepted; an empty log list also gives "success".
        return result;
    }

    private String validateResponse(String response, String logId) {
        Log.d(TAG, "validateResponse: " + response);
        if (response.startsWith("Error:")) {
            return response;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);

            String sts = jsonObject.optString("STS");
            String msg = jsonObject.optString("MSG");
            jsonObject.optJSONObject("CONTENT");

            if (sts.trim().equals("200")) {
                // Deleting only after a 200 reply means a record leaves the local table only once
                // the server has confirmed it.
                db.deleteSantsangLogs(logId);
                return "success";
            } else {
                return Utilities.handleFailResponse(context, sts, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that cannot be parsed, or a failing delete, gives this text and leaves the
            // record stored.
            return "Service currently not available";
        }
    }

    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);

        pdialog.dismiss();

        // An exact, case-sensitive match against the lower-case "success" that sendRequest returns
        // when no log failed.
        if (res.equals("success")) {

            Message msg = new Message();
            msg.obj = position;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else {

            Message msg = new Message();
            msg.obj = res;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }
}
