/*
 * Downloads a file over HTTPS on a background thread, saves it in an "OMS-Data" folder under the
 * app's file directory, and reports the outcome to the caller's Handler. The boolean given at
 * construction picks the mode. Receipt mode builds a receipt URL, trusts only a certificate
 * bundled as a raw resource, and saves Receipt.pdf. The other mode uses an ID card URL with the
 * platform's default trust and saves a JPG named from the first parameter. onPreExecute shows a
 * dialog, doInBackground returns "success" or an error text, and onPostExecute dismisses the
 * dialog and posts arg1 1 with the File or arg1 0 with the text.
 */
package org.vellanor.aarti.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.vellanor.aarti.R;
import org.vellanor.aarti.utils.Utilities;

/**
 * Downloads a payment receipt PDF or an ID card image
 * 
 */
public class DownloadPdfFile extends AsyncTask<String, Integer, String> {
	private static final String TAG = "DownloadPdfFile";
	Context mContext;
	private Handler mHandler;
	ProgressDialog progressDialog;
	/**
	 * Bytes written so far. It also drives the under-1 KB failure check after the read loop.
	 */
	int downloadedSize = 0;
	/**
	 * Content length the server reported, which is -1 when the server sends none.
	 */
	int totalsize;
	/**
	 * Percentage that only goes to the log; the dialog is indeterminate and never shows it.
	 */
	float per = 0;
	boolean isReceiptDownloading;
	
	/**
	 * Assigned in doInBackground before writing starts; onPostExecute sends it only on "success"
	 * and when it is non-null.
	 */
	File file = null;
	/**
	 * Base for the receipt URL only; the ID card URL uses its own host.
	 */
	private String Url = "https://app-service.example/OMSMob/";
	
	/**
	 * Creates the task with the activity context and the result handler
	 * @param ctx
	 * @param handler
	 * @param isReceiptDownloading
	 */
	public DownloadPdfFile(Context ctx, Handler handler, boolean isReceiptDownloading) {
		mContext = ctx;
		mHandler = handler;
		this.isReceiptDownloading = isReceiptDownloading;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(mContext,"", "Downloading...",
				true);
	}

	@Override
	protected String doInBackground(String... params) {
		
		String encryptedMobileNo = "";
		String downloadurl = "";
		// Both modes read params[0] and params[1], so the caller must pass at least two strings.
		// With fewer, the array access throws before the try below.
		if(isReceiptDownloading) {
			encryptedMobileNo = params[0];
			downloadurl = Url + "pdf/generatePayReceiptDoc.json?invoice_token=" + params[1];
		} else {
			encryptedMobileNo = params[0];
			downloadurl = "https://idcard-service.example:14251/JNMSIDCard/IDCard?Token=" + params[1];
		}
		
		try {
            Log.d(TAG, "doInBackground: " + downloadurl);
			HttpsURLConnection urlConnection;
			URL url;
			 // Receipt mode loads the raw certificate into an empty key store, which feeds a
			 // TrustManagerFactory and then a TLS SSLContext. That context's socket factory
			 // replaces the connection's default one.
			 if(isReceiptDownloading) {
                 Log.d("omssantsang", "sendGetRequestJSONHttps: inside ssl ");
				 // Load CAs from an InputStream
                 CertificateFactory cf = CertificateFactory.getInstance("X.509");
                 InputStream caInput = mContext.getResources().openRawResource(R.raw.oms);
                 Certificate ca;
                 try {
                     ca = cf.generateCertificate(caInput);
                     System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());

                 } finally {
                     caInput.close();
                 }

                 // Create a KeyStore containing our trusted CAs
                 String keyStoreType = KeyStore.getDefaultType();
                 KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                 // load(null, null) initialises an empty store; setCertificateEntry throws
                 // KeyStoreException on a store that was never loaded.
                 keyStore.load(null, null);
                 keyStore.setCertificateEntry("ca", ca);

                 // Create a TrustManager that trusts the CAs in our KeyStore
                 String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                 TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                 tmf.init(keyStore);

                 // Create an SSLContext that uses our TrustManager
                 SSLContext context = SSLContext.getInstance("TLS");
                 context.init(null, tmf.getTrustManagers(), null);

                 url = new URL(downloadurl);
                 urlConnection = (HttpsURLConnection) url.openConnection();
                 // This must happen before connect(), because the handshake uses whatever factory
                 // is set at that point.
                 urlConnection.setSSLSocketFactory(context.getSocketFactory());
			}
			else {
				// ID card mode keeps the default socket factory and hostname checks.
				url = new URL(downloadurl);
				urlConnection = (HttpsURLConnection) url.openConnection();
			}
			
			
			
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(true);
			urlConnection.connect();
			// mkdir creates only the last folder, so the directory from Utilities must already
			// exist.
			File SDCardRoot = new File(Utilities.getFileDirPath(mContext), "OMS-Data");
			if(!SDCardRoot.exists()){
				SDCardRoot.mkdir();
			}
			if(isReceiptDownloading) {
				// The name is fixed, so each receipt download overwrites the previous Receipt.pdf.
				file = new File(SDCardRoot, "Receipt.pdf");
			} else {
				// There is one image per mobile number value; downloading again for the same value
				// overwrites it.
				file = new File(SDCardRoot, "JNMSID_" + encryptedMobileNo +".jpg");
			}

			// The file is opened before the response is read, so an error while reading leaves a
			// partial or empty file in place.
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = urlConnection.getInputStream();
			totalsize = urlConnection.getContentLength();
			Log.d(TAG, "Starting File download..." +totalsize);
			// read returns up to 1 MB per call and -1 at end of stream, which ends the loop.
			byte[] buffer = new byte[1024 * 1024];
			int bufferLength = 0;
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// Example: 512000 of 1024000 bytes gives 50.0.
				per=((float)downloadedSize/totalsize)*100;
				Log.d(TAG, "Total File size  : " + (totalsize / 1024)+ " KB\n\nDownloading File " + (int) per + "% complete");
			}
			fileOutput.close();
			inputStream.close();
			urlConnection.disconnect();
			// Integer division makes any file under 1024 bytes count as failure, e.g.
			// 1023/1024 = 0; the file has still been written.
			if((downloadedSize/1024) == 0){
				return "Download Failed. User does not have valid ID Card!!";				
			}
			return "success";  

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			return "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}
	
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        } 
};

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// The dialog is dismissed on every outcome before the handler is told.
		progressDialog.dismiss();
		// Only this branch puts a File in obj; the other puts a String, so the handler must check
		// arg1 before casting obj.
		if(result.equals("success") && file != null)
		{
			Message msg = new Message();
			msg.arg1=1;
			msg.obj=file;
			mHandler.sendMessage(msg);
		}
		else
		{
			Message msg = new Message();
			msg.arg1=0;
			msg.obj=result;
			mHandler.sendMessage(msg);
		}
	}
	
	
}
