/*
 * Reads the janaganana id from the launching intent and starts a server controller for it. The
 * reply comes back on a main-thread handler: a success fills the list with the returned senders
 * and hands each row the same id, and anything else is shown in an error dialog.
 */
package org.vellanor.aarti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.adapter.OtpSenderListAdapter;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.OtpSenderListController;
import org.vellanor.aarti.controller.WebCalls;
import org.vellanor.aarti.model.OtpSenderList;
import org.vellanor.aarti.utils.Utilities;

/**
 * Lists the padadhikaris who can send the OTP of the janaganana id in extra "jnmsId".
 */
public class OtpSenderListActivity extends BaseActivity {

    private RecyclerView rv_otp_sender;
    /**
     * Kept in a field because the adapter built in the handler needs it after onCreate has
     * returned.
     */
    private String jnmsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_sender_list);
        rv_otp_sender = findViewById(R.id.rv_otp_sender);
        rv_otp_sender.setLayoutManager(new LinearLayoutManager(mContext));
        jnmsId = getIntent().getStringExtra("jnmsId");
        new OtpSenderListController(handler, new WebCalls(mContext), mContext, ((App) getApplication()).getDb()).execute(jnmsId);
    }

    /**
     * The field initializer runs while the activity is constructed on the main thread, so this
     * Handler binds to the main looper and may set the adapter.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                // With arg1 1, obj is the sender list returned by the controller.
                rv_otp_sender.setAdapter(new OtpSenderListAdapter(mContext, (ArrayList<OtpSenderList>) msg.obj, jnmsId));
            } else {
                Utilities.showErrorDialog(mContext, getString(R.string.STR_ERROR), String.valueOf(msg.obj), true);
            }
            return true;
        }
    });
}
