/*
 * Signs a user in with an ID that must start with "AR" and a four-character PIN. It authenticates
 * against the local database when it can and otherwise through a web login, then goes to the
 * dashboard, an update dialog or an error dialog. onCreate wires the views, the language spinner
 * and the keyboard action. The login button (after its bounce animation) and the keyboard "done"
 * action both call loginApiCall, which validates the input and starts AsyncLogin through
 * attemptLogin. AsyncLogin.doInBackground returns one STAT_ code and fills the shared fields
 * loginHM, jangananaNo, password and name, which onPostExecute then reads on the UI thread.
 * onResume refills the form from preferences and the database every time the screen returns.
 */
package org.vellanor.aarti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.cardinalsolutions.android.arch.autowire.AndroidLayout;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.WebCalls;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.LocaleHelper;
import org.vellanor.aarti.utils.MarshMallowPermission;
import org.vellanor.aarti.utils.TimeDateFormat;
import org.vellanor.aarti.utils.Utilities;

@AndroidLayout(R.layout.activity_login)
@SuppressWarnings("deprecation")

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String USER_PIN = "USER_PIN";
    /**
     * Four-character PIN length; loginApiCall enforces the same length with its own literal 4.
     */
    public static final int USER_PIN_MAX_CHAR = 4;
    private static final String TAG = "LoginPadActivity";
    /**
     * Result codes of AsyncLogin.doInBackground, each dispatched in onPostExecute; only the
     * blocked code is handled the same way in both of its top-level branches.
     */
    private static final int STAT_UNAUTHENTICATED = 0;
    private static final int STAT_AUTHENTICATED = 1;
    private static final int STAT_OFFLINE = 2;
    private static final int STAT_AUTHENTICATED_NEWUSER = 3;
    private static final int STAT_BLOCKED_USER = 4;
    private static final int STAT_AUTHENTICATED_INACTIVE_WARN = 5;
    /**
     * Returned when the web login reports status "110"; onPostExecute answers it with the update
     * dialog pointing at Constants.AppUrl.
     */
    private static final int STAT_SSL_EXCEPTION = 110;
    @AndroidView(R.id.activity_login_access_code_value)
    private EditText mUserAccessCode;
    @AndroidView(R.id.activity_login_access_code_login)
    private TextView mLoginButton;
    @AndroidView(R.id.tv_registration)
    TextView tv_registration;
    @AndroidView(R.id.toolbar_title)
    TextView toolbar_title;
    Locale mylocale;
    SharedPreferences sharedPreferences;
    private App app;
    private Animation mAnimSlideIn;
    private Animation mAnimSlideOut;
    private OvershootInterpolator mAnimationSlideInterpolator = new OvershootInterpolator(1f);
    private boolean mDeleteIsShowing = false;
    private boolean mFailedLogin = false;
    //CONTROLLER
    private WebCalls webCalls;
    private Intent intent;
    /**
     * Replaced by the web call's result map on every online attempt; onPostExecute reads response
     * keys from whatever map is current, and keys that are absent simply yield null.
     */
    private HashMap<String, String> loginHM;
    private Utilities utilities;
    private DBAdapter db;
    /**
     * Counts remember-me checkbox changes; the listener in configureViews uses it to force the box
     * back on twice, warn once, and only then let it clear.
     */
    private int rememberMeCounter = 0;
    /**
     * Percentage text shown by updateProgressdigFromThread, e.g. "40" gives "Data Downloading
     * 40%".
     */
    private String count = "";
    Context mContext;
    /**
     * Set by attemptLogin from the form, then overwritten with the server's values on the online
     * new-user path; setRememberMeData and createLogindata store whatever they hold at that point.
     */
    private String jangananaNo, password, name;
    Spinner sp_language;
    private String currentLanguage = "en";
    private Configuration configuration;
    /**
     * Extra key under which setLocale passes the chosen language code to the restarted activity.
     */
    private String CURRENTLANG = "currentlang_";
    private String langSelected = "en";
    /**
     * Localized context and resources returned by LocaleHelper for the language currently chosen.
     */
    private Context context;
    private Resources resources;
    private MarshMallowPermission marshWallObj;
    private boolean password_visibility = false;
    private int check = 0;
    @AndroidView(R.id.tv_user_name)
    TextView tv_user_name;
    TextView tv_version;
    @AndroidView(R.id.chrememberme)
    private CheckBox rememberme;
    @AndroidView(R.id.tv_helpLine)
    private TextView tvHelpLine;
    @AndroidView(R.id.tv_forget_mpin)
    private TextView tv_forget_mpin;
    @AndroidView(R.id.ed_password)
    EditText ed_password;
    @AndroidView(R.id.et_jangananaNo)
    EditText et_jangananaNo;
    private String imei;
    @AndroidView(R.id.iv_profile_pic)
    CircleImageView iv_profile_pic;

    @AndroidView(R.id.container_loggedin_user)
    LinearLayout container_loggedin_user;

    @AndroidView(R.id.login_text_button_layout)
    RelativeLayout login_text_button_layout;
    private int itemClickCount = 1;
    private boolean IsUserEditable;
    @AndroidView(R.id.spn_language)
    Spinner spn_language;
    /**
     * True until the spinner's first selection callback, which is swallowed so that the initial
     * selection made in onCreate does not trigger setLocale and restart the activity at once.
     */
    private boolean isInitial = true;
    private String photoUrl, userSamitiLocationId;
    private String downloadPath;
    private String sevName = "";

    /**
     * Each AsyncTask's onPreExecute replaces this with a newly shown dialog, so the instance built
     * in onCreate is only the holder until the first task starts.
     */
    public ProgressDialog pdialog;

    /**
     * checks that the text edit used does not have a string
     */
    private static boolean isEditTextEmpty(EditText etText) {
        // Whitespace counts as empty because of the trim, e.g. "   " trims to length 0 and returns
        // true.
        if (etText.getText().toString().trim().length() == 0) {
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The application-wide database handle; it supplies the editable flag here and, later, the
        // remembered ID, the greeting name and the whole login state.
        app = (App) getApplication();
        db = app.getDb();
        // This private preferences file holds the remember-me values, the "forget_mpin" flag and
        // the "BLOCKED_USER" flag read during login.
        sharedPreferences = getSharedPreferences(
                Constants.Prefs, MODE_PRIVATE);

        configureViews();
        // Default target; showBlockedError later sets flags on this same field, and the
        // registration and forget-PIN clicks replace it with a MainActivity intent.
        intent = new Intent(mContext, OmsDashboardActivity.class);
        webCalls = new WebCalls(mContext);
        utilities = new Utilities(mContext);
        loginHM = new HashMap<>();
        pdialog = new ProgressDialog(mContext);
        // An empty string is passed on to getIsUserEditable when no location id has been saved
        // yet.
        userSamitiLocationId = sharedPreferences.getString(
                Constants.userSamitiLocationId, "");
        IsUserEditable = db.getIsUserEditable(userSamitiLocationId);
        marshWallObj = new MarshMallowPermission(this);
        // Only asks for storage permission when it is missing; the answer arrives asynchronously
        // and login does not wait for it.
        if (!marshWallObj.checkPermissionForExternalStorage()) {
            marshWallObj.requestPermissionForExternalStorage();
        }

        toolbar_title.setText("Aarti V1.0.5");


        // The listener is attached before the adapter and the initial setSelection below, which is
        // why isInitial is needed. A restarted instance starts with isInitial true again, so its
        // own first callback is ignored as well.
        spn_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (isInitial) {
                    isInitial = false;
                } else {
                    // Position 0 maps to "en" and position 1 to "hi". Each branch builds localized
                    // resources and then calls setLocale, which finishes this instance and starts
                    // a new one.
                    switch (position) {
                        case 0:
                            // English
                            langSelected = "en";
                            context = LocaleHelper.setLocale(LoginActivity.this, langSelected);
                            resources = context.getResources();
                            setLocale("en");
                            break;


                        case 1:
                            // Hindi
                            langSelected = "hi";
                            context = LocaleHelper.setLocale(LoginActivity.this, langSelected);
                            resources = context.getResources();
                            setLocale("hi");
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The spinner's positions follow the order of the list built by getLaguanges, and the
        // switch above depends on that order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, getLaguanges());

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spn_language.setAdapter(dataAdapter);


        // Reads a stored language code under the key "en" in the default preferences. Null or
        // empty selects position 0 and English; "en" and "hi" select their positions; any other
        // value leaves the spinner and the resources unchanged.
        String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("en", null);
        Log.d(TAG, "onCreate: Selected language " + selectedLanguage);

        if (selectedLanguage != null && !selectedLanguage.equalsIgnoreCase("")) {
            if (selectedLanguage.equalsIgnoreCase("en")) {
                spn_language.setSelection(0, true);
                context = LocaleHelper.setLocale(this, "en");
                resources = context.getResources();
            } else if (selectedLanguage.equalsIgnoreCase("hi")) {
                spn_language.setSelection(1, true);
                context = LocaleHelper.setLocale(this, "hi");
                resources = context.getResources();
            }
        } else {
            spn_language.setSelection(0, true);
            context = LocaleHelper.setLocale(this, "en");
            resources = context.getResources();
        }


        // Search, Done, or an Enter key-down all start the login. Returning true consumes the
        // event so the keyboard does not handle it again. The event is null for plain IME actions,
        // hence the null check.
        ed_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    loginApiCall();
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * Two entries whose indexes 0 and 1 are the positions the selection switch in onCreate
     * handles.
     */
    private ArrayList<String> getLaguanges() {
        ArrayList<String> names = new ArrayList<>();
        names.add("मराठी");
        names.add("हिंदी");
        return names;
    }

    /**
     * switching locale according to selected language
     */
    private void setLocale(String langSelected) {


        // Updates this activity's own Resources configuration through the deprecated locale field
        // (hence the class-level SuppressWarnings). It then restarts the activity, so every view
        // is inflated again under the new locale.
        Locale locale = new Locale(langSelected);

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(CURRENTLANG, langSelected);
        // The new instance is started with the language code in the CURRENTLANG extra; onResume
        // then refills the form there from saved data.
        finish();
        startActivity(intent);
    }

    /**
     * Copies the inputs into fields before starting the task, because doInBackground reads
     * jangananaNo and password from the fields for the web call and may overwrite them with the
     * server's values.
     */
    private void attemptLogin(String jangananaNo, final String userPin) {

        mFailedLogin = true;
        password = userPin;
        this.jangananaNo = jangananaNo;
        // params[0] is the ID, params[1] the PIN and params[2] the device IMEI; only the getLogin
        // web call uses the IMEI.
        new AsyncLogin().execute(jangananaNo, password, Utilities.getImeiNo(mContext));

    }

    /**
     * Keeps the preferences in step with the checkbox. When it is checked, the PIN under
     * "entry_key", the ID and the name are saved for setRememberData to restore; when it is not,
     * the same keys are removed. Each edit is applied on its own.
     */
    private void setRememberMeData() {
        if (rememberme.isChecked()) {
            // code to store
            sharedPreferences.edit().putString("entry_key", password).apply();
            sharedPreferences.edit().putString(Constants.post_registration_Pref_Janganana_ID, jangananaNo).apply();
            sharedPreferences.edit().putString(Constants.temp_Pref_SevakendraPeethName, name).apply();
        } else {
            // REMOVE data
            sharedPreferences.edit().remove("entry_key").apply();
            sharedPreferences.edit().remove(Constants.post_registration_Pref_Janganana_ID).apply();
            sharedPreferences.edit().remove(Constants.temp_Pref_SevakendraPeethName).apply();

        }
    }

    /**
     * Continues if either the release or the beta version reported by the server equals the
     * hard-coded version string; otherwise it shows the update dialog with the app URL stored in
     * the database. For example, release "1.0.6" with beta "1.0.5" still continues to the
     * dashboard.
     */
    private void UpdateAndContinue(String appVersion, String appVersionBeta) {

        System.out.println("Login testing 1 : " + "1.0.5");
        System.out.println("Login testing 2 : " + appVersion + " " + appVersionBeta);

        if (appVersion.equalsIgnoreCase("1.0.5") || appVersionBeta.equalsIgnoreCase("1.0.5")) {
            // AsyncMasterDownload shows a wait dialog and, when it ends, goes to the dashboard.
            new AsyncMasterDownload().execute();
        } else {

            Utilities.updatedAppDialog(mContext, db.getAppUrl());
        }

    }


    /**
     * Logs a Firebase LOGIN event whose METHOD parameter carries the ID stored with the login
     * data. It then opens the dashboard with CLEAR_TOP and CLEAR_TASK and finishes, so Back cannot
     * return to this screen.
     */
    private void gotoDashboardPage() {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, db.getJanagananaIdFromLogin());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
        Intent intent = new Intent(mContext, OmsDashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * May be called from a worker thread; the dialog message is changed inside runOnUiThread
     * because views may only be touched on the UI thread. Any exception while posting is ignored.
     */
    public void updateProgressdigFromThread() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    pdialog.setMessage("Data Downloading " + count + "%");
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Registers this activity as the click listener for four views; onClick tells them apart by
     * view id.
     */
    private void configureViews() {
        mLoginButton.setOnClickListener(this);
        tv_registration.setOnClickListener(this);
        tv_forget_mpin.setOnClickListener(this);
        tvHelpLine.setOnClickListener(this);
        tvHelpLine.setText(getResources().getString(R.string.STR_HELPLINE) + " " + getResources().getString(R.string.STR_HELPLINE_NO));
        // Forces the box to stay checked while the counter is below 2, warns at exactly 2, and
        // past that resets the counter to 0 and lets the change stand with a "removed" notice.
        // setChecked(true) on an unchecked box re-enters this listener before the increment, so a
        // single uncheck at count 0 advances the count to 2. The programmatic setChecked(true) in
        // setRememberData also passes through here.
        rememberme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rememberMeCounter < 2) {
                    rememberme.setChecked(true);
                    rememberMeCounter++;
                } else if (rememberMeCounter == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    builder.setTitle(getString(R.string.label_remember_waring)).setMessage(
                            getString(R.string.remember_me_warning));
                    builder.setPositiveButton(getString(R.string.STR_OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                    rememberme.setChecked(true);
                    rememberMeCounter++;
                } else {
                    rememberMeCounter = 0;

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    builder.setTitle(getString(R.string.label_remember_waring)).setMessage(
                            getString(R.string.msg_password_removed_from_app));
                    builder.setPositiveButton(getString(R.string.STR_OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                }
            }
        });

    }

    /**
     * The login button first plays the bounce animation; the login itself starts only in
     * onAnimationEnd.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_access_code_login:
                final Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loginApiCall();
                    }
                });
                mLoginButton.startAnimation(myAnim);
                break;
            // Opens MainActivity in a fresh task with the "tvAttlabel1" extra and "forget_mpin"
            // set to false; the forget-PIN case opens the same activity with that preference set
            // to true.
            case R.id.tv_registration:
                intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("tvAttlabel1", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                sharedPreferences.edit().putBoolean("forget_mpin", false).apply();
                mContext.startActivity(intent);

                break;
            case R.id.tv_forget_mpin:
                intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                sharedPreferences.edit().putBoolean("forget_mpin", true).apply();
                mContext.startActivity(intent);
                break;
            case R.id.tv_helpLine:
                try {
                    // ACTION_DIAL only opens the dialer with the helpline number filled in, and a
                    // SecurityException is turned into a toast.
                    Uri number = Uri.parse("tel:" + getResources().getString(R.string.STR_HELPLINE_NO));
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                } catch (SecurityException ex) {
                    Toast.makeText(this, "Something went wrong.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Validates in order: both fields empty, then ID empty, then PIN empty or not exactly 4
     * characters. For example, "12345" fails and " 123" passes, since the length check does not
     * trim. Next the ID must start with "AR" in any case, so "ar12" passes, and it must pass
     * isValidSevakendra. Only then is login attempted, with the ID upper-cased and the PIN passed
     * as typed.
     */
    private void loginApiCall() {

        if (isEditTextEmpty(ed_password) && isEditTextEmpty(et_jangananaNo)) {
            Utilities.showErrorDialog(
                    mContext,
                    getString(R.string.label_error),
                    getString(R.string.error_valid_id_password), true);
        } else if (isEditTextEmpty(et_jangananaNo)) {
            Utilities.showErrorDialog(
                    mContext,
                    getString(R.string.label_error),
                    getString(R.string.error_invalid_janganaid), true);
        } else if (isEditTextEmpty(ed_password) || !(ed_password.getText() == null || ed_password.getText().length() == 4)) {
            Utilities.showErrorDialog(
                    mContext,
                    getString(R.string.label_error),
                    getString(R.string.error_invalid_password), true);
        } else {
            if (!et_jangananaNo.getText().toString().toUpperCase().startsWith("AR")) {
                Utilities.showErrorDialog(
                        mContext,
                        getString(R.string.label_error),
                        getString(R.string.enter_valid_skid), true);
            } else {
                if (!Utilities.isValidSevakendra(et_jangananaNo.getText().toString())) {
                    Utilities.showErrorDialog(
                            mContext,
                            getString(R.string.label_error),
                            getString(R.string.enter_valid_skid), true);
                    return;
                }

                attemptLogin(et_jangananaNo.getText().toString().toUpperCase(), ed_password.getText().toString());

            }
        }
    }

    /**
     * Back simply closes this screen instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Restores the form each time the screen resumes. A saved PIN fills the PIN field and checks
     * the box; with none, the field is cleared and the logged-in user panel is hidden but keeps
     * its space. The ID comes from preferences first, otherwise from the first stored entry when a
     * current login exists.
     */
    private void setRememberData() {

        // code for remember me
        String savedMpin = sharedPreferences
                .getString("entry_key", "");
        boolean isRegistrationDone = sharedPreferences.getBoolean(Constants.isRegistrationCompleted, false);

        String jnid = sharedPreferences.getString(Constants.post_registration_Pref_Janganana_ID, "");
        String peethName = sharedPreferences.getString(Constants.temp_Pref_SevakendraName, "");

        if (!TextUtils.isEmpty(savedMpin)) {
            ed_password.setText(savedMpin);
            rememberme.setChecked(true);
        } else {
            ed_password.setText("");
            container_loggedin_user.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(jnid)) {
            et_jangananaNo.setText(jnid);
        } else if (db.getCurrentLogin() != null) {
            String aartiId = db.getSevakendras().get(0).getSevakendraId();
            if (TextUtils.isEmpty(aartiId)) {
                et_jangananaNo.setText("");
            } else {
                et_jangananaNo.setText(aartiId);
            }
        } else {
            et_jangananaNo.setText("");
        }


        // The intent extra "skname" wins over the database name; if either lookup throws, the
        // exception is only logged and sevName keeps its previous value.
        try {
            if (getIntent().getStringExtra("skname") != null) {
                sevName = getIntent().getStringExtra("skname");
            } else {
                sevName = db.getSevakendras().get(0).getAaratiName();
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.getLocalizedMessage());
        }


        if (!TextUtils.isEmpty(sevName)) {
            // Builds HTML so that only the name is shown in bold, then renders it with fromHtml in
            // legacy mode.
            String name = getString(R.string.SHREE_GURUDEV) + ", <b>" + sevName + "</b> " + getString(R.string.lbl_sevakendra);
            tv_user_name.setText(HtmlCompat.fromHtml(name, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else if (db.getCurrentLogin() != null) {
            String name = db.getCurrentLogin().getName();
            if (TextUtils.isEmpty(name)) {
                tv_user_name.setText("");
            } else {
                tv_user_name.setText(getString(R.string.SHREE_GURUDEV) + ", " + name);
            }
        } else {
            tv_user_name.setText("");
        }
    }

    /**
     * Reloads the remembered values into the form and sets task-clearing flags on the shared
     * intent field. It starts no activity, so the user stays on this screen.
     */
    private void showBlockedError() {
        setRememberData();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start and each restart caused by setLocale, so
        // the fields always reflect the saved state.
        setRememberData();
    }

    /**
     * Its background step only returns a constant string. The visible effect is a "please wait"
     * dialog that is dismissed just before gotoDashboardPage runs.
     */
    private class AsyncMasterDownload extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPostExecute(String result) {

            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }
            gotoDashboardPage();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Stores the dialog in the shared pdialog field, so the isShowing and dismiss calls in
            // onPostExecute act on this dialog.
            pdialog = ProgressDialog.show(mContext, "", "please wait");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return " Complete!";
        }
    }

    /**
     * Decides the login outcome off the UI thread and reports it as one of the STAT_ codes. The
     * fields it writes are read afterwards in onPostExecute, which AsyncTask runs on the UI
     * thread.
     */
    private class AsyncLogin extends AsyncTask<String, Void, Integer> {
        // Creating a progress dialog
        @Override
        protected void onPreExecute() {


            pdialog = ProgressDialog.show(mContext, "", "Please wait , Login in progress..");
            super.onPreExecute();
        }

        /**
         * Reads the version name of the "org.vellanor.aarti" package to send with the web login;
         * it returns an empty string if that package is not found.
         */
        private String getCurrentVersion() {
            String versionname = "";
            try {
                PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("org.vellanor.aarti", 0);
                int version = pInfo.versionCode;
                versionname = pInfo.versionName;
                Log.v("Login", "Version code: " + version + " Version name: " + versionname);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return versionname;
        }


        /**
         * Three tiers. First, a local credential match with the meeting-date condition met.
         * Second, when stored login data exists, a plain local match, or else an online login
         * whose success means STAT_AUTHENTICATED_NEWUSER. Third, with no stored login data, an
         * online login whose success means STAT_AUTHENTICATED. Local successes still yield
         * STAT_BLOCKED_USER when the "BLOCKED_USER" preference is set.
         */
        @Override
        protected Integer doInBackground(String... params) {
            String installedVersion = getCurrentVersion();
            if (db.isLoginDataWithoutDateCheck() && db.isNativeAuthenticated(params[0], params[1]) && db.isMeetingIcon() && db.getMeetingOfflineDate() != null && db.getMeetingDate() != null && TimeDateFormat.isCurrentOrbeforeCurrentDate(db.getMeetingOfflineDate(), db.getMeetingDate())) {
                Log.d("Login_result", "local authenticated");
                if (sharedPreferences.getBoolean("BLOCKED_USER", false)) {
                    return STAT_BLOCKED_USER;
                } else {
                    return STAT_AUTHENTICATED;
                }
            } else if (db.isLoginData()) {
                //offline authentication
                if (db.isNativeAuthenticated(params[0], params[1])) {
                    Log.d("Login_result", "local authenticated");
                    if (sharedPreferences.getBoolean("BLOCKED_USER", false)) {
                        return STAT_BLOCKED_USER;
                    } else {
                        return STAT_AUTHENTICATED;
                    }
                } else {
                    if (utilities.isInternetAvailable()) {
                        // substring(0, 2) cannot go out of range when the task is started from
                        // loginApiCall, which only lets IDs starting with "AR" through.
                        if (jangananaNo.toLowerCase().substring(0, 2)
                                .equals("ar")) {
                            loginHM = webCalls.getSantsangLogin(mContext, jangananaNo, password, installedVersion);
                        } else {

                            loginHM = webCalls.getLogin(mContext, jangananaNo, params[2], password, mContext.getResources().getString(R.string.MasterUrl), installedVersion);
                        }

                        System.out.println("loginHM  size 1: " + loginHM.size());
                        // Success needs a non-empty map whose "Status" equals "Success" in any
                        // case. An empty map fails here and, since its get calls return null,
                        // falls through to STAT_UNAUTHENTICATED.
                        if (loginHM.size() > 0 ? "Success".equalsIgnoreCase(loginHM.get("Status")) : false) {
                            //new user (authenticated online)
                            Log.d("Login_result", "online authenticated");
                            // The server's ID, PIN and name replace the typed values, so
                            // onPostExecute stores and remembers what the server returned.
                            jangananaNo = loginHM.get("aaratiId");
                            password = loginHM.get("mpin");
                            name = loginHM.get("sevakendraName");

                            return STAT_AUTHENTICATED_NEWUSER;
                        } else {
                            // Server status "507" maps to blocked and "110" to the SSL code; any
                            // other status counts as a failed login.
                            if ("507".equals(loginHM.get("Status"))) {
                                Log.d("Login_result", "online auth blocked");
                                return STAT_BLOCKED_USER;
                            } else if ("110".equals(loginHM.get("Status"))) {
                                return STAT_SSL_EXCEPTION;
                            } else {
                                Log.d("Login_result", "online failed auth");
                                return STAT_UNAUTHENTICATED;//(online, but failed authentication)
                            }
                        }
                    } else {
                        //offline
                        Log.d("Login_result", "Offline");
                        return STAT_OFFLINE;
                    }
                }
            } else {
                // After install
                if (utilities.isInternetAvailable()) {
                    if (jangananaNo.toLowerCase().substring(0, 2)
                            .equals("ar")) {
                        loginHM = webCalls.getSantsangLogin(mContext, jangananaNo, password, installedVersion);
                    } else {
                        loginHM = webCalls.getLogin(mContext, jangananaNo, params[2], password, mContext.getResources().getString(R.string.MasterUrl), installedVersion);
                    }
                    System.out.println("loginHM  size 2: " + loginHM.size());

                    // Unlike the stored-data tier, success here keeps the typed ID and PIN and
                    // reports STAT_AUTHENTICATED; onPostExecute then creates the login data from
                    // loginHM.
                    if (loginHM.size() > 0 ? "Success".equalsIgnoreCase(loginHM.get("Status")) : false) {
                        Log.d("Login_result", "online authenticated");
                        return STAT_AUTHENTICATED;
                    } else {
                        if ("507".equals(loginHM.get("Status"))) {
                            //user is InActive
                            Log.d("LoginResult", "Login blocked due to inactive user");
                            return STAT_BLOCKED_USER;
                        } else if ("110".equals(loginHM.get("Status"))) {
                            return STAT_SSL_EXCEPTION;
                        } else {
                            Log.d("Login_result", "online failed auth");
                            return STAT_UNAUTHENTICATED;//(online, but failed authentication)
                        }
                    }
                } else {
                    Log.d("Login_result", "Offline");
                    return STAT_OFFLINE;
                }
            }

        }

        /**
         * Repeats the first-tier check of doInBackground, using the jangananaNo field and the PIN
         * currently in the field. When it holds, any status other than blocked goes straight to
         * the dashboard without a version check.
         */
        @Override
        protected void onPostExecute(Integer status) {
            if (pdialog.isShowing())
                pdialog.dismiss();
            if (db.isLoginDataWithoutDateCheck() && db.isNativeAuthenticated(jangananaNo, ed_password.getText().toString()) && db.isMeetingIcon() && db.getMeetingDate() != null && db.getMeetingOfflineDate() != null && TimeDateFormat.isCurrentOrbeforeCurrentDate(db.getMeetingOfflineDate(), db.getMeetingDate())) {
                if (status == STAT_BLOCKED_USER) {
                    showBlockedError();
                } else {
                    gotoDashboardPage();
                }
            } else {
                // Whether login data exists is checked again here, after doInBackground, so a
                // record created earlier in the same run counts.
                if (status == STAT_BLOCKED_USER) {
                    showBlockedError();
                } else if (db.isLoginData()) {
                    // Sets the global log flag for this ID from the stored login data before any
                    // route is taken.
                    Constants.LOG_ENABLE = db.isLogEnable(jangananaNo);
                    System.out.println("Login test 1");
                    if (status == STAT_AUTHENTICATED) {
                        setRememberMeData();
                        System.out.println("Login test 2");
                        // Compares the versions stored in the database with the hard-coded version
                        // string; a match in either the release or the beta value opens the
                        // dashboard, otherwise the update dialog is shown with the stored app URL.
                        if (db.getVersion().equalsIgnoreCase("1.0.5") || db.getBetaVersion().equalsIgnoreCase("1.0.5")) {
                            gotoDashboardPage();
                        } else {
                            Utilities.updatedAppDialog(mContext, db.getAppUrl());
                        }
                    } else if (status == STAT_AUTHENTICATED_NEWUSER) {
                        System.out.println("Login test 3");
                        // Saves the login record from the current ID and PIN fields plus the
                        // response values by key; on this path the ID and PIN are already the
                        // server's values assigned in doInBackground.
                        db.createLogindata(jangananaNo, password, loginHM.get("name"), loginHM.get("imageUrl"), loginHM.get("mpin"), loginHM.get("mobileNo"), loginHM.get("appVersion"), loginHM.get("appUrl"), loginHM.get("logEnable"), loginHM.get("dbExport"), loginHM.get("isRegister"), loginHM.get("appVersionBeta"), loginHM.get("eventCount"), loginHM.get("isNonPadadhikari"), loginHM.get("upcomingEventDate"), loginHM.get("annualSubPayEndDate"), loginHM.get("s3Path"), loginHM.get("s3Accesskey"), loginHM.get("s3Secret"), loginHM.get("s3Region"), loginHM.get("s3BucketName"), loginHM.get("uwLPZNpvpFvf9Eh"), loginHM.get("newsArticleImgRestrictSizeMB"), loginHM.get("newsArticleVideoRestrictSizeMB"), loginHM.get("newsLatestViewArticleId"), loginHM.get("santsangLocation"), loginHM.get("santsangMemRegFlag"), loginHM.get("payKey"), loginHM.get("paySalt"), loginHM.get("merchantSecretKey"), loginHM.get("grade") /*  grade */, loginHM.get("memberTotal") /*  memberTotal */, loginHM.get("lastGrade") /*  lastGrade */, loginHM.get("lastAttended") /*  lastAttended */,
                                loginHM.get("downloadStopBeforeSantsang") /* satsang download stop time */,
                                loginHM.get("downloadStartAfterSantsang") /*   satsang download start time */,
                                loginHM.get("stopAttendanceAfterSantsang") /*  satsang change attendance stop time */,
                                loginHM.get("s3UploadPathSatsang") /*  satsangAws path  */,
                                loginHM.get("s3UploadAccessKeySatsang") /*  satsangAws access key  */,
                                loginHM.get("s3UploadSecretSatsang") /*  satsangAws key  */,
                                loginHM.get("santsangMemRegCount") /*  Members count required mandatory for satsang  */,
                                loginHM.get("villageId") /* villageId */,
                                loginHM.get("areaName") /* areaName */,
                                loginHM.get("areaId")    /*  areaId */
                        );
                        setRememberMeData();
                        // Checks the server-reported versions and either continues to the
                        // dashboard or shows the update dialog.
                        UpdateAndContinue(loginHM.get("appVersion"), loginHM.get("appVersionBeta"));
                    } else if (status == STAT_SSL_EXCEPTION) {
                        // Uses the app URL constant, since the SSL status comes with no stored or
                        // returned URL being read on this path.
                        Utilities.updatedAppDialog(mContext, Constants.AppUrl);
                    } else if (status == STAT_OFFLINE) {
                        Utilities.showErrorDialog(
                                mContext,
                                "INFO",
                                getString(R.string.error_internet_connection), false);
                    } else {
                        // Both branches show the raw "Status" text from the response as the dialog
                        // message, e.g. a server's failure reason; it is null when the response
                        // map was empty.
                        if (status == STAT_UNAUTHENTICATED) {
                            Utilities.showErrorDialog(
                                    mContext,
                                    "INFO",
                                    loginHM.get("Status"), false);
                        } else {
                            Utilities.showErrorDialog(
                                    mContext,
                                    "INFO",
                                    loginHM.get("Status"), false);
                        }
                    }


                } else {
                    // No login data was stored before, so a successful online login first creates
                    // the record from loginHM, then saves remember-me data, then runs the version
                    // check.
                    if (status == STAT_AUTHENTICATED) {
                        System.out.println("Login test 4");
                        db.createLogindata(jangananaNo, password, loginHM.get("name"), loginHM.get("imageUrl"), loginHM.get("mpin"), loginHM.get("mobileNo"), loginHM.get("appVersion"), loginHM.get("appUrl"), loginHM.get("logEnable"), loginHM.get("dbExport"), loginHM.get("isRegister"), loginHM.get("appVersionBeta"), loginHM.get("eventCount"), loginHM.get("isNonPadadhikari"), loginHM.get("upcomingEventDate"), loginHM.get("annualSubPayEndDate"), loginHM.get("s3Path"), loginHM.get("s3Accesskey"), loginHM.get("s3Secret"), loginHM.get("s3Region"), loginHM.get("s3BucketName"), loginHM.get("uwLPZNpvpFvf9Eh"), loginHM.get("newsArticleImgRestrictSizeMB"), loginHM.get("newsArticleVideoRestrictSizeMB"), loginHM.get("newsLatestViewArticleId"), loginHM.get("santsangLocation"), loginHM.get("santsangMemRegFlag"), loginHM.get("payKey"), loginHM.get("paySalt"), loginHM.get("merchantSecretKey"), loginHM.get("grade") /*  grade */, loginHM.get("memberTotal") /*  memberTotal */, loginHM.get("lastGrade") /*  lastGrade */, loginHM.get("lastAttended") /*  lastAttended */,
                                loginHM.get("downloadStopBeforeSantsang") /* satsang download stop time */,
                                loginHM.get("downloadStartAfterSantsang") /*   satsang download start time */,
                                loginHM.get("stopAttendanceAfterSantsang") /*  satsang change attendance stop time */,
                                loginHM.get("s3UploadPathSatsang") /*  satsangAws path  */,
                                loginHM.get("s3UploadAccessKeySatsang") /*  satsangAws access key  */,
                                loginHM.get("s3UploadSecretSatsang") /*  satsangAws key  */,
                                loginHM.get("santsangMemRegCount") /*  Members count required mandatory for satsang  */,
                                loginHM.get("villageId") /* villageId */,
                                loginHM.get("areaName") /* areaName */,
                                loginHM.get("areaId")    /*  areaId */
                        );
                        setRememberMeData();
                        UpdateAndContinue(loginHM.get("appVersion"), loginHM.get("appVersionBeta"));

                    } else if (status == STAT_AUTHENTICATED_NEWUSER) {
                        System.out.println("Login test 5");
                        // Stores the server's ID and PIN taken from the response fields, then runs
                        // the version check; remember-me data is not written on this path.
                        db.createLogindata(jangananaNo, password, loginHM.get("name"), loginHM.get("imageUrl"), loginHM.get("mpin"), loginHM.get("mobileNo"), loginHM.get("appVersion"), loginHM.get("appUrl"), loginHM.get("logEnable"), loginHM.get("dbExport"), loginHM.get("isRegister"), loginHM.get("appVersionBeta"), loginHM.get("eventCount"), loginHM.get("isNonPadadhikari"), loginHM.get("upcomingEventDate"), loginHM.get("annualSubPayEndDate"), loginHM.get("s3Path"), loginHM.get("s3Accesskey"), loginHM.get("s3Secret"), loginHM.get("s3Region"), loginHM.get("s3BucketName"), loginHM.get("uwLPZNpvpFvf9Eh"), loginHM.get("newsArticleImgRestrictSizeMB"), loginHM.get("newsArticleVideoRestrictSizeMB"), loginHM.get("newsLatestViewArticleId"), loginHM.get("santsangLocation"), loginHM.get("santsangMemRegFlag"), loginHM.get("payKey"), loginHM.get("paySalt"), loginHM.get("merchantSecretKey"), loginHM.get("grade") /*  grade */, loginHM.get("memberTotal") /*  memberTotal */, loginHM.get("lastGrade") /*  lastGrade */, loginHM.get("lastAttended") /*  lastAttended */,
                                loginHM.get("downloadStopBeforeSantsang") /* satsang download stop time */,
                                loginHM.get("downloadStartAfterSantsang") /*   satsang download start time */,
                                loginHM.get("stopAttendanceAfterSantsang") /*  satsang change attendance stop time */,
                                loginHM.get("s3UploadPathSatsang") /*  satsangAws path  */,
                                loginHM.get("s3UploadAccessKeySatsang") /*  satsangAws access key  */,
                                loginHM.get("s3UploadSecretSatsang") /*  satsangAws key  */,
                                loginHM.get("santsangMemRegCount") /*  Members count required mandatory for satsang  */,
                                loginHM.get("villageId") /* villageId */,
                                loginHM.get("areaName") /* areaName */,
                                loginHM.get("areaId")    /*  areaId */
                        );
                        UpdateAndContinue(loginHM.get("appVersion"), loginHM.get("appVersionBeta"));
                    } else if (status == STAT_SSL_EXCEPTION) {
                        // Same handling as the SSL case above: the update dialog with the constant
                        // app URL.
                        Utilities.updatedAppDialog(mContext, Constants.AppUrl);
                    } else if (status == STAT_OFFLINE) {
                        Utilities.showErrorDialog(
                                mContext,
                                "INFO",
                                getString(R.string.error_internet_connection), false);
                    } else {
                        // With no stored login data, failures likewise show the response's
                        // "Status" text; it is null if no response was received.
                        if (status == STAT_UNAUTHENTICATED) {
                            Utilities.showErrorDialog(
                                    mContext,
                                    "INFO",
                                    loginHM.get("Status"), false);
                        } else {
                            Utilities.showErrorDialog(
                                    mContext,
                                    "INFO",
                                    loginHM.get("Status"), false);
                        }
                    }
                }
            }
            // Called last, after every routing decision has run.
            super.onPostExecute(status);
        }

    }


}
