/*
 * Pre-fills the id field from the first sevakendra stored in the database. On Proceed, it sends
 * the trimmed field text to a server lookup, but only when online. A success with details opens
 * SevakendraInformationActivity with the GetSevakedraDetails object as the "sevakendraDetails"
 * extra, and a success without details shows the not-found message. A failure starting 601 or 602
 * blanks the Authorization token, deletes user, samiti and pending-approval data and shows the
 * token-expiry alert; any other failure text shows in an INFO dialog.
 */
package org.vellanor.aarti.activity.payment.Santsang;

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

import androidx.appcompat.app.AppCompatActivity;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.Sevakendra;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.GetSevakendraDetailsController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.payment.GetSevakedraDetails;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

/**
 * Takes the sevakendra id to pay for (the stored one to begin with), looks it up on the server and
 * opens its details.
 */
public class SevaKendraIdActivity extends AppCompatActivity {

    Button btn_back, btn_home, btn_proceed;
    TextView toolbar_title;
    EditText et_sevakendra_id;
    Context mContext;
    App app;
    DBAdapter dbAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seva_kendra_id);
        // Set by hand because this class extends AppCompatActivity directly, not BaseActivity,
        // which would set it.
        mContext = this;
        app = (App) getApplication();
        dbAdapter = app.getDb();
        sharedPreferences = getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);

        // Runs after setContentView because it looks up toolbar views in that layout.
        initToolbar();

        et_sevakendra_id = findViewById(R.id.et_sevakendra_id);
        // When no sevakendra is stored, get(0) throws, the catch logs it and the field stays empty
        // for the user to fill in.
        try {
            Sevakendra details = dbAdapter.getSevakendras().get(0);
            et_sevakendra_id.setText(details.getSevakendraId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_proceed = findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCall(et_sevakendra_id.getText().toString().trim());
            }
        });
    }

    private void apiCall(String sevakendraId) {
        if (Utilities.inOnline(mContext)) {
            new GetSevakendraDetailsController(dbAdapter, sevakendraId, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // arg1 1 with a null obj is a lookup that found no record, which the next
                    // branch reports as not found.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        Intent intent = new Intent(mContext, SevakendraInformationActivity.class);
                        intent.putExtra("sevakendraDetails", (GetSevakedraDetails) msg.obj);
                        startActivity(intent);
                    } else if (msg.arg1 == 1) {
                        Utilities.showErrorDialog(mContext, "INFO", getString(R.string.error_code_404_msg), false);
                    } else {
                        // On failure, obj carries the message text, which may begin with a status
                        // code.
                        String result = (String) msg.obj;
                        if (result.startsWith("601") || result.startsWith("602")) {
                            // Blanking the token makes HttpRequest omit the Authorization header
                            // until a new one is saved.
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
            }, mContext).execute();
        } else {
            Utilities.showErrorDialog(mContext, getString(R.string.label_error), getString(R.string.error_internet_connection), false);
        }
    }

    private void initToolbar() {

        toolbar_title = findViewById(R.id.toolbar_title);
        btn_back = findViewById(R.id.btn_back);
        btn_home = findViewById(R.id.btn_home);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dashboard and closes this screen.
                Intent intent = new Intent(mContext, OmsDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        toolbar_title.setText(getString(R.string.STR_ONLINE_PAYMENT1));
    }

}
