/*
 * Collects a Janganana number and starts a remote lookup for it. isReadyToMoveNext first checks
 * the format and then looks for the same number among members stored on the device. Only then does
 * it build a MemberRegistrationController with the first stored sevakendra's ID, the IMEI and the
 * app version name. The method itself always returns false; results come back to
 * mRegisterControllerHandler. The handler chooses a path by msg.arg1: it shows an error message,
 * clears the session on a 601 or 602 reply, or passes the returned NondaniData to
 * RegisterMemberActivity to open the next step.
 */
package org.vellanor.aarti.activity.satsangAttendance.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.satsangAttendance.RegisterMemberActivity;
import org.vellanor.aarti.activity.satsangAttendance.controller.MemberRegistrationController;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.MemberSantsang;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.Sevakendra;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;
import org.vellanor.aarti.utils.Validation;

/**
 * MemberNondaniFragment collect the NondaniNo data and pass it for further processing.
 * processing is done by nondaniController
 */
public class MemberNondaniFragment extends ParentFragment {

    private static final String TAG = "NondaniFragment";
    Context mContext;
    boolean santasang = false;
    SharedPreferences sharedPreferences;
    private EditText ed_janagananaNo;
    private View view;
    private DBAdapter db;
    private String imei;
    private App app;
    private String apkVersion;

    public MemberNondaniFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_member_nondani, null);
        app = (App) getActivity().getApplication();
        // The DBAdapter comes from the Activity's Application object, and every member lookup,
        // sevakendra read and delete in this fragment goes through it.
        db = app.getDb();
        app = new App();
        ed_janagananaNo = (EditText) view.findViewById(R.id.ed_janagananaNo);
        // These private preferences hold the Authorization value that the handler blanks when the
        // session has expired.
        sharedPreferences = mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void putDataToFragment(Object obj) {

    }

    /**
     * Looks up this app's own package and returns its versionName; the version code is only
     * logged. If the package is not found, the empty String is returned and the exception is
     * printed.
     */
    private String getCurrentVersion() {
        PackageInfo pInfo;
        Integer versionCode = 0;
        String version = new String();
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(
                    "org.vellanor.aarti", 0);
            versionCode = pInfo.versionCode;
            version = pInfo.versionName;
            Log.v("MemberRegist", "Version code: " + versionCode
                    + " Version name: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (version);
    }

    @Override
    public boolean isReadyToMoveNext() {
        // Validation reports its result as a String, and only a value starting with "false" counts
        // as invalid.
        String isValidNondaniNo = Validation.isValidateJanaganana(mContext, ed_janagananaNo.getText().toString());
        if (isValidNondaniNo.startsWith("false")) {
            Utilities.showOneBtnDialog(mContext, getResources().getString(R.string.STR_ERROR),
                    getResources().getString(R.string.STR_ERROR_BLANK_JANAGANANA_NO), true);
        } else if (isLocalRecordExists(ed_janagananaNo.getText().toString())) {
            Utilities.showOneBtnDialog(mContext, getResources().getString(R.string.STR_ERROR),
                    getResources().getString(R.string.STR_ERROR_DUPLICATE_JANAGANANA_NO), true);
        } else {
            apkVersion = getCurrentVersion();
            // Only the first stored sevakendra is used. An empty list makes get(0) throw, and the
            // exception leaves this method.
            Sevakendra sevakendra = db.getSevakendras().get(0);
            String sevakendra_id = sevakendra.getSevakendraId();
            // The typed number, sevakendra ID, IMEI, DBAdapter and version are passed in. The
            // handler below receives the outcome, so the controller runs without blocking this
            // method.
            MemberRegistrationController nondaniController = new MemberRegistrationController(mContext, MemberRegistrationController.APITYPE.NondaniFragment,
                    ed_janagananaNo.getText().toString(), sevakendra_id, "", Utilities.getImeiNo(mContext), mRegisterControllerHandler, db, apkVersion);
            nondaniController.execute();
        }
        // Every path returns false, because moving to the next step happens later in the handler
        // when a NondaniData result arrives.
        return false;
    }

    /**
     * Scans every stored member linearly. A null or empty list, or any exception thrown while
     * reading, gives false, so the number is treated as new.
     */
    private boolean isLocalRecordExists(String jid) {
        ArrayList<MemberSantsang> members;

        try {
            members = db.getMembers();
            if (members != null && members.size() > 0) {
                for (MemberSantsang member : members) {
                    if (TextUtils.equals(member.getJangananaId(), jid)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isSantasang() {
        if (santasang) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Receiver for results from MemberRegistrationController.
     */
    Handler mRegisterControllerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Codes 3, 5 and 6 all carry a message String in obj, which is shown in a dialog.
                if (msg.arg1 == 3) {
                    String responseStr = (String) msg.obj;
                    Log.v("mRegisterControlleR", "Custom Response: " + responseStr);
                    Utilities.showErrorDialog(mContext, "INFO", responseStr, false);
                } else if (msg.arg1 == 0) {
                    String responseStr = (String) msg.obj;
                    Log.v("mRegisterControlleR", "Custom Response: " + responseStr);
                    // 601/602 mean the session token has expired
                    if (responseStr.startsWith("601") || responseStr.startsWith("602")) {
                        // The stored Authorization value is blanked and the user, samiti master
                        // and pending approval tables are deleted before the expiry alert appears.
                        sharedPreferences.edit().putString("Authorization", "").apply();
                        db.deleteUserData();
                        db.deleteSamitiMaster();
                        db.deletePendingApproval();
                        Utilities.showTokenExpireAlertBox(mContext, responseStr);
                    } else {
                        Utilities.showErrorDialog(mContext, "INFO", responseStr, false);
                    }
                } else if (msg.arg1 == 5) {
                    String responseStr = (String) msg.obj;
                    Log.v("mRegisterControlleR", "Custom Response: " + responseStr);
                    Utilities.showErrorDialog(mContext, "INFO", responseStr, false);
                } else if (msg.arg1 == 6) {

                    String responseStr = (String) msg.obj;
                    Log.v("mRegisterControlleR", "Custom Response: " + responseStr);
                    Utilities.showErrorDialog(mContext, "INFO", responseStr, false);

                } else {
                    // Any other arg1 value is treated as success, and obj is cast to NondaniData.
                    // A null obj does nothing and the user stays on this page.
                    NondaniData nondaniData = (NondaniData) msg.obj;
                    if (nondaniData != null) {
                        // Hides the soft keyboard from whichever view has focus, so it does not
                        // stay open over the next step.
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        ((RegisterMemberActivity) getActivity()).moveNextToTapshilTapasaneFragment(nondaniData);
                    }
                }
            } catch (Exception ex) {
                // A failure inside the handler, such as obj being the wrong type for its arg1
                // code, is caught here. It is logged and shown as a short toast instead of
                // stopping the app.
                Log.d(TAG, ex.getLocalizedMessage());
                Toast.makeText(getContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
