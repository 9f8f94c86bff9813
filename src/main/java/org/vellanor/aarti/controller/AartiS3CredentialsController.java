/*
 * Requests storage credentials for one aarti download and stores them. sendQrMetaDataRequest
 * builds the request from the constructor arguments plus the configured aarti language and posts
 * it. validateResponse parses the CONTENT object into an S3Model and saves it through
 * dbAdapter.setS3data. onPostExecute dismisses the dialog opened in onPreExecute and sends the
 * handler either the S3Model with arg1 1 or the error text with arg1 0.
 */
package org.vellanor.aarti.controller;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.Sevakendra;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.S3Model;
import org.vellanor.aarti.utils.Utilities;

public class AartiS3CredentialsController extends
		AsyncTask<String, Void, String> {

	private final Handler mHandler;
	String response;
	Context context;
	DBAdapter dbAdapter;
	public Dialog pdialog;
    private S3Model s3Model;
	private String artiId;
	private String downloadCount;
	private String artiName;

	public AartiS3CredentialsController(Handler mHandler, Context context,
                                        DBAdapter dbAdapter, String downloadCount, String artiId, String artiName) {

		this.mHandler = mHandler;
		this.context = context;
		this.dbAdapter = dbAdapter;
		this.artiId =  artiId;
		this.downloadCount =	downloadCount;
		this.artiName = artiName;
	}

	@Override
	protected void onPreExecute() {
			pdialog = ProgressDialog.show(context, "", "Please wait...", true);
	}

	@Override
	protected String doInBackground(String... values) {
		return sendQrMetaDataRequest();

	}

	private String sendQrMetaDataRequest() {
		JSONObject jsonObject = new JSONObject();
		Sevakendra sevakendra = dbAdapter.getSevakendras().get(0);
		// A missing download count, including the text "null" or an empty string, defaults to "3";
		// for example, a null argument sends artiDownloadCount "3".
		if(downloadCount == null || downloadCount.equals("null") || downloadCount.equals(""))
			downloadCount = "3";
		try {
			jsonObject.put("aartiId", artiId);
			jsonObject.put("artiDownloadCount", downloadCount);
			jsonObject.put("aartiName", artiName);
			// The language comes from the stored config value aartiLang, not from the constructor.
			jsonObject.put("language", dbAdapter.getConfigValue("aartiLang"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String toServerData = jsonObject.toString();
		response = HttpRequest.sendPostRequestJSON(context,
				"https://api.service.example/OMSMob/aartiMob/verifyQRMetaData.json",
				toServerData.getBytes());

		return validateResponse(response);
	}

	private String validateResponse(String resp) {
		if (resp.startsWith("Error:")) {
			return resp;
		}

		try {
			JSONObject jObj = new JSONObject(resp);

			String STS = jObj.optString("STS");
			String MSG = jObj.optString("MSG");
			JSONObject content = jObj.optJSONObject("CONTENT");

			if (STS.trim().equals("200")) {

				// A 200 reply without CONTENT still counts as success and leaves s3Model null, so
				// the handler can receive a null obj with arg1 1.
				if( content != null ){
					Gson gson = new Gson();
					s3Model = gson.fromJson(content.toString(), S3Model.class);
					dbAdapter.setS3data(s3Model);
				}
				return "Success";
			} else {
				String msgout = Utilities.handleFailResponse(context, STS, MSG);
				return msgout;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return "fail";
	}

	@Override
	protected void onPostExecute(String result)
	{
		// The dialog is dismissed unconditionally, because onPreExecute always shows it.
		pdialog.dismiss();
		if (result.equalsIgnoreCase("success"))
		{
			Message msg = new Message();
			msg.obj = s3Model;
			msg.arg1 = 1;
			// mHandler is used here without a null check, so this controller needs a handler.
			this.mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.obj = result;
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
		}

	}

}
