/*
 * Runs one step of a registration or forgotten-PIN flow against a JSON web service as an
 * AsyncTask, then reports the outcome to a Handler. The constructor picks the endpoint for the
 * given APITYPE and keeps only the inputs that step sends. sendStepRequest builds the request
 * body, logs a masked copy, posts it and passes the reply to validateResponse. validateResponse
 * turns the STS status into a short result string and, for some steps, saves reply fields to
 * shared preferences and UserLoginData. onPostExecute then closes the progress dialog and maps
 * that string to a Message code.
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
 * Each instance serves a single step, because an AsyncTask runs only once. Fields such as
 * nondaniData, mobile_no and the three message strings are set by validateResponse on the
 * background thread and read afterwards by onPostExecute on the UI thread.
 */
public class SantsangRegistrationController extends AsyncTask<Void, Void, String> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is null until the task is
     * executed.
     */
    public Dialog pdialog;
    NondaniData nondaniData;
    /**
     * Raw reply text from the post, kept after the request so it can be logged and validated.
     */
    String response;
    private Handler mHandler;
    private Context c;
    private String TAG = "RegisterController";
    /**
     * Set from the reply's MSG only when the status is 408.
     */
    private String meetingRunningMsg;
    /**
     * Set from the reply's MSG only when the status is 303.
     */
    private String otpRunningMsg;
    /**
     * Filled from string resources for statuses 404, 500, 506, 507 and 537, and left null
     * otherwise.
     */
    private String resetMsg;

    APITYPE apitype;
    DBAdapter db;
    private String mobile_no;
    /**
     * Inputs default to "" and are only assigned by the constructor cases that send them, so a
     * step never posts a value meant for another step.
     */
    String pravachanLanguage = "";
    String strsevakendraId = "";
    String mobileNumber;
    String password = "";
    String otp = "";
    String name = "";
    String strjanagananaId = "";
    SharedPreferences sharedPreferences;
    /**
     * Each of the ten APITYPE constants replaces this base value with a step-specific endpoint in
     * the constructor.
     */
    private String Server_url = "https://api.service.example/OMSMob/";
    String apkversion;

    /**
     * Arguments the chosen step does not use are ignored, so callers may pass anything for them.
     * apkversion is stored for every step but sent only by the two Nondani steps. apitype must not
     * be null, because a switch on a null enum reference throws NullPointerException.
     */
    public SantsangRegistrationController(Context c, APITYPE apitype, String strsevakendraId,
                                          String strjanagananaId, String otp, String password,
                                          String pravachanLanguage, Handler mHandler, DBAdapter db,
                                          String apkversion) {
        this.c = c;
        this.mHandler = mHandler;
        this.db = db;
        this.apitype = apitype;
        // Uses the application context in private mode. validateResponse writes the step results
        // here.
        sharedPreferences = c.getApplicationContext().getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        this.apkversion = apkversion;

        switch (apitype) {
            case NondaniFragment:
                this.strsevakendraId = strsevakendraId;
                Server_url = "https://api.service.example/OMSMob/aartiReg/registerAarti.json";
                break;

            case OTPFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                Server_url = "https://api.service.example/OMSMob/aartiReg/sendOTPForAarti.json";
                break;

            case Resend_OTPFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                Server_url = "https://api.service.example/OMSMob/aartiReg/resendOTPForAarti.json";
                break;

            case Verify_OTPFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                this.otp = otp;
                Server_url = "https://api.service.example/OMSMob/aartiReg/verifyOTPForAarti.json";
                break;

            case PasswordTewaFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                this.password = password;
                this.pravachanLanguage = pravachanLanguage;
                Server_url = "https://api.service.example/OMSMob/aartiReg/setMPIN.json";
                break;

            // Forget Api

            case Forget_NondaniFragment:
                this.strsevakendraId = strsevakendraId;
                Server_url = "https://api.service.example/OMSMob/aartiReg/registerAarti.json";
                break;

            case Forget_SendOTP:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                Server_url = "https://api.service.example/OMSMob/aartiReg/sendOTPForAarti.json";
                break;

            case Forget_ResendOTP:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                Server_url = "https://api.service.example/OMSMob/aartiReg/resendOTPForAarti.json";
                break;

            case Forget_VerifyOTP:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                this.otp = otp;
                Server_url = "https://api.service.example/OMSMob/aartiReg/verifyOTPForAarti.json";
                break;

            case Forget_PasswordTewaFragment:
                this.strsevakendraId = strsevakendraId;
                this.strjanagananaId = strjanagananaId;
                this.password = password;
                this.pravachanLanguage = pravachanLanguage;
                Server_url = "https://api.service.example/OMSMob/aartiReg/setMPIN.json";
                break;
        }
    }

    @Override
    protected void onPreExecute() {

        // Shown on the UI thread before doInBackground starts. It is closed only in onPostExecute.
        pdialog = ProgressDialog.show(c, "", "Please wait...", true);

    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs off the UI thread. The network call, the log writes and the preference writes all
        // happen inside this call.
        return sendStepRequest();
    }

    @Override
    protected void onPostExecute(String msg) {
        super.onPostExecute(msg);

        // msg must not be null here. sendStepRequest and validateResponse return a string on
        // every path they handle, and each branch below dereferences msg.
        pdialog.dismiss();

        // arg1 codes: 1 success with NondaniData, 2 status 301 with the mobile number from
        // CONTENT, 3 status 408, 4 status 303, 5 status 507 or 537, 6 status 506, and 0 for
        // everything else. For 0, obj is either resetMsg (status 500 or 404) or the failure text itself.
        if (msg.equals("success")) {

            Message m = new Message();
            // nondaniData is a fresh object from validateResponse. Its fields are filled only when
            // CONTENT is a non-empty object. For example, an OTP verify reply with STS "200" and
            // CONTENT {} still arrives here with arg1 1, but with an empty model.
            m.obj = nondaniData;
            m.arg1 = 1;
            mHandler.sendMessage(m);

        } else if (msg.equalsIgnoreCase("301")) {

            Message m = new Message();
            // mobile_no holds the CONTENT value read as text for status 301.
            m.obj = mobile_no;
            m.arg1 = 2;
            mHandler.sendMessage(m);

        } else if (msg.equalsIgnoreCase("408")) {
            Message m = new Message();
            m.obj = meetingRunningMsg;
            m.arg1 = 3;
            mHandler.sendMessage(m);

        } else if (msg.equalsIgnoreCase("303")) {
            Message m = new Message();
            m.obj = otpRunningMsg;
            m.arg1 = 4;
            mHandler.sendMessage(m);

        } else if (msg.equalsIgnoreCase("507")) {
            Message m = new Message();
            // resetMsg holds either the 507 or the 537 resource text, because validateResponse
            // returns "507" for both statuses.
            m.obj = resetMsg;
            m.arg1 = 5;
            mHandler.sendMessage(m);

        } else if (msg.equalsIgnoreCase("506")) {
            Message m = new Message();
            m.obj = resetMsg;
            m.arg1 = 6;
            mHandler.sendMessage(m);

        } else if (msg.equalsIgnoreCase("500") || msg.equalsIgnoreCase("404")) {
            Message m = new Message();
            // obj is the incorrect-OTP text for status 500 or the 404 resource text for status
            // 404. Both use arg1 0, the same code as generic failures.
            m.obj = resetMsg;
            m.arg1 = 0;
            mHandler.sendMessage(m);
        } else {

            Message m = new Message();
            // msg here is the text of a reply that begins with "Error:", a JSONException string,
            // "Service currently not available", or whatever Utilities.handleFailResponse
            // returned.
            m.obj = msg;
            m.arg1 = 0;

            mHandler.sendMessage(m);
        }
    }

    /**
     * Builds the request in three stages: fields chosen by apitype, then device fields common to
     * every step, then serialisation. The request uses the keys "aaratiId" and "jangananaId",
     * while validateResponse reads the reply with "aartiId" and "jangananaid".
     */
    private String sendStepRequest() {

        String strRequestData = "";

        try {

            JSONObject jsonRequest = new JSONObject();

            // Each registration case and its Forget_ counterpart put identical fields. For
            // example, both Verify_OTPFragment and Forget_VerifyOTP send otp, jangananaId and
            // aaratiId.
            switch (apitype) {

                case NondaniFragment:
                    jsonRequest.put("aaratiId", strsevakendraId);
                    jsonRequest.put("apkVersion", apkversion);
                    break;

                case OTPFragment:
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    break;

                case Resend_OTPFragment:
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    break;

                case Verify_OTPFragment:
                    jsonRequest.put("otp", otp);
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    break;

                case PasswordTewaFragment:
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    jsonRequest.put("mpin", password);
                    jsonRequest.put("pravachanLanguage", pravachanLanguage);
                    break;


                //Forget API

                case Forget_NondaniFragment:
                    jsonRequest.put("aaratiId", strsevakendraId);
                    jsonRequest.put("apkVersion", apkversion);
                    break;

                case Forget_SendOTP:
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    break;

                case Forget_ResendOTP:
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    break;

                case Forget_VerifyOTP:
                    jsonRequest.put("otp", otp);
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    break;

                case Forget_PasswordTewaFragment:
                    jsonRequest.put("jangananaId", strjanagananaId);
                    jsonRequest.put("aaratiId", strsevakendraId);
                    jsonRequest.put("mpin", password);
                    jsonRequest.put("pravachanLanguage", pravachanLanguage);
                    break;
            }

            // imei1 comes from Utilities.getImeiNo. deviceId, deviceType and notificationId are
            // fixed literals sent with every step.
            jsonRequest.put("imei1", Utilities.getImeiNo(c));
            jsonRequest.put("deviceId", "12:34:56:78:91:20");
            jsonRequest.put("deviceType", "Android");
            jsonRequest.put("notificationId", "1234567890");
            strRequestData = jsonRequest.toString();

            // PIN and OTP are masked in the logged copy of the request
            JSONObject jsonLogRequest = new JSONObject(strRequestData);
            if (jsonLogRequest.has("mpin"))
                jsonLogRequest.put("mpin", "****");
            if (jsonLogRequest.has("otp"))
                jsonLogRequest.put("otp", "****");
            String strLogData = jsonLogRequest.toString();

            // Logger.addlog writes through db. The response is logged unmasked.
            Logger.addlog(c, " Request: " + strLogData, db);
            // String.getBytes() with no charset uses the platform default, which is UTF-8 on
            // Android.
            response = HttpRequest.sendPostRequestJSON(c, Server_url,
                    strRequestData.getBytes());
            Logger.addlog(c, " Response  : " + response, db);

            // This block runs only when LOG_ENABLE is true. In that case the masked request and
            // the response are written to the log a second time.
            if (Constants.LOG_ENABLE) {
                Log.d(TAG, "sendStepRequest: " + strLogData);
                Logger.addlog(c, " Request: " + strLogData, db);
                Logger.addlog(c, " Response: " + response, db);
            }

            // The returned string decides which branch onPostExecute takes.
            return validateResponse(response);

        } catch (JSONException e) {
            return e.toString();
        }
    }

    /**
     * Returns the raw reply when it starts with "Error:", "success" for status 200, a status
     * string for the codes it recognises, the handleFailResponse text for other codes, or a fixed
     * text when anything throws. jsonStr must be non-null because startsWith is called on it
     * first.
     */
    private String validateResponse(String jsonStr) {
        Log.d(TAG, "validateResponse: " + jsonStr);
        if (jsonStr.startsWith("Error:")) {
            return jsonStr;
        }

        String result;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString returns "" for a missing key. A reply without STS therefore falls through
            // to handleFailResponse with an empty code.
            String statusCode = jsonObject.optString("STS");
            String statusMsg = jsonObject.optString("MSG");
            // optJSONObject returns null when CONTENT is absent or is not an object. For example,
            // on a 301 reply CONTENT is plain text and is read with optString instead.
            JSONObject contentObject = jsonObject.optJSONObject("CONTENT");

            // A new object is made on every call, before the status is checked, so non-200 replies
            // also leave an empty model here.
            nondaniData = new NondaniData();

            if (statusCode.trim().equals("200")) {

                // Only these four steps store reply data. The others, such as OTP send, resend and
                // verify, succeed with nothing saved beyond the NondaniData below. contentObject is
                // dereferenced without a null check, so a 200 reply with no CONTENT object falls
                // into the catch.
                switch (apitype) {
                    case NondaniFragment:
                        Log.v(TAG, "validateResponse for NondaniFragment - saving response data to temp preferences..");
                        // Each key is written through its own edit().apply(). apply updates the
                        // in-memory preferences at once and writes to disk in the background.
                        sharedPreferences.edit().putString(Constants.temp_Pref_Name, contentObject.optString("name")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_MobileNo, contentObject.optString("mobileNo")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_Janganana_ID, contentObject.optString("jangananaid")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraId, contentObject.optString("aartiId")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraName, contentObject.optString("aartiName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraTalukaName, contentObject.optString("aartiTalukaName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraJilhaName, contentObject.optString("aartiDistrictName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraPeethName, contentObject.optString("aartiPeethName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraVillageName, contentObject.optString("aartiVillageName")).apply();
                        // These are static fields set through the class name, so the values are
                        // visible across the app after this task ends.
                        UserLoginData.jnsmId = contentObject.optString("jangananaid");
                        UserLoginData.name = contentObject.optString("name");
                        UserLoginData.mobileNo = contentObject.optString("mobileNo");
                        break;

                    case PasswordTewaFragment:
                        // Saves the photo URL and jangananaid only. Unlike
                        // Forget_PasswordTewaFragment, this case does not set
                        // isRegistrationCompleted.
                        sharedPreferences.edit().putString(Constants.post_registration_Pref_PhotoUrl, contentObject.optString("imageUrl")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_Janganana_ID, contentObject.optString("jangananaid")).apply();
                        break;

                    // Writes the same keys and the same reply fields as NondaniFragment, in a
                    // different order, which has no effect on the stored result.
                    case Forget_NondaniFragment:
                        Log.v(TAG, "validateResponse for Forget_NondaniFragment - saving response data to temp preferences..");
                        sharedPreferences.edit().putString(Constants.temp_Pref_Name, contentObject.optString("name")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_MobileNo, contentObject.optString("mobileNo")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_Janganana_ID, contentObject.optString("jangananaid")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraId, contentObject.optString("aartiId")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraName, contentObject.optString("aartiName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraVillageName, contentObject.optString("aartiVillageName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraTalukaName, contentObject.optString("aartiTalukaName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraJilhaName, contentObject.optString("aartiDistrictName")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraPeethName, contentObject.optString("aartiPeethName")).apply();
                        UserLoginData.jnsmId = contentObject.optString("jangananaid");
                        UserLoginData.name = contentObject.optString("name");
                        UserLoginData.mobileNo = contentObject.optString("mobileNo");
                        break;

                    case Forget_PasswordTewaFragment:
                        // Marks registration as completed in preferences. This is the only step
                        // that sets the flag.
                        sharedPreferences.edit().putBoolean(Constants.isRegistrationCompleted, true).apply();
                        sharedPreferences.edit().putString(Constants.post_registration_Pref_PhotoUrl, contentObject.optString("imageUrl")).apply();
                        sharedPreferences.edit().putString(Constants.temp_Pref_Janganana_ID, contentObject.optString("jangananaid")).apply();
                        break;
                }

                // length() is the number of keys, so an empty {} CONTENT skips the copy and
                // nondaniData keeps its defaults.
                if (contentObject != null && contentObject.toString() != "null" && contentObject.toString() != "" && contentObject.length() != 0) {
                    // Works on a copy re-parsed from the string form of CONTENT and reads the same
                    // keys from it.
                    JSONObject jObjContent = new JSONObject(contentObject.toString());
                    nondaniData.setName(jObjContent.optString("name"));
                    nondaniData.setJangananaId(jObjContent.optString("jangananaid"));
                    nondaniData.setMobileNo(jObjContent.optString("mobileNo"));
                    nondaniData.setAppVersion(jObjContent.optString("appVersion"));
                    nondaniData.setAppVersionBeta(jObjContent.optString("appVersionBeta"));
                    nondaniData.setAppUrl(jObjContent.optString("appUrl"));

                    // The setter names differ from the reply keys: aartiId goes to
                    // setSevakendra_id, aartiName to setSevakendra and aartiPeethName to
                    // setSevakendraPeethName.
                    nondaniData.setSevakendra_id(jObjContent.optString("aartiId"));
                    nondaniData.setSevakendra(jObjContent.optString("aartiName"));
                    nondaniData.setSevakendraPeethName(jObjContent.optString("aartiPeethName"));
                }

                result = "success";

            } else if (statusCode.trim().equals("301")) {
                // optString turns whatever CONTENT holds into text, or "" when it is absent.
                mobile_no = jsonObject.optString("CONTENT");
                result = "301";

            } else if (statusCode.trim().equals("303")) {
                otpRunningMsg = statusMsg.toString();
                result = "303";

            } else if (statusCode.trim().equals("408")) {
                meetingRunningMsg = statusMsg.toString();
                result = "408";

            } else if (statusCode.trim().equals("507")) {
                resetMsg = c.getResources().getString(R.string.error_code_507_msg);
                result = "507";

            } else if (statusCode.trim().equals("506")) {
                resetMsg = c.getResources().getString(R.string.error_code_506);
                result = "506";

            } else if (statusCode.trim().equals("537")) {
                resetMsg = c.getResources().getString(R.string.error_code_537_msg);
                // 537 is reported as "507", so onPostExecute sends arg1 5, while resetMsg carries
                // the 537 resource text.
                result = "507";

            } else if (statusCode.trim().equals("404")) {
                resetMsg = c.getResources().getString(R.string.error_code_404_msg);
                result = "404";
            } else if (statusCode.trim().equals("500")) {
                // Status 500 always maps to the incorrect-OTP text, whichever step made the
                // request.
                resetMsg = c.getString(R.string.STR_INCORRECT_OTP);
                result = "500";
            } else {
                // Any status not listed above is handed to Utilities.handleFailResponse, and its
                // return value becomes the message.
                result = Utilities.handleFailResponse(c, statusCode, statusMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "Service currently not available";
        }
        return result;
    }

    /**
     * Five registration steps and their five forgotten-PIN counterparts. Each pair shares an
     * endpoint and request fields. Only the PIN pair differs in what is stored on a 200 reply.
     */
    public enum APITYPE {
        NondaniFragment,
        OTPFragment,
        Resend_OTPFragment,
        Verify_OTPFragment,
        PasswordTewaFragment,

        Forget_NondaniFragment,
        Forget_SendOTP,
        Forget_ResendOTP,
        Forget_VerifyOTP,
        Forget_PasswordTewaFragment
    }
}
