/*
 * Runs one of four member calls as an AsyncTask: registration, send OTP, resend OTP or verify OTP,
 * chosen by the APITYPE given at construction. The constructor fixes the endpoint and keeps the
 * ids and OTP that call needs. sendRequest builds the JSON body with fixed device fields, logs a
 * copy with the OTP masked, posts the body and passes the reply to validateResponse.
 * validateResponse maps the STS code to a result string and fills nondaniData, mobile_no,
 * meetingRunningMsg, otpRunningMsg or resetMsg. onPostExecute reads those fields on the UI thread
 * to build a Handler Message. On success it may also write UserLoginData's static fields and, for
 * OTP verification, insert a member row.
 */
package org.vellanor.aarti.activity.satsangAttendance.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.R;
import org.vellanor.aarti.UserLoginData;
import org.vellanor.aarti.controller.HttpRequest;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

public class MemberRegistrationController extends AsyncTask<Void, Void, String> {

    /**
     * Base address only. Each of the four APITYPE cases in the constructor replaces it with a full
     * endpoint.
     */
    private String Server_url = "https://api.server.example/OMSMob/";
    public Dialog pdialog;
    private String TAG = "MemberRegistrationController";
    private String response;
    private NondaniData nondaniData;
    private String strsevakendraId = "";
    private String password = "";
    private String imei;
    private String apkversion;
    /**
     * Only the Verify_OTPFragment case assigns this, and sendRequest sends it only for that call.
     */
    private String otp = "";
    private String name = "";
    private String strjanagananaId = "";
    private Context context;
    private Handler mHandler;
    private SharedPreferences sharedPreferences;
    /**
     * Raw CONTENT string of a 301 reply, passed to the Handler as obj with arg1 2.
     */
    private String mobile_no;

    /**
     * MSG text of a 408 reply, sent with arg1 3.
     */
    private String meetingRunningMsg;
    /**
     * MSG text of a 303 reply, sent with arg1 4.
     */
    private String otpRunningMsg;
    /**
     * Localized text chosen for 507, 506, 519 and 404, and for the case where mobileNo is "0". It
     * stays null until one of those paths runs.
     */
    private String resetMsg;
    private DBAdapter db;
    /**
     * Selects the endpoint, the request body and the side effects on success; fixed for the task's
     * lifetime.
     */
    private APITYPE apitype;
    private String mobileNumber;

    public MemberRegistrationController(Context context, APITYPE apitype,
                                        String strjanagananaId, String strsevakendraId,
                                        String otp, String imei, Handler handler,
                                        DBAdapter db, String apkVersion) {
        this.context = context;
        this.mHandler = handler;
        this.db = db;
        this.apitype = apitype;
        // Application-level preferences: memberSid is read from them on OTP verification, and
        // Authorization is cleared in them on a 601/602 result.
        sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        this.apkversion = apkVersion;
        this.imei = imei;
        this.strjanagananaId = strjanagananaId;
        // Picks the endpoint. NondaniFragment also keeps the sevakendra id that its request body
        // starts with, and only Verify_OTPFragment keeps the OTP.
        switch (apitype) {
            case NondaniFragment:
                this.strsevakendraId = strsevakendraId;
                Server_url = "https://api.server.example/OMSMob/aartiMob/registerAartiMember.json";
                break;
            case MemberOTPFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                Server_url = "https://api.server.example/OMSMob/aartiMob/sendOTP.json";
                break;
            case Resend_OTPFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                Server_url = "https://api.server.example/OMSMob/aartiMob/resendOTP.json";
                break;
            case Verify_OTPFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                this.otp = otp;
                Server_url = "https://api.server.example/OMSMob/aartiMob/verifyOTP.json";
                break;
        }


    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before doInBackground and dismissed in onPostExecute, so it
        // covers the whole request.
        pdialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return sendRequest();
    }

    @Override
    protected void onPostExecute(String response) {

        super.onPostExecute(response);
        // arg1 mapping: success 1 with nondaniData, 301 2 with mobile_no, 408 3, 303 4, 507 5,
        // 506/519/404 6, and 520/500/000 0 with resetMsg. Any other string gets 0 with that string
        // itself as obj.
        pdialog.dismiss();
        if (response.equals("success")) {
            Message msg = new Message();
            msg.obj = nondaniData;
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
        } else if (response.startsWith("601") ||
                response.startsWith("602")) {

            // Token-expiry path. It clears the saved Authorization, deletes the cached user,
            // samiti master and pending-approval data, and shows an alert. No Message is sent, so
            // the Handler gets no callback for this result.
            sharedPreferences.edit().putString("Authorization", "").apply();
            db.deleteUserData();
            db.deleteSamitiMaster();
            db.deletePendingApproval();
            Utilities.showTokenExpireAlertBox(context, response);
        } else if (response.equalsIgnoreCase("519")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 6;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("520")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("404")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 6;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("500")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        } else if (response.equalsIgnoreCase("000")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            // Unmatched results are shown as obj directly. These include "Service currently not
            // available", an "Error:" reply and whatever handleFailResponse returns.
            msg.obj = response;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }

    }

    private String sendRequest() {
        try {

            JSONObject jsonParam = new JSONObject();

            switch (apitype) {
                case NondaniFragment:
                    jsonParam.put("jangananaId", strsevakendraId);
                    // falls through: jangananaId is overwritten and apkVersion added
                case MemberOTPFragment:
                case Resend_OTPFragment:
                    jsonParam.put("jangananaId", strjanagananaId);
                    jsonParam.put("apkVersion", apkversion);
                    break;
                // Verification sends the OTP with the member id and no apkVersion.
                case Verify_OTPFragment:
                    jsonParam.put("otp", otp);
                    jsonParam.put("jangananaId", strjanagananaId);
                    break;
            }
            // These device fields are the same for every APITYPE. Only imei1 comes from the
            // device.
            jsonParam.put("imei1", Utilities.getImeiNo(context));
            jsonParam.put("deviceId", "12:34:56:78:91:20");
            jsonParam.put("deviceType", "Android");
            jsonParam.put("notificationId", "1234567890");
            String postData = jsonParam.toString();

            // the OTP is masked in everything that gets logged
            JSONObject logParam = new JSONObject(postData);
            if (logParam.has("otp")) {
                logParam.put("otp", "****");
            }
            String logData = logParam.toString();

            // Only the masked copy is logged; postData, which still holds the real OTP, is what
            // gets posted.
            Logger.addlog(context, " Request: " + logData, db);
            response = HttpRequest.sendPostRequestJSON(context, this.Server_url,
                    postData.getBytes());
            Logger.addlog(context, " Response  : " + response, db);
            // With Constants.LOG_ENABLE set, the masked request also goes to Logcat and both lines
            // are appended to the log again.
            if (Constants.LOG_ENABLE) {
                Log.d(TAG, "MemberRegistrationController: " + logData);
                Logger.addlog(context, " Request: " + logData, db);
                Logger.addlog(context, " Response: " + response, db);
            }
            return validateResponse(response);

        } catch (JSONException e) {
            // A JSON build failure returns the exception text, which onPostExecute shows as obj
            // with arg1 0.
            return e.toString();
        }
    }

    private String validateResponse(String response) {
        Log.d(TAG, "validateResponse: " + response);
        // An "Error:" reply is returned unparsed and shown as-is through the final else of
        // onPostExecute.
        if (response.startsWith("Error:")) {
            return response;
        } else {
            try {
                JSONObject json = new JSONObject(response);

                // A missing STS becomes "" and reaches the final else, so
                // Utilities.handleFailResponse decides the result.
                String status = json.optString("STS");
                String msg = json.optString("MSG");
                JSONObject content = json.optJSONObject("CONTENT");
                // A new NondaniData is created for each reply. It is sent as obj on success and
                // stays unfilled when CONTENT is missing or empty.
                nondaniData = new NondaniData();
                if (status.trim().equals("200")) {

                    switch (apitype) {
                        // For a registration only, jangananaid, name and mobileNo from CONTENT are
                        // copied into UserLoginData's static fields.
                        case NondaniFragment:
                            Log.v(TAG, "validateResponse for NondaniFragment - saving response data to temp preferences..");
                            UserLoginData.jnsmId = content.optString("jangananaid");
                            UserLoginData.name = content.optString("name");
                            UserLoginData.mobileNo = content.optString("mobileNo");
                            break;
                        default:
                            break;
                    }

                    // Only a non-empty CONTENT object fills nondaniData. The aaratiId, aaratiName
                    // and aaratiPeethName keys land in the sevakendra fields.
                    if (content != null && content.toString() != "null" &&
                            content.toString() != "" && content.length() != 0) {
                        JSONObject nondani_json = new JSONObject(content.toString());
                        nondaniData.setName(nondani_json.optString("name"));
                        nondaniData.setJangananaId(nondani_json
                                .optString("jangananaid"));
                        nondaniData.setMobileNo(nondani_json.optString("mobileNo"));
                        nondaniData.setAppVersion(nondani_json
                                .optString("appVersion"));
                        nondaniData.setAppVersionBeta(nondani_json
                                .optString("appVersionBeta"));
                        nondaniData.setAppUrl(nondani_json.optString("appUrl"));
                        nondaniData.setSevakendra_id(nondani_json.optString("aaratiId"));
                        nondaniData.setSevakendra(nondani_json
                                .optString("aaratiName"));
                        nondaniData.setSevakendraPeethName(nondani_json
                                .optString("aaratiPeethName"));

                        // Worked case: STS "200" with mobileNo "0" returns "000" before any DB
                        // insert. onPostExecute then sends arg1 0 with the update_mobile text
                        // instead of success.
                        if (TextUtils.equals(nondani_json.optString("mobileNo"), "0")) {
                            resetMsg = context.getResources().getString(R.string.update_mobile);
                            return "000";
                        }
                    }

                    // Only a verified OTP stores the member locally, using memberSid from
                    // preferences (empty if never saved). A non-positive row id just skips the log
                    // line; the result stays success.
                    if (apitype == APITYPE.Verify_OTPFragment) {
                        long memberRowId = db.insertMember(sharedPreferences.getString("memberSid", "")
                                , strjanagananaId
                                , Utilities.getImeiNo(context)
                                , "62c7c7042511c086"
                                , "Android"
                                , "1234567890"
                                , "");
                        if (memberRowId > 0) {
                            Log.d(TAG, TAG + "Member inserted successfully ");
                        }
                    }

                    return "success";
                } else if (status.trim().equals("520")) {

                    // 520 is also treated as success. Here jangananaId comes from the request, the
                    // name comes from userName, and the existing aarti id and name are kept as
                    // well.
                    switch (apitype) {
                        case NondaniFragment:
                            Log.v(TAG, "validateResponse for NondaniFragment - saving response data to temp preferences..");
                            UserLoginData.jnsmId = strjanagananaId;
                            UserLoginData.name = content.optString("userName");
                            UserLoginData.mobileNo = content.optString("mobileNo");
                            break;
                        default:
                            break;
                    }

                    if (content != null && content.toString() != "null" &&
                            content.toString() != "" && content.length() != 0) {
                        JSONObject nondani_json = new JSONObject(content.toString());
                        nondaniData.setName(nondani_json.optString("userName"));
                        nondaniData.setJangananaId(strjanagananaId);
                        nondaniData.setMobileNo(nondani_json.optString("mobileNo"));
                        nondaniData.setAppVersion(nondani_json
                                .optString("appVersion"));
                        nondaniData.setAppVersionBeta(nondani_json
                                .optString("appVersionBeta"));
                        nondaniData.setAppUrl(nondani_json.optString("appUrl"));
                        nondaniData.setSevakendra_id(nondani_json.optString("aaratiId"));
                        nondaniData.setSevakendra(nondani_json
                                .optString("aaratiName"));
                        nondaniData.setSevakendraPeethName(nondani_json
                                .optString("aaratiPeethName"));
                        nondaniData.setSevakendraName(nondani_json
                                .optString("aaratiName"));
                        nondaniData.setExistingSevakendraName(nondani_json
                                .optString("existingAaratiName"));
                        nondaniData.setExistingSevakendraId(nondani_json
                                .optString("existingAaratiId"));

                        if (TextUtils.equals(nondani_json.optString("mobileNo"), "0")) {
                            resetMsg = context.getResources().getString(R.string.update_mobile);
                            return "000";
                        }
                    }

                    return "success";
                } else if (status.trim().equals("301")) {

                    // CONTENT is read here as plain text, not as an object, and passed on as
                    // mobile_no.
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
                    // For 507, 506, 519 and 404 the server MSG is not used; a localized string
                    // takes its place.
                    resetMsg = context.getString(R.string.error_code_507_msg);
                    return "507";
                } else if (status.trim().equals("506")) {
                    resetMsg = context.getString(R.string.error_code_506);
                    return "506";
                } else if (status.trim().equals("519")) {
                    resetMsg = context.getString(R.string.STR_ERROR_DUPLICATE_JANAGANANA_NO);
                    return "519";
                } else if (status.trim().equals("404")) {
                    resetMsg = context.getString(R.string.str_invalid_jid);
                    return "404";
                } else {
                    // Other codes go to Utilities.handleFailResponse, and its return value goes
                    // straight to onPostExecute.
                    return Utilities.handleFailResponse(context, status, msg);
                }

            } catch (Exception e) {

                e.printStackTrace();

                // Any exception while parsing or handling the reply becomes this fixed text and
                // arrives as arg1 0.
                return "Service currently not available";
            }

        }
    }

    /**
     * Chooses which of the four calls the task performs.
     */
    public enum APITYPE {
        NondaniFragment, MemberOTPFragment,
        Resend_OTPFragment, Verify_OTPFragment;
    }
}
