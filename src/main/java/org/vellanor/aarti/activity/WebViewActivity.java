/*
 * Shows a receipt PDF downloaded over HTTPS and lets the user submit a conversion request for the
 * id passed in the intent. onCreate reads the id and name extras, then initUI wires the buttons
 * and calls viewReceipt, whose custom DownloadFile writes the response to the pager's destination
 * path on a background thread. That thread trusts only the certificate bundled as a raw resource
 * and reports back through uiThread, which installs the pager adapter and reveals the proceed
 * button. Proceeding runs ArtiConverionController, whose Handler message opens either a success
 * dialog or an error dialog.
 */
package org.vellanor.aarti.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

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
import org.vellanor.aarti.controller.ArtiConverionController;
import org.vellanor.aarti.utils.Utilities;

public class WebViewActivity extends AppCompatActivity implements DownloadFile.Listener {

    private Context mContext;
    private TextView toolbar_title;
    private Button btn_back,btn_proceed;

    private PDFView pdfView;
    /**
     * The id from the intent is appended directly to this base, so an id of 42 yields a request
     * ending in arid=42.
     */
    private String receiptBaseUrl = "https://oms.sampleorg.example/OMSMob/pdf/generateSantsangApprovalReceiptDoc.json?arid=";
    private String aratiname,artiId;
    private PDFViewPager pdfViewPager;
    private RemotePDFViewPager remotePDFViewPager;
    private ProgressBar progressBar;
    private File file;
    private Button btn_home, btn_toolbar_back;
    private static final int BUFFER_LEN = 1024;
    private Handler uiThread;
    private ProgressDialog progDailog;

    private static final int KILOBYTE=1024;
    /**
     * 1024 * 150 = 153600 bytes.
     */
    private static final int NOTIFY_PERIOD=KILOBYTE*150;
    /**
     * Accepts a host only if the platform verifier passes it.
     */
    private final HostnameVerifier hostnameVerifier = (hostname, session) -> {
        // Set on every download connection next to the socket factory from getSSLContext, so
        // certificate trust is narrowed while hostname checks stay those of the platform.
        HostnameVerifier hv =
                HttpsURLConnection.getDefaultHostnameVerifier();
        return hv.verify(hostname, session);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The PDF_URL extra carries the id, not a full URL; it is used both as the receipt query
        // parameter and as the id submitted in callSubmitConfirmation.
        artiId = getIntent().getStringExtra("PDF_URL");
        aratiname = getIntent().getStringExtra("AR_NAME");
        mContext = this;
        initUI();

    }

    private void initUI() {
        toolbar_title = findViewById(R.id.toolbar_title);
        btn_back = findViewById(R.id.webBackBtn);
        btn_proceed = findViewById(R.id.webProceedBtn);
        pdfViewPager = findViewById(R.id.pdfView);
        progressBar=findViewById(R.id.progressBar);
        btn_home=findViewById(R.id.btn_home);
        btn_toolbar_back=findViewById(R.id.btn_back);

        toolbar_title.setText("विनंती अर्ज");
        btn_back.setOnClickListener(view -> onBackPressed());

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSubmitConfirmation();
            }
        });

        btn_toolbar_back.setOnClickListener(view -> onBackPressed());
        btn_home.setOnClickListener(view -> {
            Intent intent=new Intent(mContext, OmsDashboardActivity.class);
            // These flags clear the task, so the dashboard becomes its only activity and back does
            // not return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        });

        try {
            String receiptUrl=receiptBaseUrl+artiId;
            // Only starts the download; the pager is filled later, when the background thread
            // posts its result.
            viewReceipt(receiptUrl);
            // pdfView is never assigned, so this call throws and lands in the catch below.
            pdfView.fromUri( Uri.parse(receiptUrl) ).load();
        } catch (Exception e) {
            // failures here are ignored; the receipt is shown through the pager
        }
    }

    private void callSubmitConfirmation() {
        // With no id there is nothing to submit, so the screen closes instead.
        if (artiId == null) {
            finish();
            return;
        }
        // The Handler is created here on the main thread, so the controller's result is handled
        // where views can be touched; arg1 of 1 means success, anything else means obj holds an
        // error string.
        new ArtiConverionController(mContext, artiId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 1) {
                    // On success obj is cast to a Pair whose first value is the message text and
                    // whose second is used as a phone number.
                    showSuccess((Pair<String, String>) msg.obj);
                } else {
                    final String errorMsg = (String) msg.obj;
                    Utilities.showErrorDialog(mContext, mContext.getString(R.string.label_error), errorMsg, false);
                }
            }
        }).execute();
    }


    private void showSuccess(Pair<String, String> msgToShow) {

        final  Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        // The window animation and transparent background are set before setContentView so the
        // popup draws with the custom layout's own shape.
        dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_show_conversion_popup);
        TextView tv_artiName = (TextView) dialog.findViewById(R.id.tv_artiName);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msgg);
        tv_msg.setText(msgToShow.first);
        tv_artiName.setText(aratiname);
        // Back presses and outside taps do not close it; only the OK button dismisses it, and that
        // also finishes the activity.
        dialog.setCancelable(false);
        Button btnCall = (Button) dialog.findViewById(R.id.btn_call);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_photo_edit);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                WebViewActivity.this.finish();
            }
        });

        btnCall.setOnClickListener(view -> {
            try {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call.
                Intent callIntent = new Intent( Intent.ACTION_VIEW);
                callIntent.setData( Uri.parse("tel:" + msgToShow.second));
                startActivity(callIntent);
            } catch (Exception e) {
                Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }


    private void viewReceipt(String fileUrl){
        // Created on the main thread, because initUI calls this from onCreate; the notify methods
        // post their view updates to it.
        uiThread = new Handler();
        // The pager gets this DownloadFile, whose download(url, destinationPath) fetches the file
        // itself and reports through notifySuccessOnUiThread and notifyFailureOnUiThread.
        remotePDFViewPager = new RemotePDFViewPager(this, new DownloadFile() {
            @Override
            public void download(final String url, final String destinationPath) {
                // Network and file I/O run on a new thread so the main thread is not blocked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream fileOutputstream = null;
                        HttpsURLConnection connection = null;
                        try {
                            Log.d("omssantsang","sendGetRequestJSONHttps: inside ssl ");

                            File file = new File(destinationPath);
                            fileOutputstream = new FileOutputStream(file);
                            connection =
                                    (HttpsURLConnection) new URL(url).openConnection();
                            // Each download builds a fresh context from the bundled certificate.
                            SSLContext context = getSSLContext();
                            connection.setSSLSocketFactory(context.getSocketFactory());
                            connection.setHostnameVerifier(hostnameVerifier);
                            int lenghtOfFile = connection.getContentLength();
                            int total = 0;
                            int count;
                            byte data[] = new byte[BUFFER_LEN];
                            InputStream inputstream = new BufferedInputStream(connection.getInputStream());
                            // read returns -1 at end of stream; each chunk of up to 1024 bytes is
                            // written before the next read.
                            while ((count = inputstream.read(data)) > 0) {
                                fileOutputstream.write(data, 0, count);
                                total += count;
                                if (total > NOTIFY_PERIOD) {
                                    total = 0;
                                }
                            }
                            connection.disconnect();
                             fileOutputstream.close();
                        // Posted only after the output stream is closed, so the file is complete
                        // when the adapter opens it.
                        notifySuccessOnUiThread(url, destinationPath);
                    } catch (IOException e) {
                        // I/O failures hide the progress bar; the certificate and key store
                        // exceptions below only print a stack trace and post nothing to the main
                        // thread.
                        notifyFailureOnUiThread(e);
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (KeyStoreException e) {
                        e.printStackTrace();
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block releases the connection and the file on every path,
                        // including when an exception came before the copy loop ran.
                        if (connection != null) connection.disconnect();
                        try {
                            if (fileOutputstream != null) fileOutputstream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    }
                }).start();
            }
        }, fileUrl, this);

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The certificate is parsed from a raw resource and placed alone, under the alias ca, in an
     * empty key store. A default-algorithm TrustManagerFactory is built from that store, and the
     * resulting TLS context gets no key managers and the default random source.
     */
    private SSLContext getSSLContext() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        Log.d("omssantsang","sendGetRequestJSONHttps: inside ssl ");
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = getResources().openRawResource(R.raw.oms);
        Certificate ca = null;
        try
        {
            ca = cf.generateCertificate(caInput);
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());

        } finally {
            // Closed in finally so the resource stream is released even when parsing throws.
            caInput.close();
        }
         KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store; it must be loaded before setCertificateEntry
        // can be called.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);
        // Create an SSLContext that uses our TrustManager
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    protected void notifySuccessOnUiThread(final String url, final String destinationPath) {
        // Returns without posting if viewReceipt has not yet created the handler.
        if (uiThread == null) return;
        uiThread.post(() -> {
            PDFPagerAdapter adapter = new PDFPagerAdapter(WebViewActivity.this.mContext, destinationPath);
            pdfViewPager.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            // The proceed button is made visible only on this path, after a download has
            // completed.
            btn_proceed.setVisibility(View.VISIBLE);

            file = new File(destinationPath);
        });
    }

    protected void notifyFailureOnUiThread(final Exception e) {
        if (uiThread == null) return;
        uiThread.post(() -> {
            // Only the progress bar is hidden; the exception is not shown to the user.
            progressBar.setVisibility(View.GONE);
        });
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // Does what the posted success path does, except that it leaves the proceed button's
        // visibility unchanged.
        PDFPagerAdapter adapter = new PDFPagerAdapter(WebViewActivity.this.mContext, destinationPath);
        pdfViewPager.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        file = new File(destinationPath);
    }

    @Override
    public void onFailure(Exception e) {

    }
}
