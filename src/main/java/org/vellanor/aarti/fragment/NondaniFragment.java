/*
 * Takes one ID from a text field and looks it up through SantsangRegistrationController.
 * isReadyToMoveNext validates the entry and reads a shared-preferences flag to choose between the
 * forget-MPIN lookup and the normal one. It then starts the controller with
 * registerControllerHandler. The reply comes back in the handler, where the message codes listed
 * there show text. Any other code carries NondaniData, which either moves MainActivity to the next
 * step or, when neither version field is "1.0.5", shows an update dialog with the reply's URL.
 * lookupSent, read through isSantasang, records that a lookup was started.
 */
package org.vellanor.aarti.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.vellanor.aarti.MainActivity;
import org.vellanor.aarti.R;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.SantsangRegistrationController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;
import org.vellanor.aarti.utils.Validation;

public class NondaniFragment extends ParentFragment {

    private EditText ed_janagananaNo;
    private View view;
    private App app;
    private Utilities utilities;
    private String imei;
    String apkVersion;
    private static final String TAG = "NondaniFragment";
    Context mContext;
    private DBAdapter db;
    /**
     * Set once a lookup request starts and never reset in this class, so it stays true even when
     * the reply is an error.
     */
    boolean lookupSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so when
     * that is the main thread, handleMessage can touch views and show dialogs.
     */
    Handler registerControllerHandler = new Handler() {
        public void handleMessage(Message msg) {
            // arg1 values 3, 0, 5 and 6 carry a plain response message to show
            if (msg.arg1 == 3) {
                String customResponseMessage = (String) msg.obj;
                Log.v("LoginResponse", "Custom Response: " + customResponseMessage);
                Utilities.showErrorDialog(mContext, "INFO", customResponseMessage, false);
            } else if (msg.arg1 == 0) {
                String customResponseMessage = (String) msg.obj;
                Log.v("LoginResponse", "Custom Response: " + customResponseMessage);
                Utilities.showErrorDialog(mContext, "INFO", customResponseMessage, false);
            } else if (msg.arg1 == 5) {
                String customResponseMessage = (String) msg.obj;
                Log.v("LoginResponse", "Custom Response: " + customResponseMessage);
                Utilities.showErrorDialog(mContext, "INFO", customResponseMessage, false);
            } else if (msg.arg1 == 6) {
                String customResponseMessage = (String) msg.obj;
                Log.v("LoginResponse", "Custom Response: " + customResponseMessage);
                Utilities.showErrorDialog(mContext, "INFO", customResponseMessage, false);
            } else {
                // Every other arg1 is cast to NondaniData, so the controller must put that type in
                // obj for these values. A null obj is ignored.
                NondaniData nondaniData = (NondaniData) msg.obj;
                if (nondaniData != null) {
                    // One matching version field is enough: an app version of "1.0.4" with a beta
                    // version of "1.0.5" still moves on.
                    if (nondaniData.getAppVersion().equalsIgnoreCase("1.0.5") || nondaniData.getAppVersionBeta().equalsIgnoreCase("1.0.5")) {
                        // IDs that start with "ar" after trimming, in any case, also get the
                        // sevakendra id. Both branches store the raw, untrimmed field text.
                        if ((ed_janagananaNo.getText().toString().trim().toLowerCase()).startsWith("ar")) {
                            nondaniData.setSevakendra_id(ed_janagananaNo.getText().toString());
                            nondaniData.setName(nondaniData.getName());
                            nondaniData.setJangananaId(ed_janagananaNo.getText().toString());
                        } else {
                            nondaniData.setName(nondaniData.getName());
                            nondaniData.setJangananaId(ed_janagananaNo.getText().toString());
                        }
                        // A reply that arrives once the fragment is detached has no step to move to.
                        if (getActivity() == null) {
                            return;
                        }
                        View focusedView = getActivity().getCurrentFocus();
                        //hide the keyboard
                        if (focusedView != null) {
                            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                        ((MainActivity) getActivity()).moveNextToTapshilTapasaneFragment(nondaniData);
                    } else {
                        Utilities.updatedAppDialog(mContext, nondaniData.getAppUrl());
                    }
                }
            }
        }
    };


    /**
     * Incoming data is ignored, and the fragment keeps only what is typed.
     */
    @Override
    public void putDataToFragment(Object data) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext is first set here, so the handler and isReadyToMoveNext need onCreateView to
        // have run before them.
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_nondani, null);
        utilities = new Utilities(mContext);
        app = new App();
        /*Initialize the Fields*/
        ed_janagananaNo = (EditText) view.findViewById(R.id.ed_janagananaNo);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads versionName for the named package, and returns an empty string if the package manager
     * cannot find it.
     */
    private String getCurrentVersion() {
        String version = new String();
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("org.vellanor.aarti", 0);
            final int verCode = pInfo.versionCode;
            version = pInfo.versionName;
            Log.v("Login", "Version code: " + verCode + " Version name: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;

    }

    /**
     * Always returns false; moving on happens from the handler once the controller replies, and
     * lookupSent records that a request was sent.
     */
    @Override
    public boolean isReadyToMoveNext() {
        // The forget_mpin flag, false when absent, decides which controller API type is used
        // below.
        boolean isForgetMpin = mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).getBoolean("forget_mpin",
                false);
        // Validation returns a string, and any result beginning with "false" gets the same error
        // dialog as the other failed checks.
        if (!Validation.isValidateJanaganana(mContext, ed_janagananaNo.getText().toString()).startsWith("false")) {
            // Only entries starting with "ar", in any case, pass. This check does not trim, so an
            // entry with a leading space fails it.
            if (ed_janagananaNo.getText().toString().toLowerCase().startsWith("ar")) {

                if (Utilities.isValidSevakendra(ed_janagananaNo.getText().toString())) {
                    apkVersion = getCurrentVersion();
                    if (isForgetMpin) {
                        if ((ed_janagananaNo.getText().toString().trim().toLowerCase()).substring(0, 2).equals("ar")) {
                            // db is never assigned, so null is passed to the controller.
                            new SantsangRegistrationController(mContext, SantsangRegistrationController.APITYPE.Forget_NondaniFragment, ed_janagananaNo.getText().toString().toUpperCase(), "", "", "", "", registerControllerHandler, db, apkVersion).execute();
                            lookupSent = true;
                        }
                    } else {
                        if ((ed_janagananaNo.getText().toString().trim().toLowerCase()).substring(0, 2).equals("ar")) {
                            // The normal lookup sends the entry in upper case, with empty strings
                            // for the other four text arguments.
                            new SantsangRegistrationController(mContext, SantsangRegistrationController.APITYPE.NondaniFragment, ed_janagananaNo.getText().toString().toUpperCase(), "", "", "", "", registerControllerHandler, db, apkVersion).execute();
                            lookupSent = true;
                        } else {
                            Utilities.showErrorDialog(mContext, getString(R.string.label_error), getString(R.string.enter_valid_skid), true);
                        }
                    }
                } else {
                    Utilities.showErrorDialog(mContext, getString(R.string.label_error), getString(R.string.enter_valid_skid), true);
                }
            } else {
                Utilities.showErrorDialog(mContext, getString(R.string.label_error), getString(R.string.enter_valid_skid), true);
            }
        } else {
            Utilities.showErrorDialog(mContext, getString(R.string.label_error),getString(R.string.enter_valid_skid),  true);
        }
        return false;
    }

    /**
     * Returns true once any lookup has been sent, whatever the reply was.
     */
    public boolean isSantasang() {
        if (lookupSent) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
