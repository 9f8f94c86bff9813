/*
 * Fetches the santsang audio and video schedule for the first stored sevakendra, replaces the
 * locally stored satsang details with it, and reports the outcome to the caller's Handler.
 * onPreExecute shows an indeterminate progress dialog on the UI thread; doInBackground posts the
 * JSON request, records it through dbAdapter, and validateResponse parses the reply, storing the
 * TKN value as "Authorization" in shared preferences. onPostExecute dismisses the dialog and sends
 * a Message. The response and satsangModel fields carry state from the background step to
 * onPostExecute.
 */
package org.vellanor.aarti.activity.livesantsang.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.R;
import org.vellanor.aarti.controller.HttpRequest;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.satsangschedule.SatsangModel;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

public class GetSantsangScheduleController extends AsyncTask<String, Void, String> {
    Context context;
    String response;
    DBAdapter dbAdapter;
    public Dialog pdialog;
    private SatsangModel satsangModel;
    private String SERVER_URL = "https://service.example/OMSMob/santsangView/getAudioVideoData.json";
    private String TAG = GetSantsangScheduleController.class.getSimpleName();
    private Handler mHandler;
    private SharedPreferences mSharedPreferences;

    public GetSantsangScheduleController(Handler mHandler, Context context, DBAdapter dbAdapter) {
        super();
        this.mHandler = mHandler;
        this.context = context;
        this.dbAdapter = dbAdapter;
        mSharedPreferences = context.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdialog = ProgressDialog.show(context, "", "Loading...", true);
    }

    @Override
    protected String doInBackground(String... params) {
        return sendRequest();
    }

    private String sendRequest() {

        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException only leaves the id out of the request. With no sevakendra stored
            // there is nothing to ask for, and the handler is told there is no santsang.
            jsonObject.put("sevakendraId", dbAdapter.getSevakendras().get(0).getSevakendraId());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            return context.getString(R.string.err106);
        }
        // If put threw, the body is just "{}"; getBytes encodes it with the platform default
        // charset.
        String request = jsonObject.toString();
        response = HttpRequest.sendPostRequestJSON(context, SERVER_URL, request.getBytes());
        if (Constants.LOG_ENABLE) {
            Logger.addlog(context, TAG + "Request: " + request, dbAdapter);
            Logger.addlog(context, TAG + "Response: " + response, dbAdapter);
        }
        Log.d(TAG, TAG + "Response: " + response);
        String logRequest = "Request: " + request;
        logRequest = logRequest+" Url: "+SERVER_URL;
        logRequest = logRequest+" Response: "+response;
        // This API log is written on every call, whether or not LOG_ENABLE is set.
        dbAdapter.insertSantsangApiLogs(logRequest);
        return validateResponse();

    }

    private String validateResponse() {
        // This default is returned when the response is null, starts with "Error:", or throws
        // while being parsed.
        String responseDesc = "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        if (response != null && !response.startsWith("Error:")) {
            try {
                JSONObject jresp = new JSONObject(response);
                String status = jresp.optString("STS");
                String message = jresp.optString("MSG");
                String token = jresp.optString("TKN");
                JSONObject content = jresp.optJSONObject("CONTENT");
                // trim lets a padded " 200" pass; the old details and schedule are deleted only
                // once Gson has built a model, and before the insert, so the store ends up holding
                // just the new data.
                if (status.trim().equals("200") && content != null) {
                    satsangModel = new Gson().fromJson(content.toString(), SatsangModel.class);
                    if (satsangModel != null) {
                        dbAdapter.deleteSatsangDetails();
                        dbAdapter.deleteSatsangSchedule();
                        dbAdapter.insertSatsangDetails(satsangModel);
                    }
                    // optString gives an empty string when TKN is absent, so a success reply
                    // without a token blanks the saved Authorization.
                    mSharedPreferences.edit().putString("Authorization", token).apply();
                    responseDesc = "success";
                } else {
                    // Any other status, or a 200 without a CONTENT object, is turned into a
                    // message by handleFailResponse.
                    responseDesc = Utilities.handleFailResponse(context, status, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseDesc;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // Any exception from dismiss is swallowed so that the handler still receives the
            // result.
            pdialog.dismiss();
        } catch (Exception ignored) {

        }
        Message msg = new Message();
        // Success sends arg1 1 with the parsed model as obj; every other result, including the
        // err106 text returned when no sevakendra is stored, goes out with arg1 0 and the text as
        // obj.
        if (result != null && result.equalsIgnoreCase("success")) {
            msg.arg1 = 1;
            msg.obj = satsangModel;
            mHandler.sendMessage(msg);
        } else {
            msg.arg1 = 0;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }
}
