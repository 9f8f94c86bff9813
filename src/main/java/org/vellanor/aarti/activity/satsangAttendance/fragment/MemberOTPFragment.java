/*
 * Runs the one-time-password step of member registration: it asks the server for a code, counts
 * down while the user waits, and checks the typed code before the host activity moves on. sendOtp
 * hands the request to MemberRegistrationController, whose reply comes back on sendOtpHandler. A
 * successful send greys both buttons and starts a three-minute timer; when it ends, resending is
 * offered again if fewer than three sends were made, and the OTP request list is always opened up.
 * isReadyToMoveNext sends the typed code for checking, and verifyOtpHandler picks the next page.
 * Hiding the page resets the counter, the field and the timer, and showing it sends a fresh code.
 */
package org.vellanor.aarti.activity.satsangAttendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.vellanor.aarti.R;
import org.vellanor.aarti.SmsListener;
import org.vellanor.aarti.UserLoginData;
import org.vellanor.aarti.activity.OtpSenderListActivity;
import org.vellanor.aarti.activity.satsangAttendance.RegisterMemberActivity;
import org.vellanor.aarti.activity.satsangAttendance.controller.MemberRegistrationController;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.reciever.SMSReceiver;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;
import org.vellanor.aarti.utils.Validation;

public class MemberOTPFragment extends ParentFragment {

    private View view;
    Context mContext;
    TextView textTimer;
    private DBAdapter db;
    EditText ed_otp;
    private Button btn_send_otp, btn_otpReqList;
    private TextView opt_note, tv_wait;
    /**
     * Filled from the preferences only on a successful send, to show the last two digits of the
     * number the code went to.
     */
    private String mobile_number;
    private SharedPreferences sharedPreferences;
    private CountDownTimer countDownTimer;
    private App app;
    /**
     * Copied from the static RegisterMemberActivity.jID when the view is built; here it is read
     * only by a debug log.
     */
    private String jangananaId;
    /**
     * Counts the send requests made since the page was last hidden; after the third one, the end
     * of the timer no longer re-enables the resend button.
     */
    private int otpCounter = 0;
    /**
     * Set to true once the page has been shown, so that onCreateView can send a code when the page
     * became visible before its view existed.
     */
    private boolean isVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContext = getActivity();
        sharedPreferences = getActivity().getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_otp, null);
        textTimer = (TextView) view.findViewById(R.id.TEXTVIEW);
        opt_note = (TextView) view.findViewById(R.id.tv_otp_note);
        ed_otp = (EditText) view.findViewById(R.id.ed_otp);
        btn_send_otp = (Button) view.findViewById(R.id.btn_send_otp);
        btn_otpReqList = (Button) view.findViewById(R.id.btn_otpReqList);
        jangananaId = RegisterMemberActivity.jID;
        tv_wait = (TextView) view.findViewById(R.id.tv_please_wait);

        app = (App) getActivity().getApplication();
        db = app.getDb();

        // Every SMS the receiver passes on lands here. Integer.parseInt accepts only a plain
        // number, so any other text throws, is caught below and leaves the field untouched. A
        // numeric text goes straight to the selfie step without the server check in
        // isReadyToMoveNext.
        SMSReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                try {
                    int OTP_Int = Integer.parseInt(messageText);
                    // The text itself is filled in, so a code like "0123" keeps its leading zero.
                    ed_otp.setText(messageText);
                    ((RegisterMemberActivity) getActivity()).moveNextToSelfieFragment();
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


        // A click is ignored while the button is disabled. The activity gets the logged-in user's
        // jnsmId under the extra key jnmsId.
        btn_otpReqList.setOnClickListener(view -> {
            if (btn_otpReqList.isEnabled()) {
                Intent otpLink = new Intent(mContext, OtpSenderListActivity.class);
                otpLink.putExtra("jnmsId", UserLoginData.jnsmId);
                startActivity(otpLink);
            }
        });

        // The button starts disabled and grey. It becomes usable only after a countdown ends or
        // after a send is refused with arg1 4.
        btn_otpReqList.setEnabled(false);

        //for grey color
        btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.darker_gray));

        // Handles the case where setUserVisibleHint(true) arrived before the view existed; tv_wait
        // was still null then, so the send waited until here.
        if (isVisible) {
            sendOtp();
        }

        return view;
    }

    private void sendOtp() {

        // An empty default leaves a blank slot in the formatted waiting note.
        String member_id_name = sharedPreferences.getString(RegisterMemberActivity.MemJidName, "");

        String otp_note = String.format(getResources().getString(R.string.STR_MEMBER_OTP_WAIT), member_id_name);
        tv_wait.setText(HtmlCompat.fromHtml(otp_note, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // The counter goes up before the request runs, so a failed send also uses up one of the
        // three.
        otpCounter = otpCounter + 1;
        // The request runs asynchronously and its reply arrives on sendOtpHandler; this method
        // returns at once.
        MemberRegistrationController memberRegistrationController = new MemberRegistrationController(mContext, MemberRegistrationController.APITYPE.MemberOTPFragment, sharedPreferences.getString(RegisterMemberActivity.MemJid, ""), "", "", "", sendOtpHandler, db, null);
        memberRegistrationController.execute();

    }

    /**
     * Any running timer is cancelled first, so two countdowns never write to textTimer at once.
     * The length is three times minute minutes: startTimer(1) gives 3 × 1 × 60 × 1000 = 180000 ms,
     * ticking once a second.
     */
    private void startTimer(final int minute) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        textTimer.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(3 * minute * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives 125 s, which is 2 minutes and 5 seconds and is
                // shown as 02:05.
                long totalSeconds = millisUntilFinished / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                textTimer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            public void onFinish() {
                // The timer can outlive the fragment, and getResources() on a fragment that is not
                // added throws, so nothing is touched then.
                if (isAdded()) {
                    try {
                        textTimer.setText("00:00");
                        // otpCounter reaches 3 after the third send, so from then on only the
                        // request list becomes available.
                        if (otpCounter < 3) {
                            btn_send_otp.setEnabled(true);
                            btn_send_otp.setVisibility(View.VISIBLE);
                            btn_send_otp.setText(getResources().getString(R.string.resend_member_otp));
                            btn_send_otp.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
                        }

                        // The request list opens after every countdown, whatever the counter.
                        btn_otpReqList.setEnabled(true);
                        opt_note.setTextColor(getResources().getColor(R.color.blue_color_over));
                        btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
                        opt_note.setText(HtmlCompat.fromHtml(getString(R.string.msg_get_opt_via_parent), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }catch (Exception e){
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

    @Override
    public void putDataToFragment(Object object) {

        // The object passed in is ignored; the call only enables the send button.
        btn_send_otp.setEnabled(true);
    }

    @Override
    public boolean isReadyToMoveNext() {

        // Always returns false; moving to the next page happens asynchronously in
        // verifyOtpHandler on success.
        if (!Validation.isEmpty(ed_otp.getText().toString())) {
            // Exactly four characters are required after trimming, but the code that is sent is
            // the field text as typed.
            if (ed_otp.getText().toString().trim().length() == 4) {
                // The reply comes back on verifyOtpHandler, which decides the next page.
                MemberRegistrationController memberRegistrationController = new MemberRegistrationController(mContext, MemberRegistrationController.APITYPE.Verify_OTPFragment, sharedPreferences.getString("memberJid", ""), "", ed_otp.getText().toString(), "", verifyOtpHandler, db, null);
                memberRegistrationController.execute();
            } else {
                Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_ERROR_LENGTH_OTP), true);
            }
        } else {
            Utilities.showOneBtnDialog(mContext, getString(R.string.STR_ERROR), getString(R.string.STR_ERROR_BLANK_OTP), true);
        }
        return false;
    }

    @Override
    public void setRetryFallback(int retry, int fallback) {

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
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    /**
     * Greys out both buttons while a sent code is still running its countdown; onFinish in
     * startTimer turns them back on.
     */
    private void disableButtonsTillTimerEnd() {
        btn_send_otp.setEnabled(false);
        btn_send_otp.setBackgroundColor(getResources().getColor(R.color.darker_gray));
        btn_otpReqList.setEnabled(false);
        btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.darker_gray));
    }


    /**
     * The arg1 codes come from MemberRegistrationController. Both 4 and 0 show the response in a
     * dialog, and any other value is taken as a verified code.
     */
    Handler verifyOtpHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // arg1 == 4 is a failed verification: its dialog is shown and the activity stays on
            // this step.
            if (message.arg1 == 4) {
                String response = (String) message.obj;
                Log.v("LoginResponse", "Custom Response: " + response);
                Utilities.showErrorDialog(mContext, "INFO", response, false);
            } else if (message.arg1 == 0) {
                String response = (String) message.obj;
                String modifiedResponse = response;
                // Strips a leading three-digit status from the message, so "500Wrong code" is
                // shown as "Wrong code".
                if (response.startsWith("500") || response.startsWith("501")) {
                    modifiedResponse = response.substring(3);
                }
                Utilities.showErrorDialog(mContext, "INFO", modifiedResponse, false);
            } else if (((RegisterMemberActivity) getActivity()).getNondaniData() != null
                    && Utilities.isNullOrBlank(((RegisterMemberActivity) getActivity()).getNondaniData().getExistingSevakendraName())) {
                ((RegisterMemberActivity) getActivity()).moveNext();
            } else {
                // a transfer sends its request, a photo update opens the selfie step (as after an SMS)
                ((RegisterMemberActivity) getActivity()).moveNextToSelfieFragment();
            }


        }
    };


    /**
     * arg1 4 is a refused send; 0 shows the message only; 2 passes the returned data to
     * CallAdminInImeiBlockCase. Any other value means the code was sent.
     */
    Handler sendOtpHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            if (message.arg1 == 4) {
                String response = (String) message.obj;
                Log.v("LoginResponse", "Custom Response: " + response);
                // A refused send leaves no countdown running, so the timer text is hidden and both
                // buttons become usable at once.
                textTimer.setVisibility(View.GONE);
                Utilities.showErrorDialog(mContext, "INFO", response, false);
                textTimer.setText("00:00");
                btn_send_otp.setEnabled(true);
                btn_send_otp.setBackgroundColor(getResources().getColor(R.color.toolbar_color));

                btn_otpReqList.setEnabled(true);
                btn_otpReqList.setVisibility(View.VISIBLE);
                btn_send_otp.setVisibility(View.VISIBLE);
                btn_otpReqList.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
            } else if (message.arg1 == 0) {
                String response = (String) message.obj;
                textTimer.setVisibility(View.GONE);
                Utilities.showErrorDialog(mContext, "INFO", response, false);
            } else if (message.arg1 == 2) {
                String data = (String) message.obj;
                textTimer.setVisibility(View.GONE);
                Utilities.CallAdminInImeiBlockCase(mContext, data);
            } else {
                // After a successful send, the buttons are locked and the three-minute wait
                // starts.
                disableButtonsTillTimerEnd();
                startTimer(1);
                Log.d("____", "onCreateView: " + jangananaId);
                mobile_number = sharedPreferences.getString(Constants.temp_Pref_MobileNo, "");
                // Only a ten-character number is masked into the note. For a number ending in 47,
                // STR_OTP_MSG is formatted with 47; other lengths keep the previous note.
                if (mobile_number.length() == 10) {
                    String subString = mobile_number.substring(mobile_number.length() - 2);
                    opt_note.setText(getResources().getString(R.string.STR_OTP_MSG, subString));
                }

            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page resets its state, so the next visit starts with a fresh allowance of
        // three sends and an empty field.
        if (!isVisibleToUser) {

            otpCounter = 0;
            if (ed_otp != null) {
                ed_otp.setText("");
            }
            // The screen is reset only when a timer was ever started. countDownTimer is never set
            // back to null, so after one send this runs on every hide.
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
            isVisible = isVisibleToUser;
            // tv_wait is set in onCreateView, so a null value means the view is not built yet;
            // onCreateView then does the send through isVisible.
            if(tv_wait!=null){
                sendOtp();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
