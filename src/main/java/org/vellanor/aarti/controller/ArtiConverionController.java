/*
 * Asks the server to convert the aarti whose id is given to the constructor, and reports back
 * through a Handler. doInBackground posts a JSON body holding that id. On STS 200,
 * validateResponse keeps the MSG text and the returned mobileNo as a Pair and starts the icon
 * master data fetch through WebCalls. onPostExecute dismisses the progress dialog and sends that
 * Pair with arg1 1, or the error text with arg1 0.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Utilities;

public class ArtiConverionController extends AsyncTask<Void, Void, String> {

    private Handler mHandler;
    private Pair<String, String> messageAndMobileNo;
    public Dialog pdialog;
    private Context context;
    private String Server_url = "https://api.service.example/OMSMob/aartiMob/getReqAartiConversion.json";
    private String response = "",artiId;
    private DBAdapter db;
    private String TAG = "ArtiConverionController";
    private String operatorMap;

    public ArtiConverionController(Context context, String artiId, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
        this.operatorMap = operatorMap;
        this.db = db;
        this.artiId= artiId;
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
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries only the id, under the key aaratiId.
            jsonObject.put("aaratiId", artiId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reqJson = jsonObject.toString();
        response = HttpRequest.sendPostRequestJSON(context, Server_url, reqJson.getBytes());

        Log.d(TAG,"ArtiConverionController Req: "+reqJson);
        Log.d(TAG, "validateResponse: " + response);
        return validateResponse(response);
    }

    private String validateResponse(String resp) {
        Log.d(TAG, "validateResponse: " + resp);
        // Transport failures starting with "Error:" skip parsing and go straight to the handler as
        // the failure text.
        if (resp.startsWith("Error:")) {
            return resp;
        }

        try {

            JSONObject jObj = new JSONObject(resp);

            String STS = jObj.optString("STS");
            String MSG=jObj.optString("MSG");

            JSONObject jcontent = jObj.optJSONObject("CONTENT");

            if (STS.trim().equals("200")) {
                // On 200, CONTENT must hold mobileNo. If CONTENT is absent or lacks it, the
                // exception is caught and the fixed unavailable message is returned instead of
                // success.
                messageAndMobileNo = new Pair<>(MSG, jcontent.getString("mobileNo"));
                // The icon master data request is started from this background thread before
                // success is returned.
                new WebCalls(context).getIconMasterData(context);
                return "success";
            } else {


                return Utilities.handleFailResponse(context, STS, MSG);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after a parse or lookup exception; the handler receives this text as obj
        // with arg1 0.
        return "Service currently not available";

    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        pdialog.dismiss();

        // This is an exact, case-sensitive match against the lowercase "success" returned by
        // validateResponse.
        if (result.equals("success"))
        {
            Message msg = new Message();
            msg.obj = messageAndMobileNo;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.obj = result;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }

    }
}
