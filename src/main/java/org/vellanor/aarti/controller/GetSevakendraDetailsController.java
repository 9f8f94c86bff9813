/*
 * Sends the sevakendra id given at construction as {"sevakendraId": ...} to the search endpoint on
 * a background thread. validateResponse maps the reply: STS 200 returns "Success" and parses
 * CONTENT into skDetails with Gson. STS 537 and 404 load a localized text into resetMsg and return
 * the code. Other statuses go through Utilities.handleFailResponse, and any parse exception
 * returns "fail". onPostExecute then picks what to send.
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
import org.vellanor.aarti.R;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.payment.GetSevakedraDetails;
import org.vellanor.aarti.utils.Utilities;

/**
 * Looks up one sevakendra by id and posts the parsed GetSevakedraDetails with arg1 1, or arg1 0
 * with the error text.
 */
public class GetSevakendraDetailsController extends
		AsyncTask<String, String, String> {
	
	String Server_url = "https://app-service.example/OMSMob/payment/sevakendraSearchforPayment.json";

	ProgressDialog progressDialog;
	Context context;
	DBAdapter dbAdapter;
	String response;
	Handler handler;
	String sevakendraid;
	ArrayList<GetSevakedraDetails> sevakedraDetails;
	
	
	/**
	 * Stays null when STS is 200 but CONTENT is missing, so the success message then carries null
	 * in obj.
	 */
	private GetSevakedraDetails skDetails;
	
	/**
	 * Starts empty so onPostExecute can tell whether a status-specific text was stored.
	 */
	private String resetMsg = "";

	private static final String TAG = "SevakendraDetailsCon";

	public GetSevakendraDetailsController(DBAdapter dbAdapter,
			String sevakendraid, Handler handler, Context context) {
		this.dbAdapter = dbAdapter;
		this.handler = handler;
		this.context = context;
		this.sevakendraid = sevakendraid;
		sevakedraDetails = new ArrayList<>();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = ProgressDialog.show(context, "Please wait",
				"Loading...", true);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			JSONObject request = new JSONObject();

			// A null id makes JSONObject.put remove the key, so the body is then {}.
			request.put("sevakendraId", sevakendraid);

			String message = request.toString();

			Log.d(TAG, "GetAartiCountDtlController Request =====>" + message);
			Log.d(TAG, "GetAartiCountDtlController URL =====>" + Server_url);
			response = HttpRequest.sendPostRequestJSON(context, Server_url,
					message.getBytes());
			return validateResponse(response);

		} catch (JSONException e) {
			// Only put can throw JSONException here, and its text becomes the failure result.
			return e.toString();
		}
	}

	private String validateResponse(String response) {
		Log.d(TAG, "GetNewsDetailsController Response =====>"
				+ response.toString());
		JSONObject jObj = null;
		
		// Transport errors from HttpRequest start with "Error:" and pass straight through.
		if (response.startsWith("Error:")) {
			return response;
		}

		try {
			jObj = new JSONObject(response);

			String sts = jObj.optString("STS");
			String msg = jObj.optString("MSG");
			
			// trim() lets a status with surrounding spaces still match.
			if (sts.trim().equals("200")) {
				
				JSONObject content = jObj.optJSONObject("CONTENT");
				if(content != null){
					 skDetails= new Gson().fromJson(content.toString(), GetSevakedraDetails.class);
					
					
				} 
					// This returns with a capital S; onPostExecute ignores case, so it still
					// matches "success".
					return "Success";
			}
			else if(sts.trim().equals("537"))
			{
				// The code itself is returned so the success check fails, while the text for the
				// user travels in resetMsg.
				resetMsg = context.getResources().getString(R.string.error_code_537_msg);
				return "537";
			}
			else if(sts.trim().equals("404"))
			{
				resetMsg = context.getResources().getString(R.string.error_code_404_msg);
				return "404";
			}
			else{
				return Utilities.handleFailResponse(context, sts, msg);
			}

		} catch (Exception e) {
			// This catches any exception, including Gson parse errors, and returns the bare
			// "fail".
			e.printStackTrace();
			return "fail";
		}
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);

		progressDialog.dismiss();

		if (s.equalsIgnoreCase("success")) {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = skDetails;
			handler.sendMessage(msg);
		} else {
			Message message=new Message();
			message.arg1=0;
			// resetMsg holds the 537 and 404 texts; every other failure sends s itself.
			message.obj=resetMsg.isEmpty() ? s : resetMsg;
			handler.sendMessage(message);
		}
	}

}
