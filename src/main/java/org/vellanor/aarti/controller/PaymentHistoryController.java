/*
 * Fetches the payment history for the first stored Sevakendra on a background thread while a
 * progress dialog is shown, then reports the outcome to the caller's Handler. onPreExecute shows
 * the dialog. doInBackground runs fetchPaymentHistory, which posts the request and hands the reply
 * to validateResponse. onPostExecute dismisses the dialog and sends one Message: arg1 1 with the
 * parsed PaymentHistoryModel, or arg1 0 with the error text.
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
import org.vellanor.aarti.model.PaymentHistoryModel;
import org.vellanor.aarti.utils.Utilities;

public class PaymentHistoryController extends AsyncTask<String, Void, String> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so onPreExecute must have run before
     * onPostExecute.
     */
    public Dialog pdialog;
    private final Handler mHandler;
    /**
     * Written on the background thread by validateResponse and read on the main thread in
     * onPostExecute; it stays null when a 200 reply carries no CONTENT object.
     */
    PaymentHistoryModel paymentHistoryModel;
    String response;
    Context context;
    DBAdapter dbAdapter;

    public PaymentHistoryController(Handler mHandler, Context context, DBAdapter dbAdapter) {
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
        return fetchPaymentHistory();
    }

    /**
     * Builds the JSON body, posts it, and returns the key that validateResponse derives from the
     * raw reply.
     */
    private String fetchPaymentHistory() {
        JSONObject jsonReqDataObj = new JSONObject();
        try {
            // Sends only the first Sevakendra returned by the database; with none stored, the
            // request goes without an id and the server's answer is reported.
            jsonReqDataObj.put("sevakendraId", dbAdapter.getSevakendras().get(0).getSevakendraId());
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        String requestString = jsonReqDataObj.toString();

        String webURL = "https://api.portal.example/OMSMob/payment/santsangPaymentHistory.json";
        response = HttpRequest.sendPostRequestJSON(context, webURL, requestString.getBytes());
        return validateResponse(response);
    }

    /**
     * Maps the raw reply to a result key. Text starting with "Error:" is passed through unchanged.
     * STS "200" gives "Success", any other STS goes to Utilities.handleFailResponse, and a reply
     * that cannot be parsed as JSON gives "fail".
     */
    private String validateResponse(String response) {

        Log.d("PaymentHistory", "PaymentHistory " + response.toString());
        if (response.startsWith("Error:")) {
            return response;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String responseCode = jsonObject.optString("STS");
                String responseMessage = jsonObject.optString("MSG");

                // The status is trimmed first, so a value such as " 200 " still counts as success.
                if (responseCode.trim().equals("200")) {
                    JSONObject paymentHistoryObj = jsonObject.optJSONObject("CONTENT");
                    // A 200 reply without a CONTENT object still returns "Success", and the
                    // Handler then receives arg1 1 with a null model.
                    if (paymentHistoryObj != null) {
                        paymentHistoryModel = new Gson().fromJson(paymentHistoryObj.toString(), PaymentHistoryModel.class);
                    }
                    return "Success";

                } else {
                    return Utilities.handleFailResponse(context, responseCode, responseMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "fail";
    }

    @Override
    protected void onPostExecute(String result) {
        pdialog.dismiss();
        // Ignoring case is what lets the "Success" from validateResponse match here. "fail" and
        // every other text go to the arg1 0 branch.
        if (result.equalsIgnoreCase("success")) {
            Message msg = new Message();
            msg.obj = paymentHistoryModel;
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
