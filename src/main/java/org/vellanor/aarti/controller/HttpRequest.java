/*
 * Opens an HTTPS connection whose socket factory trusts only the certificate in R.raw.oms, posts
 * the JSON bytes and reads the whole reply body as UTF-8. The trust context is rebuilt on every
 * call. Failures come back as strings, not exceptions, so callers tell outcomes apart by text
 * prefixes.
 */
package org.vellanor.aarti.controller;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

import org.vellanor.aarti.R;
import org.vellanor.aarti.utils.Constants;

/**
 * JSON POST to the app's server over TLS that trusts only the CA in R.raw.oms.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";
    /**
     * Returned for every failure other than SSLException, including a bad URL, a refused
     * connection or a failure to read the certificate.
     */
    private static final String ERROR_105 = "Error: Please check GPRS availablity or the service is currently unavailable. Error Code : 105.";

    /**
     * Sends jsonBody with the token saved under "Authorization" (when there is one) and returns
     * the response body, for error statuses too. Never null: a TLS failure gives text starting
     * "110", any other failure text starting "Error:".
     */
    public static String sendPostRequestJSON(Context context, String url, byte[] jsonBody) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            // The certificate is read and the trust store is built again for each request.
            connection.setSSLSocketFactory(getSSLContext(context).getSocketFactory());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            String token = context.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).getString("Authorization", "");
            // The header is sent only for a non-empty token, so a token blanked after a 601 or 602
            // reply sends none.
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("Authorization", token);
            }
            OutputStream os = connection.getOutputStream();
            os.write(jsonBody);
            os.close();
            int code = connection.getResponseCode();
            // For statuses of 400 and above, getInputStream would throw, so the body is read from
            // the error stream instead; for example, a 404 still returns its body text.
            InputStream is = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getErrorStream can return null when the reply has no body, and the result is then
            // "".
            if (is != null) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                is.close();
            }
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (SSLException e) {
            Log.e(TAG, "sendPostRequestJSON: " + e.getMessage());
            return "110 " + e.getMessage();
        } catch (Exception e) {
            Log.e(TAG, "sendPostRequestJSON: " + e.getMessage());
            return ERROR_105;
        }
    }

    private static SSLContext getSSLContext(Context context) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = context.getResources().openRawResource(R.raw.oms);
        Certificate ca;
        try {
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store, which setCertificateEntry needs first.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; a null random source uses the
        // default one.
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext;
    }
}
