/*
 * Posts a Gson-serialised PaymentInitiateRequest to the recharge-metadata endpoint on a background
 * thread while a progress dialog is shown, then parses the CONTENT of a 200 reply into a
 * PaymentInititateResponse. doInBackground reduces the reply to a key: "success", a bare status
 * code, or a message. onPostExecute turns that key into a Handler Message. arg1 1 carries the
 * parsed response object, arg1 2, 3 and 4 carry the status codes 301, 300 and 500, and arg1 0
 * carries any other text.
 */
package org.vellanor.aarti.controller;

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
import org.vellanor.aarti.model.payment.PaymentInitiateRequest;
import org.vellanor.aarti.model.payment.PaymentInititateResponse;
import org.vellanor.aarti.utils.Utilities;

public class PaymentInitiateController extends AsyncTask<String, String, String> {
    DBAdapter dbAdapter;
    Context context;
    Handler handler;
    ProgressDialog progressDialog;
    PaymentInitiateRequest paymentInitiateRequest;
    String response;
    /**
     * Set on the background thread in doInBackground and read in onPostExecute; it is only
     * meaningful when the key is "success".
     */
    PaymentInititateResponse paymentInititateResponse;
    String Url = "https://api.portal.example/OMSMob/payment/getSantasangRechargeTxnMetaInfo.json";
    private static final String TAG = "PaymentInitiateControll";

    public PaymentInitiateController(DBAdapter dbAdapter, Handler handler, Context context, PaymentInitiateRequest paymentInitiateRequest) {
        this.dbAdapter = dbAdapter;
        this.handler = handler;
        this.context = context;
        this.paymentInitiateRequest = paymentInitiateRequest;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog.show(context, "Please wait", "Loading...", true);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // Gson uses the request object's field names as the JSON keys, so renaming a field in
        // PaymentInitiateRequest changes the body the server receives.
        String requestJson = new Gson().toJson(paymentInitiateRequest, PaymentInitiateRequest.class);
        Log.d(TAG, "doInBackground: "+requestJson);
        response = HttpRequest.sendPostRequestJSON(context, Url, requestJson.getBytes());
        Log.d(TAG, "doInBackground: "+response);
        // A transport failure reported as text beginning with "Error:" is handed straight to
        // onPostExecute, which sends it with arg1 0.
        if (response.startsWith("Error:")) {
            return response;
        } else {
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Status values are compared ignoring case as strings, so only a literal "200"
                    // enters the parsing branch.
                    if (jsonObject.optString("STS").equalsIgnoreCase("200")) {
                        // optString("CONTENT") gives "" when the key is absent, which Gson parses
                        // to null, so the MSG is returned below.
                        paymentInititateResponse = new Gson().fromJson(jsonObject.optString("CONTENT"), PaymentInititateResponse.class);
                        if (paymentInititateResponse != null) {

                            return "success";
                        } else {
                            return jsonObject.optString("MSG");
                        }
                    } else if (jsonObject.optString("STS").equalsIgnoreCase("301")) {
                        return jsonObject.optString("STS");
                    }else if(jsonObject.optString("STS").equalsIgnoreCase("300")){
                        return jsonObject.optString("STS");
                    }
                    else if(jsonObject.optString("STS").equalsIgnoreCase("500")){
                        return jsonObject.optString("STS");
                    }
                    else {
                        // Any other status, for example "404", is turned into user-facing text by
                        // Utilities.handleFailResponse and ends up with arg1 0.
                        return Utilities.handleFailResponse(context, jsonObject.optString("STS"), jsonObject.optString("MSG"));

                    }



                } else {
                    return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when the reply is not valid JSON, because every branch of the try
            // returns.
            return "HTTP Error: Illegal Argument. Error Code : 106.";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialog.dismiss();
        // The codes must match the strings doInBackground returns; for example, a reply with STS
        // "300" yields the key "300", which produces arg1 3 with obj "300".
        if (s.equalsIgnoreCase("success")) {
            Message message = new Message();
            message.arg1 = 1;
            message.obj = paymentInititateResponse;
            handler.sendMessage(message);
        } else if(s.equalsIgnoreCase("301")){
            Message message = new Message();
            message.arg1 = 2;
            message.obj = s;
            handler.sendMessage(message);
        } else if(s.equalsIgnoreCase("300")){
            Message message = new Message();
            message.arg1 = 3;
            message.obj = s;
            handler.sendMessage(message);
        }
        else if(s.equalsIgnoreCase("500")){
            Message message = new Message();
            message.arg1 = 4;
            message.obj = s;
            handler.sendMessage(message);
        }
        else{
            // The fallback covers the "Error:" texts, the MSG of a 200 reply without content,
            // handleFailResponse output and the 106 error, all with arg1 0.
            Message message = new Message();
            message.arg1 = 0;
            message.obj = s;
            handler.sendMessage(message);
        }
    }
}
