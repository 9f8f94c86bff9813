/*
 * Refreshes icon master data and the registered member list through WebCalls on a background
 * thread while a progress dialog is shown. It then reports to the Handler with arg1 1 and the text
 * "success", or with arg1 0 and an error text. Only the icon master reply is parsed, by
 * validateResponse. The member-list reply is checked only for whether it looks like JSON.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import org.vellanor.aarti.utils.Utilities;

public class RefreshManualController extends AsyncTask<String, Void, String> {

    private Handler mHandler;
    private final String jangananaId;
    private final Context context;
    private String TAG = "RefreshManualController";
    private Dialog pdialog;
    private String response;
    private String mpi;

    public RefreshManualController(Handler mHandler, Context context, String sevakendraId, String jangananaId) {
        this.mHandler = mHandler;
        this.context = context;
        this.jangananaId = jangananaId;
    }


    @Override
    protected void onPreExecute() {
        pdialog = ProgressDialog.show(context, "", "Please wait...", true);
    }

    @Override
    protected String doInBackground(String... params) {
        // The icon master response is validated; a member-list call that fails (it answers the
        // server's message, or an error text, instead of the JSON reply) is reported in its place.
        response = new WebCalls(context).getIconMasterData(context);
        String members = new WebCalls(context).getViewRegisteredMemberList(context);
        String result = validateResponse(response);
        // For example, if icon master validation gives "success" and the member call returns
        // "Error: …", that error text is returned and reported. If the member call returns "{…}",
        // "success" is returned.
        return result.equalsIgnoreCase("success") && members != null && !members.startsWith("{") ? members : result;

    }

    @Override
    protected void onPostExecute(String keyResult) {
        pdialog.dismiss();
        // The check ignores case, but the only success key that reaches here is the lowercase
        // "success" from validateResponse.
        if (keyResult.equalsIgnoreCase("success")) {
            Message msg = new Message();
            msg.obj = keyResult;
            msg.arg1 = 1;
            mHandler.sendMessage(msg);

        } else {

            Message msg = new Message();
            msg.obj = keyResult;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);

        }
    }


    /**
     * Maps the icon master reply to a key. Text starting with "Error:" passes through. STS "200"
     * with a CONTENT object gives "success", and STS "200" without one gives "500 No Data Found".
     * Other statuses go to Utilities.handleFailResponse, and unparsable JSON falls through to the
     * generic 105 error text.
     */
    private String validateResponse(String response) {
        if (response.startsWith("Error:")) {
            return response;
        } else {

            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String responseCode = jsonObject.optString("STS");
                String responseMessage = jsonObject.optString("MSG");
                jsonObject.optString("TKN");

                JSONObject contentObject = jsonObject.optJSONObject("CONTENT");

                // The status is trimmed before the comparison, and the presence of CONTENT is only
                // checked after the status is known to be 200.
                if (responseCode.trim().equals("200")) {
                    if (contentObject != null) {
                        return "success";
                    } else {

                        return "500 No Data Found";
                    }



                } else {
                    return Utilities.handleFailResponse(context, responseCode, responseMessage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
    }


}
