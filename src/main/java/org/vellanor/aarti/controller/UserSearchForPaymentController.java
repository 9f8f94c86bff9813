/*
 * Searches the server for users matching a keyword and returns the parsed matches to a Handler.
 * doInBackground posts the keyword as searchString, and validateResponse parses each element of
 * the CONTENT array with Gson into a UserSearchForPayment, appending it to the list field.
 * onPostExecute dismisses the progress dialog and sends that list with arg1 1 after "Success", or
 * the failure text with arg1 0. The list is filled on the worker thread and read only in
 * onPostExecute, after doInBackground has finished.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.UserSearchForPayment;
import org.vellanor.aarti.utils.Utilities;

public class UserSearchForPaymentController extends AsyncTask<String, Void, String> {
    public Dialog pdialog;
    Context context;
    String response;
    private Handler mHandler;
    DBAdapter dbAdapter;
    private String Server_url = "https://portal.example/OMSMob/payment/userSearchForPayment.json";
    /**
     * Created with the task and only appended to; because an AsyncTask runs once, it holds the
     * results of a single search.
     */
    private ArrayList<UserSearchForPayment> userSearchForPaymentsArrayList = new ArrayList<UserSearchForPayment>();
    /**
     * Holds only the most recently parsed element; every parsed element is also in the list.
     */
    private UserSearchForPayment userSearchForPayment;
    private String TAG = "UserSearchForPaymentController";

    public UserSearchForPaymentController(Handler handler, Context context, DBAdapter dbAdapter) {
        this.mHandler = handler;
        this.context = context;
        this.dbAdapter = dbAdapter;
    }

    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(context, "", "Please wait...",
                true);
    }

    @Override
    protected String doInBackground(String... strings) {

        // Only the first argument is read, as the search keyword, so execute must be given at
        // least one string.
        return searchUsers(strings[0]);

    }

    private String searchUsers(String searchKeyword) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("searchString", searchKeyword);
            String jsonStr = jsonObject.toString();
            Log.d(TAG, "UserSearchForPaymentController Request =====>" + jsonStr);
            response = HttpRequest.sendPostRequestJSON(context, Server_url, jsonStr.getBytes());
            return validateResponse(response);
        } catch (JSONException e) {
            return e.toString();
        }
    }

    private String validateResponse(String response) {
        Log.d(TAG, "UserSearchForPaymentController Response =====>" + response.toString());
        // A reply starting with "Error:" is returned unchanged as the failure text.
        if (response.startsWith("Error:"))
            return response;
        try {
            JSONObject jsonObj = new JSONObject(response);
            String sts = jsonObj.optString("STS");
            String msg = jsonObj.optString("MSG");
            if (sts.trim().equals("200")) {
                // getJSONArray throws when CONTENT is missing or not an array, and the catch below
                // turns that into "fail"; an empty array gives "Success" with an empty list.
                JSONArray contentArray = jsonObj.getJSONArray("CONTENT");
                if (contentArray.length() > 0) {
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject jsonObject = contentArray.getJSONObject(i);
                        Gson gson = new Gson();
                        userSearchForPayment = gson.fromJson(jsonObject.toString(), UserSearchForPayment.class);
                        userSearchForPaymentsArrayList.add(userSearchForPayment);

                    }
                }

                return "Success";
            } else
                return Utilities.handleFailResponse(context, sts, msg);
        } catch (Exception e) {
            // If an element fails to parse midway, earlier matches stay in the list, but the
            // handler receives "fail" and not the list.
            e.printStackTrace();
            return "fail";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        Log.d(TAG, "================" + response);

        // dismiss the progress dialog
        pdialog.dismiss();
        // show the list loaded

        if (response.equalsIgnoreCase("success")) {
            // Success is matched ignoring case, and the handler receives the list field itself as
            // obj.
            Message msg = new Message();
            msg.obj = userSearchForPaymentsArrayList;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.obj = response;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }

}
