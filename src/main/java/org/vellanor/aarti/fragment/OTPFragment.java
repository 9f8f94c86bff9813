/*
 * Requests a one-time code and then verifies the code the user enters, as one step of the host
 * activity's flow. Becoming visible to the user sends a request; the reply on sendOtpHandler
 * either shows an error or starts a three-minute countdown. isReadyToMoveNext, called by the host
 * or by the SMS listener, checks the code and sends it to the server, and verifyOtpHandler passes
 * the returned NondaniData to MainActivity. Both requests pick one of four controller calls from
 * the "forget_mpin" flag and whether a temporary sevakendra id is stored. Hiding the fragment
 * clears otpClicked, the entered code and the timer state.
 */
package org.vellanor.aarti.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import org.vellanor.aarti.MainActivity;
import org.vellanor.aarti.R;
import org.vellanor.aarti.SmsListener;
import org.vellanor.aarti.UserLoginData;
import org.vellanor.aarti.activity.OtpSenderListActivity;
import org.vellanor.aarti.controller.RegisterController;
import org.vellanor.aarti.controller.SantsangRegistrationController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.reciever.SMSReceiver;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;
import org.vellanor.aarti.utils.Validation;

public class OTPFragment extends ParentFragment {


    EditText ed_otp;
    TextView textTimer;
    private TextView opt_note;
    private TextView tv_wait;
    /**
     * Holds the single live countdown; startTimer cancels any earlier one before replacing it, and
     * setUserVisibleHint cancels it when the page is hidden.
     */
    CountDownTimer countDownTimer;
    NondaniFragment nondaniFragment;
    Context mContext;
    /**
     * Opened once here, although sendOtp and isReadyToMoveNext reopen the same preferences file to
     * read the "forget_mpin" flag.
     */
    private SharedPreferences sharedPreferences;
    private DBAdapter db;
    /**
     * Taken from UserLoginData when the view is built and only logged later; requests read
     * UserLoginData.jnsmId directly.
     */
    private String jangananaId;
    /**
     * Read from the temporary preferences after a successful send, only to show its last two
     * digits.
     */
    private String mobile_number;
    private NondaniData nondaniData;
    private Button btn_send_otp;
    private Button btn_otpReqList;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        // Must be assigned before sendOtp or either handler runs, since they read the temporary
        // ids from it.
        sharedPreferences =mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        nondaniFragment=new NondaniFragment();

        view= inflater.inflate(R.layout.fragment_otp, null);
        textTimer = view.findViewById(R.id.TEXTVIEW);
        opt_note = view.findViewById(R.id.tv_otp_note);
        ed_otp = view.findViewById(R.id.ed_otp);
         btn_send_otp = view.findViewById(R.id.btn_send_otp);
        tv_wait = view.findViewById(R.id.tv_please_wait);
         btn_otpReqList = view.findViewById(R.id.btn_otpReqList);
        jangananaId = UserLoginData.jnsmId;
        // The incoming SMS body must be digits only; any other text fails parseInt and is just
        // logged. The filled OTP is verified with the server as Next does.
        SMSReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                try {

                    int number = Integer.parseInt(messageText);
                    ed_otp.setText(messageText);
                    // Verification goes ahead only if a send reply already set otpClicked;
                    // otherwise the user sees the "get OTP" dialog even though the code was filled
                    // in.
                    isReadyToMoveNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_send_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });

        btn_otpReqList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button starts disabled, so the sender list opens only after an error reply
                // on sendOtpHandler or the end of the countdown enables it.
                if (btn_otpReqList.isEnabled()) {
                    Intent senderListIntent = new Intent(mContext, OtpSenderListActivity.class);
                    senderListIntent.putExtra("jnmsId", UserLoginData.jnsmId);
                    startActivity(senderListIntent);
                }
            }
        });
        // The initial state is disabled and grey; the error branch of sendOtpHandler and onFinish
        // in startTimer are the places that enable it.
        btn_otpReqList.setEnabled(false);
        btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.darker_gray));

        return view;
    }

    /**
     * Chooses among four send calls. With "forget_mpin" set and no stored sevakendra id it uses
     * the RegisterController forget type with UserLoginData's id, mobile and name; with an id it
     * uses SantsangRegistrationController Forget_SendOTP with the temporary preference values.
     * Without the flag the same split uses the normal types. Every reply goes to sendOtpHandler.
     */
    private void sendOtp() {
        if (mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).getBoolean("forget_mpin", false)) {
            if (sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "") == null || sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "").isEmpty()) {
                new RegisterController(mContext, RegisterController.APITYPE.Forget_TapashilTapasaneFragment, UserLoginData.jnsmId,
                        "", UserLoginData.mobileNo, UserLoginData.name, "", sendOtpHandler,
                        db, null).execute();
            } else {
                new SantsangRegistrationController(mContext, SantsangRegistrationController.APITYPE.Forget_SendOTP,
                        sharedPreferences.getString(Constants.temp_Pref_SevakendraId, ""),
                        sharedPreferences.getString(Constants.temp_Pref_Janganana_ID, ""),
                        sharedPreferences.getString(Constants.temp_Pref_MobileNo, ""),
                        sharedPreferences.getString(Constants.temp_Pref_Name, ""), "", sendOtpHandler,
                        db, null).execute();
            }

        } else {
            if (sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "") == null || sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "").isEmpty()) {
                new RegisterController(mContext, RegisterController.APITYPE.TapashilTapasaneFragment, UserLoginData.jnsmId,
                        "", UserLoginData.mobileNo, UserLoginData.name, "", sendOtpHandler,
                        db, null).execute();

            } else {
                new SantsangRegistrationController(mContext, SantsangRegistrationController.APITYPE.OTPFragment,
                        sharedPreferences.getString(Constants.temp_Pref_SevakendraId, ""),
                        sharedPreferences.getString(Constants.temp_Pref_Janganana_ID, ""),
                        sharedPreferences.getString(Constants.temp_Pref_MobileNo, ""),
                        sharedPreferences.getString(Constants.temp_Pref_Name, ""), "", sendOtpHandler,
                        db, null).execute();
            }
        }

    }

    /**
     * Returns the versionName of the app package, or an empty string if the package lookup fails;
     * the versionCode is only logged. The result is passed to the verification controllers.
     */
    private String getCurrentVersion() {
        PackageInfo pInfo;
        String version = new String();
        int verCode = 0;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo("org.vellanor.aarti", 0);
            version = pInfo.versionName;
            verCode = pInfo.versionCode;
            Log.v("Login", "Version code: " + verCode + " Version name: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * arg1 4 is an error reply: it hides the timer and enables and shows both buttons so the user
     * can resend or use the sender list. 0 shows an info dialog and leaves the buttons unchanged.
     * 2 goes to the blocked-device admin call. Any other value counts as a sent code and starts
     * the countdown.
     */
    Handler sendOtpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set on every reply, error or not, so after any reply isReadyToMoveNext goes on to
            // validate and verify.
            otpClicked = true;

            if (msg.arg1 == 4) {
                String error = (String) msg.obj;
                Log.v("LoginResponse", "Custom Response: " + error);
                textTimer.setVisibility(View.GONE);
                Utilities.showErrorDialog(mContext, "INFO", error, false);
                textTimer.setText("00:00");
                btn_send_otp.setEnabled(true);
                btn_send_otp.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
                btn_otpReqList.setEnabled(true);
                btn_otpReqList.setVisibility(View.VISIBLE);
                btn_send_otp.setVisibility(View.VISIBLE);
                btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.toolbar_color));

            } else if (msg.arg1 == 0) {
                String info = (String) msg.obj;
                textTimer.setVisibility(View.GONE);
                Utilities.showErrorDialog(mContext, "INFO", info, false);

            } else if (msg.arg1 == 2) {
                String info = (String) msg.obj;
                textTimer.setVisibility(View.GONE);
                Utilities.CallAdminInImeiBlockCase(mContext, info);
            } else {
                disableButtonsTillTimerEnd();
                startTimer(1);
                Log.d("____", "onCreateView: " + jangananaId);
                mobile_number = sharedPreferences.getString(Constants.temp_Pref_MobileNo, "");
                // Only a 10-character number gets the masked note; for example "0123456789" yields
                // "89" for the STR_OTP_MSG format. Other lengths keep the previous note text.
                if (mobile_number.length() == 10) {
                    String temp_mobile = mobile_number.substring(mobile_number.length() - 2);
                    opt_note.setText(getResources().getString(R.string.STR_OTP_MSG, temp_mobile));
                }
            }
        }
    };

    private void startTimer(int min) {
        // A second successful send would otherwise leave two timers writing to textTimer and
        // running onFinish.
        if (countDownTimer != null) countDownTimer.cancel();

        textTimer.setVisibility(View.VISIBLE);
        // each unit counts down 180 seconds
        countDownTimer = new CountDownTimer(min * 180 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to mm:ss; for example 125000 ms becomes 125
                // s, which is 2 minutes and 5 seconds, shown as "02:05".
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                seconds = seconds % 60;
                textTimer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                // The timer can finish after the fragment is detached, and getResources and
                // getString throw IllegalStateException when it is not attached.
                if (OTPFragment.this.isAdded()) {

                    try {
                        tv_wait.setText(getResources().getString(R.string.str_otp_exp_note));
                        textTimer.setText("00:00");
                        btn_send_otp.setEnabled(true);
                        // On expiry the send button is enabled but hidden, so only the sender-list
                        // button remains, and the note switches to the alternative-route message.
                        btn_send_otp.setVisibility(View.GONE);
                        btn_send_otp.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
                        btn_otpReqList.setEnabled(true);
                        btn_otpReqList.setVisibility(View.VISIBLE);
                        opt_note.setTextColor(getResources().getColor(R.color.blue_color_over));
                        btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
                        opt_note.setText(HtmlCompat.fromHtml(getString(R.string.msg_get_opt_via_parent), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The gate for verification: it is set by any sendOtpHandler reply and cleared when the page
     * is hidden.
     */
    private boolean otpClicked = false;

    /**
     * Never returns true: moving on happens asynchronously from verifyOtpHandler on a success
     * reply.
     */
    @Override
    public boolean isReadyToMoveNext() {

        if (otpClicked) {

            String version = getCurrentVersion();
            if (!Validation.isEmpty(ed_otp.getText().toString())) {

                // The trimmed length must be exactly 4; "123" or "12345" get the length error
                // dialog and no request is sent.
                if (ed_otp.getText().toString().trim().length() == 4) {

                    // Mirrors the split in sendOtp. The RegisterController types send jnsmId and
                    // the entered code, the SantsangRegistrationController types send the
                    // temporary sevakendra and janganana ids with the code, and all of them report
                    // to verifyOtpHandler.
                    if (mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE).getBoolean("forget_mpin", false)) {
                        // call forgot otp.
                        if (sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "") == null || sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "").isEmpty()) {
                            new RegisterController(mContext, RegisterController.APITYPE.Forget_OTPFragment, UserLoginData.jnsmId,
                                    ed_otp.getText().toString(),
                                    "",
                                    "", "",
                                    verifyOtpHandler,
                                    db,
                                    version).execute();

                        } else {
                            new SantsangRegistrationController(mContext, SantsangRegistrationController.APITYPE.Forget_VerifyOTP,
                                    sharedPreferences.getString(Constants.temp_Pref_SevakendraId, ""),
                                    sharedPreferences.getString(Constants.temp_Pref_Janganana_ID, ""),
                                    ed_otp.getText().toString(), "", "", verifyOtpHandler, db,
                                    version).execute();
                        }
                    } else {// call normal way
                        if (sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "") == null || sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "").isEmpty()) {
                            new RegisterController(mContext, RegisterController.APITYPE.OTPFragment, UserLoginData.jnsmId,
                                    ed_otp.getText().toString(),
                                    "",
                                    "", "",
                                    verifyOtpHandler,
                                    db,
                                    version).execute();

                        } else {
                            new SantsangRegistrationController(mContext, SantsangRegistrationController.APITYPE.Verify_OTPFragment,
                                    sharedPreferences.getString(Constants.temp_Pref_SevakendraId, ""),
                                    sharedPreferences.getString(Constants.temp_Pref_Janganana_ID, ""),
                                    ed_otp.getText().toString(), "", "", verifyOtpHandler, db,
                                    version).execute();
                        }
                    }
                } else {
                    Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_ERROR_LENGTH_OTP), true);
                }
            } else {
                Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_ERROR_BLANK_OTP), true);
            }

        } else {
            Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_GET_OTP_DESC), true);
            return false;
        }


        // Every path ends here or at the return above with false, so the host cannot advance
        // directly.
        return false;


    }

    /**
     * arg1 4 and 0 only show a dialog and keep the user on this page. Any other value must carry a
     * NondaniData in msg.obj. The entered code is stored on it and its sevakendra is blanked
     * before MainActivity takes it to the next fragment.
     */
    Handler verifyOtpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 4) {
                String info = (String) msg.obj;
                Log.v("LoginResponse", "Custom Response: " + info);
                Utilities.showErrorDialog(mContext, "INFO", info, false);
            } else if (msg.arg1 == 0) {
                String error = (String) msg.obj;
                Utilities.showErrorDialog(mContext, "INFO", error, false);
            } else {
                nondaniData = (NondaniData) msg.obj;
                nondaniData.setOtp(ed_otp.getText().toString());
                nondaniData.setName(nondaniData.getName());
                nondaniData.setSevakendra("");
                ((MainActivity) getActivity()).moveNextToTapshilTapasaneFragment(nondaniData);
            }
        }
    };

    @Override
    public void putDataToFragment(Object data) {
        // The data argument is ignored; only the send button is enabled, and its background colour
        // is left unchanged.
        btn_send_otp.setEnabled(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    /**
     * Greys out both buttons while a code is pending; the error branch of sendOtpHandler or the
     * timer's onFinish brings them back.
     */
    private void disableButtonsTillTimerEnd() {
        btn_send_otp.setEnabled(false);
        btn_send_otp.setBackgroundColor(getResources().getColor(R.color.darker_gray));
        btn_otpReqList.setEnabled(false);
        btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.darker_gray));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hiding resets verification: the gate is cleared and the code is erased, so a code typed
        // on an earlier visit cannot be sent.
        if (isVisibleToUser == false) {
            otpClicked = false;
            // The hint can arrive before onCreateView, when the views are still null.
            if (ed_otp != null) {
                ed_otp.setText("");
            }
            // A non-null timer means startTimer ran, which happens only after the views exist, so
            // the views used here are set. This branch restores the initial layout: send visible
            // and enabled, sender list hidden and disabled.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                textTimer.setText("00:00");
                btn_send_otp.setEnabled(true);
                btn_send_otp.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
                btn_otpReqList.setEnabled(false);
                btn_otpReqList.setVisibility(View.GONE);
                btn_send_otp.setVisibility(View.VISIBLE);
                ed_otp.setText("");
                opt_note.setTextColor(getResources().getColor(R.color.blue_color_over));
                btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
                opt_note.setText(HtmlCompat.fromHtml(getString(R.string.STR_GET_OTP_DESC), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        } else {
            if (tv_wait != null)
                tv_wait.setText(getResources().getString(R.string.STR_OTP_WAIT));
            // Each time the page becomes visible a fresh code is requested, and the reply from
            // sendOtpHandler restarts the countdown.
            sendOtp();
        }
    }
}
