/*
 * Posts a caller-built JSON string to the operator attendance endpoint in the background and
 * reports whether the server accepted it. sendRequest writes the request, the URL and the reply to
 * the database through Logger. validateResponse returns "success" for STS 200, the handler text
 * for other statuses, or a fixed message if parsing fails. onPostExecute dismisses the dialog and
 * posts the result string with arg1 1 on success and 0 otherwise.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

public class OperatorSyncController extends AsyncTask<Void, Void, String> {
	private Context c;
	private String Server_url = "https://app-service.example/OMSMob/aartiMob/appntAttendanceOperatorAarti.json";
	/**
	 * operatorMap is sent as-is, so it must already be the full JSON body.
	 */
	private String response = "", operatorMap;
	public Dialog pdialog;
	private Handler mHandler;
	private DBAdapter db;
	private String TAG = "OperatorSyncController";

	public OperatorSyncController(Context actv, String operatorMap,
			Handler handler, DBAdapter db) {
		c = actv;
		mHandler = handler;
		this.operatorMap = operatorMap;
		this.db = db;
	}

	@Override
	protected void onPreExecute() {
		pdialog = ProgressDialog.show(c, "", "Please wait...", true);
	}

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest();
	}

	private String sendRequest() {
		// Each run adds three log entries, in order: request body, URL, reply.
		Logger.addlog(c, operatorMap, db);
		response = HttpRequest.sendPostRequestJSON(c, Server_url,
				operatorMap.getBytes());
		Logger.addlog(c, Server_url, db);
		Logger.addlog(c, response, db);
		return validateResponse(response);

	}

	private String validateResponse(String response) {
		Log.d(TAG, "validateResponse: " + response);
		JSONObject jObj = null;
		if (response.startsWith("Error:")) {
			return response;
		}
		try {
			jObj = new JSONObject(response);

			String sts = jObj.optString("STS");
			String msg = jObj.optString("MSG");
			JSONObject content = jObj.optJSONObject("CONTENT");
			
			if (sts.trim().equals("200")) {				
					return "success";
			} else {
				return Utilities.handleFailResponse(c, sts, msg);
			}

		} catch (Exception e) {
			// Any exception, not only a JSON one, becomes the fixed "not available" text.
			e.printStackTrace();
			return "Service currently not available";
		}

	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		pdialog.dismiss();
		// This is an exact, case-sensitive match; on success obj still carries the string
		// "success".
		if (response.equals("success")) {
			Message msg = new Message();
			msg.obj = response;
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
