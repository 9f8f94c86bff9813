/*
 * Shows a payment receipt as a PDF. onCreate binds the views and toolbar, then handleIntent starts
 * DownloadPdfFile with the context, a Handler and false; when the Handler receives a message with
 * arg1 1 that carries an existing File, PDFView renders it. The toolbar's home button restarts the
 * dashboard and its back button defers to onBackPressed.
 */
package org.vellanor.aarti.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.controller.DownloadPdfFile;

public class PaymentSuccessActivity extends AppCompatActivity {
    PDFView pdfView;
    Context mContext;
    Button btn_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_receipt);
        mContext = this;
        pdfView=(PDFView)findViewById(R.id.pdfView);
        btn_share=(Button)findViewById(R.id.btn_share);
        initToolbar();
        // handleIntent runs after pdfView is bound because the download's handler loads the file
        // into it.
        handleIntent(getIntent());
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                animation.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation){
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                });

                btn_share.startAnimation(animation);
            }
        });
    }
    private void handleIntent(Intent intent)
    {
        String url=intent.getStringExtra("url");
        // Created on the UI thread, this Handler delivers the download result there, so PDFView
        // can be updated directly.
        new DownloadPdfFile(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // arg1 of 1 marks obj as the downloaded File; any other value is handled as no
                    // file.
                    File file=msg.arg1 == 1 ? (File) msg.obj : null;
                    // The PDF loads only when the handler gets an existing File. A failed download
                    // or a missing file leaves the view empty without any message.
                    if(file!=null && file.exists())
                    {
                        pdfView.fromFile(file).load();
                    }
                }

        }, false).execute();
    }
    private void initToolbar() {

        final TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        Button btnHome = (Button) findViewById(R.id.btn_home);
        Button btnBack = (Button) findViewById(R.id.btn_back);

        tvTitle.setText("Payment Receipt");

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, OmsDashboardActivity.class);
                // NEW_TASK with CLEAR_TASK returns the user to a fresh dashboard, with no earlier
                // screens left on the back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // finish closes this screen in addition to the task being cleared by the flags
                // above.
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
