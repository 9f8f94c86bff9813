/*
 * Lists the payment schemes a user can pick from. onCreate opens a DBAdapter, binds the list and
 * toolbar, then calls apiCall, which runs GetPaymentSchemeController when online. Its Handler
 * fills the RecyclerView through PaymentAdapter when a non-empty list arrives, shows a toast and
 * leaves the screen when the list is empty, and on failure either logs the user out locally for
 * codes 601 or 602 or shows the message in an info dialog. The database adapter is shared by the
 * controller and the Handler.
 */
package org.vellanor.aarti.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.adapter.PaymentAdapter;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.GetPaymentSchemeController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.payment.GetPaymentSchemaResponse;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class PaymentOptionsActivity extends BaseActivity {
    public PaymentAdapter paymentAdapter;
    App app;
    DBAdapter dbAdapter;
    /**
     * Set from the handler's message; stays null until a request succeeds.
     */
    ArrayList<GetPaymentSchemaResponse> getPaymentSchemaResponses;
    private SharedPreferences sharedPreferences;
    private RecyclerView paymentoptionlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        app = (App) getApplication();
        // The DB stays open for the activity's lifetime, because the handler below uses it after
        // the request ends; onDestroy closes it.
        dbAdapter = new DBAdapter(app);
        dbAdapter.open();
        sharedPreferences = getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        initUI();
        initToolbar();
        apiCall();
    }

    void apiCall()
    {
        if (Utilities.inOnline(mContext)) {
            // The no-argument Handler binds to the looper of the thread that creates it, here the
            // UI thread, so handleMessage may touch views directly.
            new GetPaymentSchemeController(dbAdapter, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 == 1) {
                        // On arg1 1 the controller's obj is cast, unchecked, to a list of schemes.
                        getPaymentSchemaResponses = (ArrayList<GetPaymentSchemaResponse>) msg.obj;
                        if(getPaymentSchemaResponses!=null && getPaymentSchemaResponses.size()>0)
                        {
                            paymentAdapter = new PaymentAdapter(mContext, getPaymentSchemaResponses);
                            // This replaces the layout manager already set in initUI with a new
                            // one of the same kind.
                            paymentoptionlist.setLayoutManager(new LinearLayoutManager(mContext));
                            paymentoptionlist.setAdapter(paymentAdapter);

                        }
                        else{
                            Toast.makeText(mContext, "No scheme found", Toast.LENGTH_SHORT).show();
                            // With nothing to choose from, the screen closes itself after the
                            // toast.
                            onBackPressed();
                        }
                    } else {
                        String result = (String) msg.obj;
                        // For example "601 ..." or "602 ..." blanks the token and deletes the
                        // stored user, samiti and pending-approval rows before the expiry alert;
                        // any other text is shown as an info dialog.
                        if (result.startsWith("601") || result.startsWith("602")) {
                            sharedPreferences.edit().putString("Authorization", "").apply();
                            dbAdapter.deleteUserData();
                            dbAdapter.deleteSamitiMaster();
                            dbAdapter.deletePendingApproval();
                            Utilities.showTokenExpireAlertBox(mContext, result);
                        }
                        else {
                            Utilities.showErrorDialog(mContext, "INFO", result, false);
                        }
                    }
                }
            }, mContext).execute();
        } else {

            // Offline, no request is sent and the list stays empty.
            Utilities.showErrorDialog(mContext, getString(R.string.label_error), getString(R.string.error_internet_connection), false);

        }

    }

    private void initToolbar() {

        final TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        Button btnHome = (Button) findViewById(R.id.btn_home);
        Button btnBack = (Button) findViewById(R.id.btn_back);

        tvTitle.setText(getString(R.string.STR_ONLINE_PAYMENT1));

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, OmsDashboardActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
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

    private void initUI() {
        // initUI has to run before apiCall, because the handler writes into paymentoptionlist.
        paymentoptionlist= (RecyclerView) findViewById(R.id.paymentoptionlist);
        paymentoptionlist.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void onDestroy() {
        dbAdapter.close();
        super.onDestroy();
    }
}
