/*
 * Uploads locally stored members one after another from a background AsyncTask. Each member's
 * aarti id, jangananaId and saved device fields are posted to a single endpoint. sendRequest loops
 * over the list and passes each reply to validateResponse, which may delete that member's DB row
 * and sets per-code message fields. After the loop it requests icon master data through WebCalls.
 * onPostExecute dismisses the progress dialog opened in onPreExecute and sends one Handler Message
 * built from the combined result and those fields.
 */
package org.vellanor.aarti.activity.satsangAttendance.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.controller.HttpRequest;
import org.vellanor.aarti.controller.WebCalls;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

public class MemberSyncController extends AsyncTask<Void, Void, String> {

    /**
     * The same endpoint is used for every member in the list.
     */
    private String Server_url = "https://api.server.example/OMSMob/aartiMob/captureSelfie.json";
    public Dialog pdialog;
    private Context context;
    private String TAG = "ArtiMemberSyncController";
    private String response = "";
    private Handler mHandler;
    private DBAdapter db;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the value from the last member that got 301. Each code has its own field (301 here,
     * 408 and 303 below), so the text sent always belongs to the last member that produced the
     * reported code.
     */
    private String mobile_no;

    private String meetingRunningMsg;
    private String otpRunningMsg;
    /**
     * Localized text set for 507, 506, 519 and 520. Only the 507 and 506 branches of onPostExecute
     * send it.
     */
    private String resetMsg;
    private ArrayList<MemberSantsang> memberSantsangList;

    /**
     * Returned unchanged as obj of the success Message; the task uses it nowhere else.
     */
    private int position;
    private NondaniData nondaniData;

    public MemberSyncController(Context context, ArrayList<MemberSantsang> memberSantsangList,
                                Handler handler, DBAdapter db, int position) {
        this.context = context;
        this.mHandler = handler;
        this.db = db;
        this.memberSantsangList = memberSantsangList;
        this.position = position;
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return sendRequest();
    }

    private String sendRequest() {
        String resultVal = "success";
        // An empty list sends nothing, still fetches icon data and reports success.
        for (MemberSantsang memberSantsang : memberSantsangList) {
            try {

                JSONObject jsonParam = new JSONObject();
                jsonParam.put("aartiId", memberSantsang.getSevakendraId());
                jsonParam.put("jangananaId", memberSantsang.getJangananaId());
                jsonParam.put("imei1", memberSantsang.getImei1());
                jsonParam.put("deviceId", memberSantsang.getDeviceId());
                jsonParam.put("deviceType", memberSantsang.getDeviceType());
                jsonParam.put("notificationId", memberSantsang.getNotificationId());

                String postData = jsonParam.toString();

                response = HttpRequest.sendPostRequestJSON(context, this.Server_url,
                        postData.getBytes());
                Logger.addlog(context, " Response  : " + response, db);
                // The task reports "success" only when every member was accepted; otherwise it
                // reports the code of the last member that was not. Each reply also deletes the
                // member's DB row or leaves it in place.
                String memberResult = validateResponse(response, memberSantsang);
                if (!memberResult.equals("success")) {
                    resultVal = memberResult;
                }

            } catch (JSONException e) {
                // A JSON build error returns at once: the remaining members are not sent and icon
                // data is not fetched.
                return e.toString();
            }
        }

        // Runs on the background thread after the loop, whatever each member's result was.
        WebCalls webCalls = new WebCalls(context);
        webCalls.getIconMasterData(context);
        return resultVal;
    }

    private String validateResponse(String response, MemberSantsang memberSantsang) {
        Log.d(TAG, "validateResponse: " + response);
        // An "Error:" reply keeps the member's row and becomes the task result unless a later
        // member also fails.
        if (response.startsWith("Error:")) {
            return response;
        } else {
            try {
                JSONObject json = new JSONObject(response);

                String status = json.optString("STS");
                String msg = json.optString("MSG");
                JSONObject content = json.optJSONObject("CONTENT");

                // Rows are deleted on 200, 519 and 520; every other code keeps the row.
                if (status.trim().equals("200")) {
                    db.deleteMember(memberSantsang.getJangananaId());

                    return "success";
                } else if (status.trim().equals("301")) {
                    String contentMsg = json.optString("CONTENT");
                    mobile_no = contentMsg.toString();
                    return "301";
                } else if (status.trim().equals("303")) {

                    otpRunningMsg = msg.toString();
                    return "303";
                } else if (status.trim().equals("408")) {

                    meetingRunningMsg = msg.toString();
                    return "408";
                } else if (status.trim().equals("507")) {
                    resetMsg = context.getString(R.string.error_code_507_msg);
                    return "507";
                } else if (status.trim().equals("506")) {
                    resetMsg = context.getString(R.string.error_code_506);
                    return "506";
                } else if (status.trim().equals("519")) {
                    // 519 and 520 delete the row but still count as failures. They become
                    // resultVal and reach the Handler as arg1 0 with the code itself as obj.
                    db.deleteMember(memberSantsang.getJangananaId());
                    resetMsg = context.getString(R.string.error_code_506);
                    return "519";
                } else if (status.trim().equals("520")) {
                    db.deleteMember(memberSantsang.getJangananaId());
                    resetMsg = context.getString(R.string.error_code_506);
                    return "520";
                } else {
                    // Other codes are delegated to Utilities.handleFailResponse, whose return
                    // value becomes this member's result.
                    return Utilities.handleFailResponse(context, status, msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing keeps the row and yields this fixed text as the
                // member's result.
                return "Service currently not available";
            }
        }
    }

    /**
     * Runs on the UI thread. The "success" branch passes a Message with arg1 = 1 and obj set to
     * position; every other result passes its code's arg1 and message text to the Handler.
     */
    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        pdialog.dismiss();
        // Example: three members returning 200, 408 and 200 give resultVal "408". The first and
        // third rows are deleted, and the Handler gets arg1 3 with the second member's MSG.
        if (response.equals("success")) {
            Message msg = new Message();
            msg.obj = position;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("301")) {
            Message msg = new Message();
            msg.obj = mobile_no;
            msg.arg1 = 2;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("408")) {
            Message msg = new Message();
            msg.obj = meetingRunningMsg;
            msg.arg1 = 3;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("303")) {
            Message msg = new Message();
            msg.obj = otpRunningMsg;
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
            msg.obj = response;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }
}
