/*
 * Uploads all attendance records pending in the database and removes the ones the server accepted.
 * No dialog is shown, since onPreExecute is empty. sendAttendanceRequest reads the pending data
 * from dbAdapter, logs the request, URL and response through Logger, and posts it.
 * validateResponse picks which local rows to delete from the status code. onPostExecute shows a
 * toast on success and, if there is a handler, sends it the server MSG with arg1 1 or the error
 * text with arg1 0.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Logger;
import org.vellanor.aarti.utils.Utilities;

public class AttendanceSyncController extends
		AsyncTask<String, Void, String> {

	private final Handler mHandler;
	String response;
	Context context;
	DBAdapter dbAdapter;
	public Dialog pdialog;
	private JSONObject attendaceData;
	private String msgs;
	private String Server_url ="https://api.service.example/OMSMob/attendance/markAttendance.json";
	private String TAG = "AttendanceSyncController";
	private String content;

	public AttendanceSyncController(Handler mHandler, Context context, DBAdapter dbAdapter) {

		this.mHandler = mHandler;
		this.context = context;
		this.dbAdapter = dbAdapter;
		// Starts as an empty object, so attendaceData is not null before sendAttendanceRequest
		// replaces it with the stored data that the 504 branch later reads.
		attendaceData = new JSONObject();
	}

	@Override
	protected String doInBackground(String... values) {
		return sendAttendanceRequest();

	}

	private String sendAttendanceRequest() {
		Log.v(TAG, "inside sendAttendanceRequest");
		attendaceData = dbAdapter.getAttendaceData();

		String reqJson1 = attendaceData.toString();

		Log.d(TAG, "AttendanceSyncController Request " + reqJson1);
		Logger.addlog(context, "Request : "+reqJson1, dbAdapter);

		Logger.addlog(context, "Url : "+Server_url, dbAdapter);


		response = HttpRequest.sendPostRequestJSON(context, Server_url, reqJson1.getBytes());

		Log.d(TAG, "AttendanceSyncController response " + response);
		Logger.addlog(context, "Response "+response, dbAdapter);

		return validateResponse(response);

	}

	private String validateResponse(String resp)
	{

		if (resp.startsWith("Error:")) {
			return resp;
		}
		try {

			JSONObject jObj = new JSONObject(resp);

			String STS = jObj.optString("STS");
			String TKN = jObj.optString("TKN");
			msgs=jObj.optString("MSG");
			JSONObject cont = jObj.optJSONObject("CONTENT");

			// STS 200 means all records were accepted, so all stored attendance is deleted.
			if (STS.trim().equals("200"))
			{

				dbAdapter.deleteAttendaceData();

				return "success";
			}  else if (STS.trim().equals("504") && cont != null) {

				JSONArray failedArr = cont.optJSONArray("failedSlot");

				if(failedArr != null && failedArr.length() > 0) {

					JSONArray sentSlots = attendaceData.optJSONArray("attendanceSlotArray");

					if (sentSlots != null && sentSlots.length() > 0) {
						for(int i=0; i<sentSlots.length(); i++) {
							Object opt = sentSlots.opt(i);
							boolean isFailedSlot = false;

							for(int j=0; j<failedArr.length(); j++){
								// Slots are compared by their string form, ignoring case.
								if( failedArr.opt(j).toString().equalsIgnoreCase(opt.toString()) ){
									isFailedSlot= true;
								}
							}

							if( !isFailedSlot ) {
								Log.d(TAG, "validateResponse: delete " + opt.toString());
								dbAdapter.deleteAttendaceData(opt.toString());
							}
						}
					}
				}
				// A 504 counts as success even when nothing was deleted, such as when failedSlot
				// is empty or missing.
				return "success";
			} else if (STS.trim().equals("505")) {
				// STS 505 also clears all stored attendance and counts as success.
				dbAdapter.deleteAttendaceData();
				return "success";
			}

			else {
				String msgout = Utilities.handleFailResponse(context, STS, msgs);
				return msgout;
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		// Reached when the reply is not valid JSON; no local record is deleted.
		return "fail";

	}

	@Override
	protected void onPostExecute(String result)
	{
		if (result.equals("success")) {
			Toast.makeText(context, "Attendance synced successfully", Toast.LENGTH_SHORT).show();
			Message msg = new Message();
			msg.obj = msgs;
			msg.arg1 = 1;
			if(mHandler != null)
				mHandler.sendMessage(msg);
		} else {

			Message msg = new Message();
			msg.obj = result;
			msg.arg1 = 0;
			if(mHandler != null)
				mHandler.sendMessage(msg);
		}

	}

	@Override
	protected void onPreExecute() {
	}


}
