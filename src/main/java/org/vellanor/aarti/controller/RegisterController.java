/*
 * Runs one registration or MPIN-reset step per task instance. sendStepRequest adds fixed device
 * fields to the step's body, posts it, and logs it. validateResponse turns the status into a
 * result key and stores step-specific data in fields, shared preferences and UserLoginData.
 * onPostExecute sends a Message whose arg1 is 0 to 6, and whose obj is the field that
 * validateResponse filled for that key. Those fields are written on the background thread and read
 * only after it finishes.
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
import org.vellanor.aarti.R;
import org.vellanor.aarti.UserLoginData;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

/**
 * Handles every registration and MPIN-reset step. The APITYPE passed in picks the endpoint in the
 * constructor, the request body in sendStepRequest, and the side effects in validateResponse, so
 * a new step needs a case in all three.
 */
public class RegisterController extends AsyncTask<Void, Void, String> {
    private Handler mHandler;
    /**
     * Base URL; the constructor appends the step's path to it once per instance.
     */
    private String Server_url = "https://api.portal.example/OMSMob/";
    private String TAG = "RegisterController";
    DBAdapter db;
    public Dialog pdialog;
    private Context c;
    /**
     * Fields the chosen step does not set keep these empty defaults (mobileNumber and nondaniData
     * default to null).
     */
    String strjanagananaId = "";
    String password = "";
    String otp = "";
    String mobileNumber;
    String name = "";
    /**
     * Replaced by validateResponse on every parsed reply and sent as obj with arg1 1.
     */
    NondaniData nondaniData;
    APITYPE apitype;
    /**
     * Opened from the application context under Constants.Prefs in private mode; validateResponse
     * writes step results here.
     */
    SharedPreferences sharedPreferences;
    String apkversion;
    String response;

    public RegisterController(Context c, APITYPE apitype, String strjanagananaId, String otp,
                              String mobileNumber, String name,
                              String password, Handler mHandler, DBAdapter db, String apkversion) {
        this.c = c;
        this.mHandler = mHandler;
        this.db = db;
        this.apitype = apitype;
        sharedPreferences = c.getApplicationContext().getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        this.apkversion = apkversion;

        // Each case copies only the arguments its step needs and picks its endpoint. For example,
        // OTPFragment keeps otp and the id and targets registration/verifyOTP.json. An unmatched
        // value would leave Server_url as the bare base.
        switch (apitype) {
            case SendOTP:
                this.strjanagananaId = strjanagananaId;
                this.Server_url += "registration/resendOTP.json";
                break;
            case Forget_SendOTP:
                this.strjanagananaId = strjanagananaId;
                this.Server_url += "/mpin/resendOTP.json";
                break;
            case Forget_NondaniFragment:
                this.strjanagananaId = strjanagananaId;
                this.Server_url += "/mpin/register.json";
                break;
            case NondaniFragment:
                this.strjanagananaId = strjanagananaId;
                this.Server_url += "registration/register.json";
                break;
            case OTPFragment:
                this.otp = otp;
                this.strjanagananaId = strjanagananaId;
                this.Server_url += "registration/verifyOTP.json";
                break;
            case Forget_OTPFragment:
                this.otp = otp;
                this.strjanagananaId = strjanagananaId;
                this.Server_url += "/mpin/verifyOTP.json";
                break;
            case PasswordTewaFragment:
                this.strjanagananaId = strjanagananaId;
                this.password = password;
                this.Server_url += "registration/setMPIN.json";
                break;
            case TapashilTapasaneFragment:
                this.strjanagananaId = strjanagananaId;
                this.name = name;
                this.mobileNumber = mobileNumber;
                this.Server_url += "registration/sendOTP.json";
                break;
            case Forget_TapashilTapasaneFragment:
                this.strjanagananaId = strjanagananaId;
                this.name = name;
                this.mobileNumber = mobileNumber;
                this.Server_url += "/mpin/sendOTP.json";
                break;
            case Forget_PasswordTewaFragment:
                this.strjanagananaId = strjanagananaId;
                this.password = password;
                this.Server_url += "/mpin/setMPIN.json";
                break;

        }

    }


    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(c, "", "Please wait...", true);
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendStepRequest();
    }


    /**
     * Maps the key from validateResponse to arg1. "success" gives 1 with nondaniData, "301" gives
     * 2 with the CONTENT text, "408" gives 3, "303" gives 4, "507" gives 5 and "506" gives 6, and
     * anything else gives 0 with the text itself.
     */
    @Override
    protected void onPostExecute(String keyResult) {
        super.onPostExecute(keyResult);
        pdialog.dismiss();
        // This comparison is case-sensitive, unlike the others; it matches because
        // validateResponse returns the lowercase "success".
        if (keyResult.equals("success")) {
            Message msg = new Message();
            msg.obj = nondaniData;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);


        } else if (keyResult.equalsIgnoreCase("301")) {

            Message msg = new Message();
            msg.obj = mobile_no;
            msg.arg1 = 2;
            mHandler.sendMessage(msg);

        } else if (keyResult.equalsIgnoreCase("408")) {

            Message msg = new Message();
            msg.obj = meetingRunningMsg;
            msg.arg1 = 3;
            mHandler.sendMessage(msg);

        } else if (keyResult.equalsIgnoreCase("303")) {

            Message msg = new Message();
            msg.obj = otpRunningMsg;
            msg.arg1 = 4;
            mHandler.sendMessage(msg);

        } else if (keyResult.equalsIgnoreCase("507")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 5;
            mHandler.sendMessage(msg);
        } else if (keyResult.equalsIgnoreCase("506")) {
            Message msg = new Message();
            msg.obj = resetMsg;
            msg.arg1 = 6;
            mHandler.sendMessage(msg);
        }else {

            Message msg = new Message();
            msg.obj = keyResult;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * These message fields are each set only by validateResponse for their own status code, and
     * each is read only by the matching onPostExecute branch.
     */
    private String otpRunningMsg;
    private String meetingRunningMsg;
    private String mobile_no;

    private String resetMsg;

    /**
     * Builds the step's JSON body, sends it, and returns the key from validateResponse. A
     * JSONException is returned as its toString text, which onPostExecute then sends with arg1 0.
     */
    private String sendStepRequest() {
        try {

            JSONObject object = new JSONObject();
            switch (apitype) {
                case SendOTP:
                    object.put("jangananaId", strjanagananaId);
                    break;
                case Forget_SendOTP:
                    object.put("jangananaId", strjanagananaId);
                    break;
                case Forget_NondaniFragment:
                    object.put("jangananaId", strjanagananaId);
                    break;
                case NondaniFragment:
                    object.put("jangananaId", strjanagananaId);
                    object.put("apkVersion", apkversion);
                    break;
                case OTPFragment:
                    object.put("otp", otp);
                    object.put("jangananaId", strjanagananaId);
                    break;
                case Forget_OTPFragment:
                    object.put("otp", otp);
                    object.put("jangananaId", strjanagananaId);
                    break;
                case PasswordTewaFragment:
                    object.put("jangananaId", strjanagananaId);
                    object.put("mpin", password);
                    break;
                case TapashilTapasaneFragment:
                    object.put("jangananaId", strjanagananaId);
                    break;
                case Forget_TapashilTapasaneFragment:
                    object.put("jangananaId", strjanagananaId);
                    break;

                case Forget_PasswordTewaFragment:
                    object.put("jangananaId", strjanagananaId);
                    object.put("mpin", password);
                    break;
            }

            // Every step gets the same device fields; deviceId and notificationId are fixed
            // strings, and only imei1 is read from the device.
            object.put("imei1", Utilities.getImeiNo(c));
            object.put("deviceId", "12:34:56:78:91:20");
            object.put("deviceType", "Android");
            object.put("notificationId", "1234567890");
            String request = object.toString();
            // mpin and otp are masked in the logged copy of the request
            JSONObject logObject = new JSONObject(request);
            if (logObject.has("mpin")) logObject.put("mpin", "****");
            if (logObject.has("otp")) logObject.put("otp", "****");
            String logRequest = logObject.toString();
            // Request and response are logged unconditionally. When LOG_ENABLE is true they are
            // logged a second time, along with a logcat line.
            Logger.addlog(c, " Request: " + logRequest, db);
            // The body is the request string's bytes in the platform default charset.
            response = HttpRequest.sendPostRequestJSON(c, Server_url, request.getBytes());
            Logger.addlog(c, " Response: " + response, db);
            if (Constants.LOG_ENABLE) {
                Log.d(TAG, "sendStepRequest: " + logRequest);
                Logger.addlog(c, " Request: " + logRequest, db);
                Logger.addlog(c, " Response: " + response, db);
            }

            return validateResponse(response);
        } catch (JSONException e) {
            return e.toString();
        }

    }

    /**
     * Turns the raw reply into the key that onPostExecute switches on. Text starting with "Error:"
     * passes through. Known statuses fill the matching message field and return their code, and
     * any exception ends in "Service currently not available".
     */
    private String validateResponse(String response) {

        Log.d(TAG, "validateResponse: " + response);
        if (response.startsWith("Error:")) {
            return response;
        } else {

            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String responseCode = jsonObject.optString("STS");
                String responseMessage = jsonObject.optString("MSG");
                JSONObject contentObject = jsonObject.optJSONObject("CONTENT");
                // A fresh NondaniData is made on every parse, so a 200 reply never sends a null
                // obj; its fields stay unset when CONTENT is empty.
                nondaniData = new NondaniData();
                if (responseCode.trim().equals("200")) {

                    switch (apitype) {

                        case NondaniFragment:
                        // Both registration and MPIN-reset "Nondani" steps save the returned id,
                        // name and mobile number to the temp preference keys and to the static
                        // UserLoginData fields. If CONTENT is not an object, contentObject is null
                        // here, the optString call throws, and the catch below yields "Service
                        // currently not available".
                        case Forget_NondaniFragment: {
                            Log.v(TAG, "validateResponse for "+apitype.name()+" - saving response data to temp preferences..");
                            sharedPreferences.edit().putString(Constants.temp_Pref_Janganana_ID, contentObject.optString("jangananaid")).apply();
                            sharedPreferences.edit().putString(Constants.temp_Pref_Name, contentObject.optString("name")).apply();
                            sharedPreferences.edit().putString(Constants.temp_Pref_MobileNo, contentObject.optString("mobileNo")).apply();

                            UserLoginData.jnsmId = contentObject.optString("jangananaid");
                            UserLoginData.name = contentObject.optString("name");
                            UserLoginData.mobileNo = contentObject.optString("mobileNo");

                            break;
                        }
                        // Only the set-MPIN steps have further side effects: registration stores
                        // the photo URL, and the reset flow marks registration as completed; all
                        // other steps skip this switch.
                        case PasswordTewaFragment: {
                            sharedPreferences.edit().putString(Constants.post_registration_Pref_PhotoUrl, contentObject.optString("imageUrl")
                             ).apply();

                            break;
                        }
                        case Forget_PasswordTewaFragment: {
                            sharedPreferences.edit().putBoolean(Constants.isRegistrationCompleted, true).apply();

                            break;
                        }
                    }

                    // NondaniData is filled only when CONTENT is a non-empty object; a 200 reply
                    // with no CONTENT still returns "success".
                    if (contentObject != null && contentObject.toString() != "null" && contentObject.toString() != "" && contentObject.length() != 0) {
                        JSONObject jObjContent = new JSONObject(contentObject.toString());
                        nondaniData.setName(jObjContent.optString("name"));
                        nondaniData.setJangananaId(jObjContent.optString("jangananaid"));
                        nondaniData.setMobileNo(jObjContent.optString("mobileNo"));
                        nondaniData.setAppVersion(jObjContent.optString("appVersion"));
                        nondaniData.setAppVersionBeta(jObjContent.optString("appVersionBeta"));
                        nondaniData.setAppUrl(jObjContent.optString("appUrl"));
                    }

                    return "success";
                }

                else if (responseCode.trim().equals("301")) {
                    // For 301, CONTENT is read as plain text and kept in mobile_no, which
                    // onPostExecute sends with arg1 2.
                    mobile_no = jsonObject.optString("CONTENT");
                    return "301";

                } else if (responseCode.trim().equals("303")) {
                    otpRunningMsg = responseMessage.toString();
                    return "303";
                } else if (responseCode.trim().equals("408")) {
                    meetingRunningMsg = responseMessage.toString();
                    return "408";
                } else if(responseCode.trim().equals("507")){
                    // For 507 and 506, the message comes from the app's string resources rather
                    // than the server's MSG, and both are stored in resetMsg.
                    resetMsg = c.getString(R.string.error_code_507_msg);
                    return "507";
                } else if(responseCode.trim().equals("506")){
                    resetMsg = c.getString(R.string.error_code_506);
                    return "506";
                } else {
                    // Any other status, for example "404", becomes the text from
                    // Utilities.handleFailResponse and is sent with arg1 0.
                    return Utilities.handleFailResponse(c, responseCode, responseMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only through the catch, for example when the JSON cannot be parsed or a step's
        // side effect throws.
        return "Service currently not available";
    }

    /**
     * One constant per step. The Forget_ constants take the mpin/ endpoints and the others take
     * the registration/ endpoints, and each needs a case in the constructor, sendStepRequest and,
     * where it has side effects, validateResponse.
     */
    public enum APITYPE {NondaniFragment, OTPFragment, PasswordTewaFragment, TapashilTapasaneFragment, SendOTP, Forget_NondaniFragment, Forget_OTPFragment, Forget_PasswordTewaFragment, Forget_TapashilTapasaneFragment, Forget_SendOTP}
}
