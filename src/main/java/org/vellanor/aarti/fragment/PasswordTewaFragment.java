/*
 * Checks that the MPIN and its confirmation are filled, four characters long and equal. It then
 * sends the MPIN through SantsangRegistrationController, together with the sevakendra id,
 * janaganana id and pravachan language that earlier steps stored in preferences, and the installed
 * version name. The "forget_mpin" preference chooses between the two API types. The reply arrives
 * on setMpinHandler, which advances MainActivity, hands a blocked device's number to the
 * admin-call helper, or shows the message. A failed check shows a one-button dialog and sends
 * nothing.
 */
package org.vellanor.aarti.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.vellanor.aarti.MainActivity;
import org.vellanor.aarti.R;
import org.vellanor.aarti.controller.SantsangRegistrationController;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;
import org.vellanor.aarti.utils.Validation;

/**
 * Last registration step: sets the 4-digit MPIN for the ID looked up in step 1, with the
 * forget-MPIN flag picking the Forget_ API type.
 */
public class PasswordTewaFragment extends ParentFragment {

    EditText ed_mpin;
    EditText ed_confirm_mpin;
    Context mContext;
    /**
     * Holds the ids saved by the earlier steps and the forget-MPIN flag.
     */
    private SharedPreferences sharedPreferences;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        sharedPreferences = mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_password_tewa, null);
        ed_mpin = view.findViewById(R.id.ed_mpin);
        ed_confirm_mpin = view.findViewById(R.id.ed_confirm_mpin);
        return view;
    }

    /**
     * Returns the installed version name, or an empty string when the package lookup fails.
     */
    private String getCurrentVersion() {
        // Starts empty, so a failed lookup returns "".
        String version = new String();
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("org.vellanor.aarti", 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Never returns true: the flow ends from setMpinHandler on a success reply.
     */
    @Override
    public boolean isReadyToMoveNext() {
        String mpin = ed_mpin.getText().toString().trim();
        // Both values are trimmed, so surrounding spaces neither count toward the length nor break
        // the equality check.
        if (Validation.isEmpty(mpin) || Validation.isEmpty(ed_confirm_mpin.getText().toString().trim())) {
            Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_ERROR_BLANK_MPIN), true);
        } else if (mpin.length() != 4) {
            Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_ERROR_LENGTH_MPIN), true);
        } else if (!mpin.equals(ed_confirm_mpin.getText().toString().trim())) {
            Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_ERROR_MPIN_MISMATCH), true);
        } else {
            SantsangRegistrationController.APITYPE apitype = SantsangRegistrationController.APITYPE.PasswordTewaFragment;
            // A missing flag counts as false, which sends the normal set-MPIN type.
            if (sharedPreferences.getBoolean("forget_mpin", false)) {
                apitype = SantsangRegistrationController.APITYPE.Forget_PasswordTewaFragment;
            }
            // Each stored id or language falls back to "" when an earlier step saved none.
            new SantsangRegistrationController(mContext, apitype,
                    sharedPreferences.getString(Constants.temp_Pref_SevakendraId, ""),
                    sharedPreferences.getString(Constants.temp_Pref_Janganana_ID, ""),
                    "", mpin, sharedPreferences.getString(Constants.pravachanLanguage, ""),
                    setMpinHandler, null, getCurrentVersion()).execute();
        }
        return false;
    }

    /**
     * arg1 1 ends the flow; arg1 2 carries the mobile number of a blocked device; any other value
     * carries a message to show.
     */
    Handler setMpinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                ((MainActivity) getActivity()).moveNext();
            } else if (msg.arg1 == 2) {
                // With arg1 2, obj is the mobile number that the admin-call helper uses.
                Utilities.CallAdminInImeiBlockCase(mContext, (String) msg.obj);
            } else {
                String error = (String) msg.obj;
                // Logs the server's text at verbose level before it is shown.
                Log.v("LoginResponse", "Custom Response: " + error);
                Utilities.showErrorDialog(mContext, "INFO", error, false);
            }
        }
    };

    @Override
    public void putDataToFragment(Object data) {

    }
}
