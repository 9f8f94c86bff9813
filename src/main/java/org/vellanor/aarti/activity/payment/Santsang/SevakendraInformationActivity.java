/*
 * Shows the details of one sevakendra received from the starting screen and lets the user go on to
 * the payment-details screen with the same object. onCreate reads the serializable extra
 * "sevakendraDetails" into a field before initToolbar and initUi run, so the text fields and the
 * proceed handler both use that object. The toolbar offers back and previous, which both behave
 * like the system back key, and home, which restarts the dashboard in a fresh task.
 */
package org.vellanor.aarti.activity.payment.Santsang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.model.payment.GetSevakedraDetails;

public class SevakendraInformationActivity extends AppCompatActivity {

    Button btn_back,btn_home,btn_previous,btn_proceed;
    TextView toolbar_title;
    Context mContext;
    LinearLayout ll_sevakendra_info;

    private TextView tv_sevakendra_jilha,tv_sevakendra_id,tv_sevakendra_adhyaksh,tv_sevakendra_mob,tv_sevakendra,tv_sevakendra_taluka,tv_sevakendra_peeth;
    /**
     * The default instance is overwritten in onCreate by the intent extra, so the views show only
     * the object the caller passed in.
     */
    private GetSevakedraDetails sevakendraDetails = new GetSevakedraDetails();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevakendra_information);
        mContext = this;
        // Must run before initUi and before any proceed tap, since both read this field; the key
        // matches the one used when forwarding the object.
        sevakendraDetails = (GetSevakedraDetails) getIntent().getSerializableExtra("sevakendraDetails");

        initToolbar();
        initUi();
    }

    /**
     * Looks up the seven text views and fills each one from a single getter of the details object,
     * with no formatting or conversion.
     */
    private void initUi() {

        tv_sevakendra_jilha = findViewById(R.id.tv_sevakendra_jilha);
        tv_sevakendra_id = findViewById(R.id.tv_sevakendra_id);
        tv_sevakendra_adhyaksh = findViewById(R.id.tv_sevakendra_adhyaksh);
        tv_sevakendra_mob = findViewById(R.id.tv_sevakendra_mob);
        tv_sevakendra = findViewById(R.id.tv_sevakendra);
        tv_sevakendra_taluka = findViewById(R.id.tv_sevakendra_taluka);
        tv_sevakendra_peeth = findViewById(R.id.tv_sevakendra_peeth);
        tv_sevakendra_jilha = findViewById(R.id.tv_sevakendra_jilha);


        tv_sevakendra_id.setText(sevakendraDetails.getSevakendraId());
        tv_sevakendra_adhyaksh.setText(sevakendraDetails.getName());
        tv_sevakendra_mob.setText(sevakendraDetails.getMobileNo());
        tv_sevakendra.setText(sevakendraDetails.getSevakendraName());
        tv_sevakendra_taluka.setText(sevakendraDetails.getSevakendraTalukaName());
        tv_sevakendra_peeth.setText(sevakendraDetails.getSevakendraPeethName());
        tv_sevakendra_jilha.setText(sevakendraDetails.getSevakendraDistrictName());

    }

    private void initToolbar() {

        toolbar_title = findViewById(R.id.toolbar_title);
        btn_back = findViewById(R.id.btn_back);
        btn_home = findViewById(R.id.btn_home);
        btn_previous = findViewById(R.id.btn_previous);
        ll_sevakendra_info = findViewById(R.id.ll_sevakendra_info);
        btn_proceed = findViewById(R.id.btn_proceed);

        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same details object on under the same key, so the next screen
                // receives exactly what this one displayed.
                Intent intent = new Intent(mContext,SevakendraDetailsForPaymentActivity.class);
                intent.putExtra("sevakendraDetails",sevakendraDetails);
                startActivity(intent);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OmsDashboardActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task before the dashboard
                // starts, so back from the dashboard does not return to this screen or the payment
                // flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        toolbar_title.setText(getString(R.string.STR_ONLINE_PAYMENT1));
    }

}
