/*
 * Posts an empty JSON object to the payment scheme endpoint in the background and turns the reply
 * into a GetPaymentSchemaResponse. A reply with STS 200 and a CONTENT object is parsed with Gson
 * and added to a list, and the task returns "success". Other statuses go through
 * Utilities.handleFailResponse. onPostExecute dismisses the dialog and posts arg1 1 with the list,
 * or arg1 0 with the error text.
 */
package org.vellanor.aarti.controller;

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
import org.vellanor.aarti.model.payment.GetPaymentSchemaResponse;
import org.vellanor.aarti.utils.Utilities;

public class GetPaymentSchemeController extends AsyncTask<String, String, String> {
    /**
     * Holds at most one parsed entry, since the task runs once. The list itself, not the entry, is
     * what the handler receives.
     */
    ArrayList<GetPaymentSchemaResponse> schemaResponse;
    DBAdapter dbAdapter;
    Context context;
    Handler handler;
    String response;
    String Url = "https://app-service.example/OMSMob/payment/getPaymentSchemesForSatsang.json";
    ProgressDialog progressDialog;
    private static final String TAG = "SchemeController";

    public GetPaymentSchemeController(DBAdapter dbAdapter, Handler handler, Context context) {
        this.dbAdapter = dbAdapter;
        this.handler = handler;
        this.context = context;
        schemaResponse = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "Please wait", "Loading...", true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONObject jsonObject = new JSONObject();
        Log.d(TAG, "doInBackground: blank request " + jsonObject);
        response = HttpRequest.sendPostRequestJSON(context,
                Url, jsonObject.toString().getBytes());
        JSONObject jObj = null;
        Log.d(TAG, "doInBackground: " + response);
        // Transport errors from HttpRequest arrive as text starting with "Error:" and pass through
        // unchanged.
        if (response.startsWith("Error:")) {
            return response;
        }
        if (response == null) {
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        }
        try {
            jObj = new JSONObject(response);

            String sts = jObj.optString("STS");
            String msg = jObj.optString("MSG");
            // STS is compared as text. STS 200 without CONTENT returns MSG, which is not
            // "success", so the handler gets arg1 0 with that message.
            if (jObj.optString("STS").equalsIgnoreCase("200")) {
                JSONObject content = jObj.optJSONObject("CONTENT");
                if (content != null) {
                    GetPaymentSchemaResponse getPaymentSchemaResponse= new Gson().fromJson(content.toString(), GetPaymentSchemaResponse.class);
                    schemaResponse.add(getPaymentSchemaResponse);
                } else {
                    return jObj.optString("MSG");
                }
                return "success";
            }else{
                return Utilities.handleFailResponse(context, sts, msg);
            }
        } catch (JSONException e) {
            // Malformed JSON gives a fixed error-code text instead of the parser's message.
            e.printStackTrace();
            return "HTTP Error: Illegal Argument. Error Code : 106.";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // The comparison ignores case, so any returned text equal to "success" in any case counts
        // as success.
        if (s.equalsIgnoreCase("success")) {
            Message message = new Message();
            message.arg1 = 1;
            message.obj = schemaResponse;
            handler.sendMessage(message);
        } else {
            Message message=new Message();
            message.arg1=0;
            message.obj=s;
            handler.sendMessage(message);
        }
    }
}
