/*
 * Fetches the OTP sender list for the janganana id passed as the task's first parameter. The id is
 * posted as {"jangananaId": ...}. On STS 200, each lstDto entry under CONTENT is parsed with Gson
 * into an OtpSenderList, given CONTENT's isNonPadadhikari value, and added to otpSenderLists.
 * onPostExecute dismisses the dialog and posts the list with arg1 1, or the failure text with arg1
 * 0.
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

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.OtpSenderList;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class OtpSenderListController extends AsyncTask<String, Void, String> {
	Context context;
	private String Server_url = "https://app-service.example/OMSMob/registration/getOtpSenderList.json";
	/**
	 * Filled only by validateResponse, and it may still be empty on success.
	 */
	private ArrayList<OtpSenderList> otpSenderLists = new ArrayList<>();
	private Handler mHandler;
	public Dialog pdialog;
	private WebCalls webCalls;
	String response;
	SharedPreferences mSharedPreferences;
	DBAdapter dbAdapter;
	private String TAG = "OtpSenderListController";

	
	
	public OtpSenderListController(Handler handler, WebCalls webCalls, Context context, DBAdapter dbAdapter) {
		this.context = context;
		this.dbAdapter = dbAdapter;
		mHandler = handler;
		this.webCalls = webCalls;
		mSharedPreferences = context.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
		
	}

	@Override
	protected void onPreExecute() {
		pdialog = ProgressDialog.show(context, "", "Please wait...", true);
	}

	@Override
	protected String doInBackground(String... params) {
		// The task must be started with at least one string, the id.
		String result = sendOtpSenderListRequest(params[0]);
		return result;
	}


	private String sendOtpSenderListRequest(String jangananaId) {
		try {
			JSONObject request = new JSONObject();

			request.put("jangananaId", jangananaId);

			String message = request.toString();

			Log.d(TAG, "OtpSenderListController Request =====>" + message);
			response = HttpRequest.sendPostRequestJSON(context, Server_url,
					message.getBytes());
			return validateResponse(response);

		} catch (JSONException e) {
			return e.toString();
		}
	}


	
	private String validateResponse(String response) {
		JSONObject jObj = null;
		Log.d(TAG, "OtpSenderListController Response =====>"
				+ response.toString());
		if (response.startsWith("Error:")) {
			return response;
		}
		try {
			jObj = new JSONObject(response);

			String sts = jObj.optString("STS");
			String msg = jObj.optString("MSG");
			if (sts.trim().equals("200")) {

				JSONObject content = jObj.optJSONObject("CONTENT");
				// STS 200 with CONTENT missing or empty, or with no lstDto array, still returns
				// "Success" with an empty list.
				if (content != null) {
					if(content.length()>0) {

						// optString gives an empty text when the flag is absent, and every entry
						// in the loop gets the same value.
						String nonPadadhikari = content.optString("isNonPadadhikari");
						JSONArray lstDTos = content.optJSONArray("lstDto");
						if(lstDTos!=null) {
							for (int j=0; j< lstDTos.length(); j++) {
								// getJSONObject throws if an entry is not an object. The catch
								// below then returns "fail", and entries already added stay in the
								// list but are not sent.
								JSONObject jOtpSender= lstDTos.getJSONObject(j);
								OtpSenderList model= new Gson().fromJson(jOtpSender.toString(), OtpSenderList.class);
								model.setIsNonPadadhikari(nonPadadhikari);
								otpSenderLists.add(model);
							}
						}
					}
				}
				return "Success";

			} else {
				return Utilities.handleFailResponse(context, sts, msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}

	}

	@Override
	protected void onPostExecute(String result) {
		Log.d(TAG, "================"+result);
		pdialog.dismiss();
		// The comparison ignores case, so it matches the "Success" returned above.
		if (result.equalsIgnoreCase("success")) {
			Message msg = new Message();
			msg.obj = otpSenderLists;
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
