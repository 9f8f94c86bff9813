/*
 * Sends the text in the search field to a server search controller and lists the users it returns;
 * tapping a user shows its full name. Searching needs a connection: without one an error dialog
 * appears and no request goes out. A failed reply starting 601 or 602 is treated as an ended
 * session: the saved Authorization token is blanked, user, samiti and pending-approval data are
 * deleted and the token-expiry alert is shown. Other failures show in an INFO dialog. The toolbar
 * buttons go back or to the dashboard.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.adapter.SearchUserAdapter;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.UserSearchForPaymentController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.UserSearchForPayment;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

/**
 * Payment screen for a scheme that is not a Santsang one: searches users on the server and lists
 * them. Selecting a user only confirms the choice; no payment step for such a scheme exists.
 */
public class PaymentActivity extends BaseActivity implements SearchUserAdapter.OnUserSelect {

    App app;
    DBAdapter dbAdapter;
    EditText et_search;
    RecyclerView rv_users;
    Button btn_search;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the latest successful search result; it is replaced on each success and left as it was
     * on failure.
     */
    private ArrayList<UserSearchForPayment> userSearchForPaymentsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        app = (App) getApplication();
        dbAdapter = app.getDb();
        sharedPreferences = getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        et_search = findViewById(R.id.et_search);
        rv_users = findViewById(R.id.rv_users);
        btn_search = findViewById(R.id.btn_search);
        rv_users.setLayoutManager(new LinearLayoutManager(mContext));
        initToolbar();

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, and an empty one is still sent.
                apiCall(et_search.getText().toString().trim());
            }
        });
    }

    void apiCall(String searchKeyword) {
        if (Utilities.inOnline(mContext)) {
            // This Handler is created on the main thread from the click, so it uses the main
            // looper and may set the list's adapter.
            new UserSearchForPaymentController(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 == 1) {
                        userSearchForPaymentsArrayList = (ArrayList<UserSearchForPayment>) msg.obj;
                        rv_users.setAdapter(new SearchUserAdapter(userSearchForPaymentsArrayList, mContext, PaymentActivity.this));
                    } else {
                        String result = (String) msg.obj;
                        // Codes are matched as text prefixes of the failure message, so "601 ..."
                        // and "602 ..." both end the session and any other text does not.
                        if (result.startsWith("601") || result.startsWith("602")) {
                            // With the token blank, HttpRequest sends no Authorization header on
                            // later calls.
                            sharedPreferences.edit().putString("Authorization", "").apply();
                            dbAdapter.deleteUserData();
                            dbAdapter.deleteSamitiMaster();
                            dbAdapter.deletePendingApproval();
                            Utilities.showTokenExpireAlertBox(mContext, result);
                        } else {
                            Utilities.showErrorDialog(mContext, "INFO", result, false);
                        }
                    }
                }
            }, mContext, dbAdapter).execute(searchKeyword);
        } else {
            Utilities.showErrorDialog(mContext, getString(R.string.label_error), getString(R.string.error_internet_connection), false);
        }
    }

    @Override
    public void onSelectUser(UserSearchForPayment item) {
        Toast.makeText(mContext, item.getFullName(), Toast.LENGTH_SHORT).show();
    }

    private void initToolbar() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        Button btn_home = findViewById(R.id.btn_home);
        Button btn_back = findViewById(R.id.btn_back);
        toolbar_title.setText(getString(R.string.STR_ONLINE_PAYMENT1));
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard and closes this screen.
                Intent intent = new Intent(mContext, OmsDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button behaves like the system back key.
                onBackPressed();
            }
        });
    }
}
