/*
 * Lets the user capture the device's current GPS position and submit it, with a typed name, for
 * the first sevakendra stored in the local database. The set-location button starts
 * FusedLocationTracking, and its callback writes the coordinates and accuracy into fields that the
 * submit button later checks. A valid submit runs SetGeoLocationController, which reports back
 * through the handler. If the user enables GPS from system settings while in high-accuracy mode, a
 * two-minute countdown hides the set-location button. Tracking is stopped on back, stop and
 * destroy.
 */
package org.vellanor.aarti.activity.AttendanceGeoLocation;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.SetGeoLocationController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.UserSearchForPayment;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class SetGeoLocationActivity extends BaseActivity {

    App app;
    DBAdapter dbAdapter;
    EditText et_search;
    RecyclerView rv_users;
    Button btn_search;
    Button btn_set_Location;
    Button btn_submit;
    private TextView tv_location, tv_accuracy, tv_timer, tv_msg;
    private FusedLocationTracking fusedLocationTracking;
    private ProgressDialog pdialog;
    /**
     * Request code for the location-settings screen, matched in onActivityResult to recognise the
     * return from that screen.
     */
    private static final int REQUEST_CODE_GPS = 100;
    private Location mCurrentLocation;
    private SharedPreferences sharedPreferences;
    private LocationManager locationManager;
    private CountDownTimer countDownTimer;
    private LinearLayout layout_timer, layout_get_location, layout_location;
    private EditText et_location_name;
    /**
     * Set only by the location callback and read by the submit button, so both stay at their
     * defaults (0 and null) until a first fix arrives.
     */
    private float locationAccuracy;
    /**
     * Built as "latitude|longitude", e.g. 18.52 and 73.85 give "18.52|73.85"; the same string is
     * shown on screen and sent to the controller.
     */
    private String geoLocation;
    private int trackingRadius = 100;

    private ArrayList<UserSearchForPayment> userSearchForPaymentsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_geo_location);
        app = (App) getApplication();
        dbAdapter = new DBAdapter(app);
        // The adapter is opened here because apiCall and the handler query and delete through it
        // later.
        dbAdapter.open();
        sharedPreferences = getSharedPreferences(Constants.Prefs, MODE_PRIVATE);
        et_search = findViewById(R.id.et_search);
        rv_users = findViewById(R.id.rv_users);
        btn_search = findViewById(R.id.btn_search);
        btn_set_Location = findViewById(R.id.btn_set_Location);
        btn_submit = findViewById(R.id.btn_submit);
        tv_location = findViewById(R.id.tv_location);
        tv_accuracy = findViewById(R.id.tv_accuracy);
        layout_get_location = findViewById(R.id.layout_get_location);
        layout_timer = findViewById(R.id.layout_timer);
        tv_timer = findViewById(R.id.tv_timer);
        tv_msg = findViewById(R.id.tv_msg);
        et_location_name = findViewById(R.id.et_location_name);
        layout_location = findViewById(R.id.layout_location);
        fusedLocationTracking = new FusedLocationTracking();
        initToolbar();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If GPS is off at launch, the dialog opens; its negative button finishes this activity,
        // so the screen cannot be used without GPS.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps(getString(R.string.message_turn_on_device));
        }

        // The get-location panel starts visible and the result panel hidden; the first location
        // callback swaps them.
        layout_get_location.setVisibility(View.VISIBLE);
        layout_location.setVisibility(View.GONE);
    }

    private void initToolbar() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        Button btn_home = findViewById(R.id.btn_home);
        Button btn_back = findViewById(R.id.btn_back);
        toolbar_title.setText(getString(R.string.label_search));
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OmsDashboardActivity.class);
                // CLEAR_TASK with NEW_TASK opens the dashboard as the only screen, so going back
                // from it does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The branches are checked in order: GPS off shows the settings dialog; if neither
        // location permission is held, permissions are requested; only otherwise does tracking
        // start behind a progress dialog.
        btn_set_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps(getString(R.string.message_turn_on_high_accuracy_mode));
                } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SetGeoLocationActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                } else {
                    pdialog = ProgressDialog.show(mContext, "", "Please wait...",
                            true);
                    // trackingRadius (100) is passed to the tracker unchanged, and its meaning is
                    // defined there.
                    fusedLocationTracking.init(mContext, new FusedLocationTracking.OnLocationChange() {
                        @Override
                        public void onLocationChange(Location location) {
                            // Each callback overwrites the stored fix, so a later submit uses the
                            // most recent location and accuracy.
                            mCurrentLocation = location;
                            locationAccuracy = location.getAccuracy();
                            geoLocation = location.getLatitude() + "|" + location.getLongitude();
                            layout_location.setVisibility(View.VISIBLE);
                            layout_get_location.setVisibility(View.GONE);
                            tv_accuracy.setText("लोकेशन मीटर - " + location.getAccuracy() + " m");
                            tv_location.setText("लोकेशन व्हॅल्यू - " + geoLocation);
                            // The progress dialog is dismissed on the first fix; later callbacks
                            // find it no longer showing, and any exception from dismissing is
                            // ignored.
                            try {
                                if (pdialog.isShowing())
                                    pdialog.dismiss();
                            } catch (Exception e) {

                            }
                        }
                    }, trackingRadius);
                }
            }
        });

        // The float accuracy is cast to long before the zero check, so it is truncated first: 12.6
        // reaches that check as 12, and 0.7 as 0. The separate float comparison then rejects 40.0
        // and above.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {

                    // Only submit once a location with an accuracy under 40 m has been fetched
                    if (!Utilities.isNullOrBlank(geoLocation) && !Utilities.isNullOrZeroNumber((long) locationAccuracy) && locationAccuracy < 40) {
                        apiCall();
                    } else {
                        Utilities.showErrorDialog(mContext, getString(R.string.label_error), getString(R.string.msg_fetching_location), false);
                    }
            }
        });
    }

    /**
     * The name is trimmed, so a name of only spaces counts as blank and shows an error instead of
     * calling the server.
     */
    private void apiCall() {
        String geolocation_name = et_location_name.getText().toString().trim();
        if (!Utilities.isNullOrBlank(geolocation_name)) {
            // The id always comes from the first sevakendra row; if that list were empty, get(0)
            // would throw here.
            String sevakendraId = dbAdapter.getSevakendras().get(0).getSevakendraId().toString();
            // Arguments are passed in the order sevakendra id, "lat|lng" string, location name;
            // the result comes back as a Message to the handler below.
            new SetGeoLocationController(handler, mContext, dbAdapter).execute(sevakendraId, geoLocation, geolocation_name);
        } else {
            Utilities.showErrorDialog(mContext, getResources().getString(R.string.STR_ERROR), getString(R.string.please_enter_location_name), false);
        }
    }

    /**
     * Receives the controller's result on the main thread. arg1 equal to 1 means success, and obj
     * is shown as an info message. Any other arg1 is treated as an error, and obj is cast to
     * String.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 1) {
                Utilities.showOneBtnDialogActDismiss(mContext, getString(R.string.STR_INFO), msg.obj.toString(), false);
            } else {
                // The error text is checked by prefix, so a message such as "601 ..." still
                // triggers the sign-out branch.
                String serverMsg = (String) msg.obj;
                // Codes 601/602 mean the session token is no longer valid
                if (serverMsg.startsWith("601") || serverMsg.startsWith("602")) {
                    // Codes 601 and 602 force a sign-out: the stored Authorization value is
                    // blanked, then cached user, samiti and pending-approval data is deleted
                    // before the expiry alert is shown.
                    sharedPreferences.edit().putString("Authorization", "").apply();
                    dbAdapter.deleteUserData();
                    dbAdapter.deleteSamitiMaster();
                    dbAdapter.deletePendingApproval();
                    Utilities.showTokenExpireAlertBox(mContext, serverMsg);
                } else {
                    // Any other error text is shown as is, without clearing stored data.
                    Utilities.showErrorDialog(mContext, getString(R.string.label_error), serverMsg, false);
                }

            }

        }
    };

    /**
     * The dialog cannot be cancelled, so the user must choose. OK opens location settings with
     * REQUEST_CODE_GPS, so onActivityResult checks again afterwards. "No thanks" finishes the
     * activity. The same dialog is used at launch, from the set-location button and after settings
     * return.
     */
    private void buildAlertMessageNoGps(String message) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_GPS);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.btn_no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        finish();
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returning from settings repeats the check. If GPS is still off or the mode is not high
     * accuracy, the dialog is shown again, so the user loops until high accuracy is on or they
     * leave. If the mode setting cannot be read, the exception is only logged, and neither the
     * dialog nor the timer appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GPS) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertMessageNoGps(getString(R.string.message_turn_on_high_accuracy_mode));
            } else {
                try {
                    if (Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                        // The argument is in minutes, so 2 gives a 120000 ms countdown.
                        startTimer(2);
                    } else {
                        buildAlertMessageNoGps(getString(R.string.message_turn_on_high_accuracy_mode));
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; tracking is then stopped as well.
        super.onBackPressed();
        releaseListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tracking stops whenever the screen leaves the foreground and is not restarted when it
        // returns, so the user must tap set-location again.
        releaseListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseListeners();
    }

    /**
     * This may run more than once (back, then stop, then destroy), so stopTracking can be called
     * repeatedly. The null check covers a call before onCreate has created the tracker.
     */
    private void releaseListeners() {
        if (fusedLocationTracking != null) {
            fusedLocationTracking.stopTracking();
        }
    }

    /**
     * Any running countdown is cancelled first, so only one timer updates the views at a time.
     * While it runs, the set-location button is hidden and disabled, and the message is hidden.
     */
    private void startTimer(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        layout_timer.setVisibility(View.VISIBLE);
        btn_set_Location.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        btn_set_Location.setEnabled(false);
        countDownTimer = new CountDownTimer(time * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Remaining milliseconds are turned into mm:ss, e.g. 95400 ms gives 95 seconds,
                // shown as "01:35". Ticks arrive every 1000 ms.
                long seconds = (millisUntilFinished / 1000);
                String timerMinValue = String.format("%02d", seconds / 60);
                String timerSecondsValue = String.format("%02d", seconds % 60);
                tv_timer.setText(timerMinValue + ":" + timerSecondsValue);

            }

            @Override
            public void onFinish() {
                // On finish the display is forced to "00:00", and the button and message are shown
                // again. Exceptions are only logged, so a failure here can leave the button
                // hidden.
                try {
                    tv_timer.setText("00:00");
                    btn_set_Location.setEnabled(true);
                    btn_set_Location.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.VISIBLE);
                    layout_timer.setVisibility(View.GONE);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
