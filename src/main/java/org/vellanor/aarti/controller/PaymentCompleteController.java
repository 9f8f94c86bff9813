/*
 * Reports a finished payment to the server. The PaymentCompleteRequest given at construction is
 * serialized with Gson and posted, and the reply is mapped to "success" or an error text. A null
 * Handler makes the task run with no dialog and notify no one. On STS 200 with CONTENT, the
 * response gets the server MSG, Utilities deletes the transaction file and
 * WebCalls.getIconMasterData is called, all before the task returns. onPostExecute then posts arg1
 * 1 with the PaymentCompleteResponse, or arg1 0 with the text.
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
import org.vellanor.aarti.model.payment.PaymentCompleteRequest;
import org.vellanor.aarti.model.payment.PaymentCompleteResponse;
import org.vellanor.aarti.utils.Utilities;

public class PaymentCompleteController extends AsyncTask<String, String, String> {
    PaymentCompleteRequest paymentCompleteRequest;
    PaymentCompleteResponse paymentCompleteResponse;
    DBAdapter dbAdapter;
    Context context;
    Handler handler;
    String response;
    String Url = "https://app-service.example/OMSMob/payment/pushSantsangRechargeTxnInfo.json";
    ProgressDialog progressDialog;
    private static final String TAG = "PaymentComplete";

    public PaymentCompleteController(DBAdapter dbAdapter, Handler handler, Context context, PaymentCompleteRequest paymentCompleteRequest) {
        this.dbAdapter = dbAdapter;
        this.handler = handler;
        this.context = context;
        this.paymentCompleteRequest = paymentCompleteRequest;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog exists only when a handler was given; onPostExecute checks the same condition
        // before dismissing it.
        if (handler != null) {
            progressDialog = ProgressDialog.show(context, "Please wait", "Loading...", true);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // Passing the class makes Gson serialize by the declared type.
        String requestJson = new Gson().toJson(paymentCompleteRequest, PaymentCompleteRequest.class);

        Log.d(TAG, "doInBackground: " + requestJson);
        response = HttpRequest.sendPostRequestJSON(context,
                Url, requestJson.getBytes());
        JSONObject jObj = null;
        Log.d(TAG, "doInBackground: " + response);
        // Transport errors from HttpRequest start with "Error:" and pass through unchanged.
        if (response.startsWith("Error:")) {
            return response;
        }
        if (response == null) {
            return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
        }
        try {
            jObj = new JSONObject(response);


            // STS is compared as text ignoring case. The non-200 branch checks 401, then 601 and
            // 602, and otherwise returns MSG.
            if (!jObj.optString("STS").equalsIgnoreCase("200")) {
                if (jObj.optString("STS").equalsIgnoreCase("401")) {
                    // 401 also deletes the transaction file before returning MSG. The success path
                    // below is the only other place that deletes it, so other failures leave it in
                    // place.
                    Utilities.deleteTranstnFile(context);
                    return jObj.optString("MSG");
                }
                if (jObj.optString("STS").equalsIgnoreCase("601")||jObj.optString("STS").equalsIgnoreCase("602")) {
                    // The status leads the text, "601-MSG" or "602-MSG", as the callers check.
                    return (jObj.optString("STS")+"-"+ jObj.optString("MSG"));
                }
                return jObj.optString("MSG");
            } else {
                JSONObject content = jObj.optJSONObject("CONTENT");
                if (content != null) {
                    paymentCompleteResponse = new Gson().fromJson(content.toString(), PaymentCompleteResponse.class);
                    if (paymentCompleteResponse != null) {
                        // The envelope's MSG is copied into the response object, so the handler
                        // receives it along with CONTENT.
                        paymentCompleteResponse.setMsg(jObj.optString("MSG"));
                        Utilities.deleteTranstnFile(context);
                        WebCalls webCalls = new WebCalls(context);
                        // This is called before returning, so it runs before onPostExecute.
                        webCalls.getIconMasterData(context);
                        return "success";
                    } else
                        return jObj.optString("MSG");
                } else {
                    // STS 200 without CONTENT is reported with the same text as a network failure.
                    return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "HTTP Error: Illegal Argument. Error Code : 106.";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // With no handler the result is dropped, so the server call and the steps above are the
        // only outcome.
        if (handler != null) {
            progressDialog.dismiss();
            if (s.equalsIgnoreCase("success")) {
                Message message = new Message();
                message.arg1 = 1;
                message.obj = paymentCompleteResponse;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.arg1 = 0;
                message.obj = s;
                handler.sendMessage(message);
            }

        }
    }
}
