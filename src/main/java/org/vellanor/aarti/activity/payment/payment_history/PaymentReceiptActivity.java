/*
 * Shows a payment receipt PDF fetched over HTTPS and lets the user share it. onCreate finds the
 * views and sets up the toolbar, then viewReceipt builds a RemotePDFViewPager. Its custom
 * downloader runs on a background thread and trusts only the certificate authority that
 * getSSLContext loads from a raw resource. It writes the response to the destination path the
 * pager supplies. On completion, notifySuccessOnUiThread posts to the Handler created in
 * viewReceipt, sets a PDFPagerAdapter on the pager and stores the file in the shared field the
 * share button reads. The shouldHandleBack extra decides how back is handled.
 */
package org.vellanor.aarti.activity.payment.payment_history;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.utils.Utilities;

/**
 * Registered as the DownloadFile.Listener of the RemotePDFViewPager, so the library's success and
 * failure callbacks land here.
 */
public class PaymentReceiptActivity extends AppCompatActivity implements DownloadFile.Listener {

    private static final String TAG = "PaymentReceiptActivity";
    Context mContext;
    Button btn_back1, btn_share;
    PDFViewPager pdfViewPager;
    ProgressBar progressBar;
    /**
     * Null until a download succeeds; the share button does nothing while it is null or the file
     * is missing.
     */
    private File file;
    private boolean shouldHandleBack;
    private static final int BUFFER_LEN = 1024;
    private static final int KILOBYTE = 1024;
    private RemotePDFViewPager remotePDFViewPager;
    /**
     * Created in viewReceipt on the thread running onCreate, so posted work runs on the main
     * thread; the notify methods return silently while it is null.
     */
    private Handler uiThread;
    /**
     * 150 * 1024 = 153600 bytes; the download loop resets its running byte count once it passes
     * this.
     */
    private static final int NOTIFY_PERIOD = 150 * KILOBYTE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_receipt);
        mContext = PaymentReceiptActivity.this;
        btn_share = findViewById(R.id.btn_share);
        pdfViewPager = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.progressBar);
        btn_back1 = findViewById(R.id.btn_back1);
        initToolbar();
        // Called after the views are found, because viewReceipt makes progressBar visible.
        viewReceipt(getIntent());
        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is deferred until the bounce animation ends, so the animation is seen
                // before the screen changes.
                Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Take any action after completing the animation
                        onBackPressed();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                btn_back1.startAnimation(myAnim);
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);

                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Take any action after completing the animation
                        try {
                            // Sharing requires a completed download; before that the tap only
                            // plays the animation.
                            if (PaymentReceiptActivity.this.file != null && PaymentReceiptActivity.this.file.exists()) {
                                // FileProvider throws IllegalArgumentException when no provider is
                                // configured for this authority or path; the catch below turns
                                // that into the same toast.
                                Uri uri = FileProvider.getUriForFile(mContext, (mContext.getApplicationContext().getPackageName() + ".fileprovider"), file);

                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                // Limits the share to one fixed package; if it is absent,
                                // startActivity throws ActivityNotFoundException, which the catch
                                // reports.
                                shareIntent.setPackage("com.whatsapp");
                                // Lets the receiving app read the content URI without any storage
                                // permission.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(shareIntent);
                            }

                        } catch (Exception e) {
                            // Every exception in the block gets this message, including ones
                            // unrelated to the target app.
                            Toast.makeText(mContext, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                btn_share.startAnimation(myAnim);
            }
        });
    }

    private void viewReceipt(Intent dataIntent) {
        // Defaults to false, so back behaves normally unless the caller asks otherwise.
        shouldHandleBack = dataIntent.getBooleanExtra("shouldHandleBack", false);
        uiThread = new Handler();
        // The "url" extra is an invoice token appended as a query value; a missing extra is
        // concatenated as the text "null".
        final String remoteURL = "https://receipts.example/OMSMob/pdf/generatePayReceiptDocSatsang.json?invoice_token=" + dataIntent.getStringExtra("url");
        //initialize the view pager with our custom view pager
        remotePDFViewPager = new RemotePDFViewPager(this, new DownloadFile() {
            @Override
            public void download(String url, String destinationPath) {
                // Android forbids network calls on the main thread, so the transfer runs on its
                // own thread and reports back through uiThread.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream fileOutputStream = null;
                        InputStream inputStream = null;
                        try {
                            Log.d("omssantsang","sendGetRequestJSONHttps: inside ssl ");
                            File file = new File(destinationPath);
                            // The destination file is created before the connection opens, so a
                            // failed connection can leave an empty file at that path.
                            fileOutputStream = new FileOutputStream(file);

                            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
                            // A new context is built on every download, trusting only the CA in
                            // the raw resource instead of the platform store.
                            connection.setSSLSocketFactory(getSSLContext().getSocketFactory());
                            // Hostnames are still checked by the platform default verifier,
                            // wrapped in the hostnameVerifier field.
                            connection.setHostnameVerifier(hostnameVerifier);

                            //might be -1: server did not report the length
                            int fileLength = connection.getContentLength();

                            int downloadedBytes = 0;
                            byte[] data = new byte[BUFFER_LEN];
                            int count;
                            inputStream = new BufferedInputStream(connection.getInputStream());

                            // read returns -1 at end of stream, which ends the loop; any positive
                            // count is written in full.
                            while ((count = inputStream.read(data)) > 0) {
                                downloadedBytes += count;
                                fileOutputStream.write(data, 0, count);
                                // With full 1024-byte reads the count first exceeds 153600 after
                                // 151 reads (154624 bytes) and drops back to zero.
                                if (downloadedBytes > NOTIFY_PERIOD) {
                                    downloadedBytes = 0;
                                }
                            }
                            connection.disconnect();
                            // Closing before notifying ensures all bytes reach disk before the
                            // pager opens the file; closing again in finally is harmless.
                            fileOutputStream.close();

                            notifySuccessOnUiThread(url, destinationPath);
                        } catch (IOException e) {
                            // An IO error only hides the progress bar, leaving the pager empty.
                            notifyFailureOnUiThread(e);
                        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
                            // Setup errors from getSSLContext call neither notify method, so the
                            // progress bar stays visible.
                            e.printStackTrace();
                        } finally {
                            // Both streams are closed on every path; errors while closing are
                            // ignored.
                            try {
                                if (fileOutputStream != null) fileOutputStream.close();
                                if (inputStream != null) inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                });
                t.start();
            }
        }, remoteURL, this);

        //show a progress bar to indicate the download is in progress
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads the same receipt through the library's DownloadFileUrlConnectionImpl with a local
     * listener, using the platform's default trust rather than getSSLContext.
     */
    private void handleIntent(Intent intent) {
        // extract the URL with the PDF to be displayed
        final String remoteURL = "https://receipts.example/OMSMob/pdf/generatePayReceiptDocSatsang.json?invoice_token=" + intent.getStringExtra("url");
        shouldHandleBack = intent.getBooleanExtra("shouldHandleBack", false);
        //show a progress bar to indicate the download is in progress
        progressBar.setVisibility(View.VISIBLE);

        DownloadFile.Listener listener = new DownloadFile.Listener() {
            @Override
            public void onSuccess(String url, String destinationPath) {
                //on download complete, notify the adapter that the data has changed so that it pull the pdf from the storage
                Log.d(TAG, "onSuccess: " + url + " " + destinationPath);
                // Reads the file field, which is assigned before the download starts and points at
                // the same path passed to download.
                PDFPagerAdapter adapter = new PDFPagerAdapter(mContext, file.getPath());
                pdfViewPager.setAdapter(adapter);

                //hide the progress bar
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "onFailure: " + e.getLocalizedMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                // Unlike the class-level onFailure, this closes the screen after showing the
                // error.
                finish();
            }

            @Override
            public void onProgressUpdate(int progress, int total) {

            }
        };
        // A Handler made here is bound to the calling thread's looper, so listener callbacks run
        // there.
        final DownloadFileUrlConnectionImpl remoteFile = new DownloadFileUrlConnectionImpl(mContext, new Handler(), listener);

        //start downloading the file
        file = new File(Utilities.getFileDirPath(mContext)+"/SANTSANG_LOGS", intent.getStringExtra("url") + ".pdf");
        // The target is the app file directory plus SANTSANG_LOGS and the token with a ".pdf"
        // suffix.
        remoteFile.download(remoteURL, file.getPath());
    }

    /**
     * Byte progress from the library is ignored; the indeterminate progress bar is the only
     * feedback.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    /**
     * initialize the Toolbar
     */
    private void initToolbar() {
        TextView toolbartitle;
        Button btnHome, btnBack;
        toolbartitle = findViewById(R.id.toolbar_title);
        btnHome = findViewById(R.id.btn_home);
        btnBack = findViewById(R.id.btn_back);
        toolbartitle.setText("Payment Receipt");
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OmsDashboardActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task so the dashboard starts a
                // fresh one; finish then closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // When the launcher set the flag, back is routed through
        // OmsDashboardActivity.createHomeIntent instead of popping the stack.
        if (shouldHandleBack) {
            OmsDashboardActivity.createHomeIntent(mContext);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Library callback on completion: shows the PDF from disk and records it for sharing, as
     * notifySuccessOnUiThread does.
     */
    @Override
    public void onSuccess(String url, String destinationPath) {
        //on download complete, notify the adapter that the data has changed so that it pull the pdf from the storage
        PDFPagerAdapter adapter = new PDFPagerAdapter(mContext, destinationPath);
        pdfViewPager.setAdapter(adapter);

        //hide the progress bar
        progressBar.setVisibility(View.GONE);

        // Stored after display so the share button can find the downloaded file.
        file = new File(destinationPath);
    }

    @Override
    public void onFailure(Exception e) {
        // On failure only the progress bar is hidden; the screen stays open with an empty pager.
        progressBar.setVisibility(View.GONE);
    }

    protected void notifySuccessOnUiThread(final String url, final String destinationPath) {
        //notifying success on ui thread

        if (uiThread == null) return;
        // Posting moves adapter and view changes off the download thread, since views may only be
        // touched on the main thread.
        uiThread.post(() -> {
            PDFPagerAdapter adapter = new PDFPagerAdapter(mContext, destinationPath);
            pdfViewPager.setAdapter(adapter);

            //hide the progress bar
            progressBar.setVisibility(View.GONE);

            file = new File(destinationPath);
        });
    }
    protected void notifyFailureOnUiThread(final Exception exception) {
        //notifying failure on ui thread
        if (uiThread == null) return;
        // Failure handling on the UI side is limited to hiding the progress bar; the exception is
        // not shown.
        uiThread.post(() -> {
            progressBar.setVisibility(View.GONE);
        });
    }
    // Accepts only hosts that the platform verifies
    private final HostnameVerifier hostnameVerifier = (hostname, session) -> {
        // Delegates to the default verifier, so host names are checked as for any HTTPS
        // connection.
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    };
    /**
     * Builds a TLS context whose trust store holds only the certificate in R.raw.oms, so servers
     * chaining to other authorities fail the handshake.
     */
    private SSLContext getSSLContext() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        Log.d("omssantsang","sendGetRequestJSONHttps: inside ssl ");
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        InputStream caInput = getResources().openRawResource(R.raw.oms);
        Certificate ca;
        try {
            // generateCertificate parses one X.509 certificate from the stream; bad content throws
            // CertificateException to the caller.
            ca = cf.generateCertificate(caInput);
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
        } finally {
            // The resource stream is closed even when parsing fails.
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
        // The factory's trust managers accept exactly the chains anchored at the single "ca"
        // entry.
        tmf.init(keyStore);

// Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; null randomness uses the
        // default source.
        context.init(null, tmf.getTrustManagers(), null);

        return context;
    }
}
