/*
 * Uploads one local file to an S3 bucket on a background thread while a blocking progress dialog
 * is shown. The access key, secret key, bucket name and key prefix come from the current login
 * record, each passed through PaymentSecurity.decrypt together with getUwLPZNpvpFvf9Eh.
 * doInBackground returns Success, the AWS client error message, or null for any other failure.
 * onPostExecute only dismisses the dialog, so this class does not act on that result.
 */
package org.vellanor.aarti.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;

import org.vellanor.aarti.activity.livesantsang.MD5Checksum;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.LoginData;

public class UploadFileS3Bucket extends AsyncTask<String, Void, String> {

	private static final String TAG = "UploadFileS3Bucket";

	private Context context;
	private File file;
	public Dialog pdialog;
	private String fileName;
	private DBAdapter dbAdapter;

	public UploadFileS3Bucket(Context context, File file, String fileName, DBAdapter dbAdapter) {
		this.context = context;
		this.file = file;
		this.fileName = fileName;
		this.dbAdapter = dbAdapter;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Shown on the UI thread before the upload starts; indeterminate until onPostExecute
		// dismisses it.
		pdialog = ProgressDialog.show(context, "", "Loading...", true);
	}

	@Override
	protected String doInBackground(String... strings) {
		LoginData loginData = dbAdapter.getCurrentLogin();
		PaymentSecurity paymentSecurity = new PaymentSecurity();
		try {
			String accessKey = paymentSecurity.decrypt(loginData.getS3UploadAccessKeySatsang(), loginData.getUwLPZNpvpFvf9Eh());
			String secretKey = paymentSecurity.decrypt(loginData.getS3UploadSecretSatsang(), loginData.getUwLPZNpvpFvf9Eh());
			String bucketName = paymentSecurity.decrypt(loginData.getS3BucketName(), loginData.getUwLPZNpvpFvf9Eh());
			String s3Path = paymentSecurity.decrypt(loginData.getS3UploadPathSatsang(), loginData.getUwLPZNpvpFvf9Eh());

			Log.d(TAG, "doInBackground: "+s3Path+" "+fileName + " "+file);

			AmazonS3Client s3client = Utilities.initialiseAWSConnection(accessKey, secretKey);
			Log.d(TAG, "doInBackground: timeOffset = "+s3client.getTimeOffset());
			// The object key is s3Path joined directly to fileName, so any separator must already
			// end s3Path.
			PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName , s3Path +fileName , file);
			putObjectRequest.setGeneralProgressListener(new ProgressListener() {
				@Override
				public void progressChanged(ProgressEvent progressEvent) {
					Log.d(TAG, "progressChanged: "+progressEvent.getEventCode());
				}
			});
			// Blocks this background thread until the upload completes or throws.
			PutObjectResult putObjectResult = s3client.putObject(putObjectRequest);

			String uploadedMd5 = putObjectResult.getContentMd5();

			// Compares a checksum of the local file from MD5Checksum.checkSum with the Content-MD5
			// the result reports. Only the log line depends on the match; Success is returned
			// either way.
			if (MD5Checksum.checkSum(file.getPath()).equalsIgnoreCase(uploadedMd5)) {
				Log.d(TAG, "Upload completed :  File Matched");
			}

			Log.d(TAG, "doInBackground: Upload completed");
			return "Success";
		} catch (AmazonClientException e) {
			e.printStackTrace();
			Log.e(TAG, "doInBackground: "+e.getMessage());
			return e.getMessage();
		}catch (Exception ex){
			ex.printStackTrace();
			Log.e(TAG, "doInBackground: "+ex.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		//dismiss dialog
		try {
			// Any exception from dismissing is ignored.
			pdialog.dismiss();
		} catch (Exception e) {

		}
	}
}
