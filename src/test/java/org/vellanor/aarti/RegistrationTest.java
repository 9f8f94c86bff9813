/*
 * Walks MainActivity's ViewPager steps as a user would. Page 0 takes the id and looks it up, and
 * page 1 follows once the lookup answers. Next on page 1 leads, after a language choice in
 * registration and a confirmation of the mobile number, to the OTP on page 2; page 3 then sets the
 * MPIN. OTPs and account values come from the server through stub calls, which also show what the
 * server stored. The private helpers hold the shared path: openSteps keeps the login screen in
 * login for the final login check, toOtpStep and enterOtpAndSetMpin drive the pages, and field,
 * view and page read the fragments and the pager.
 */
package org.vellanor.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.dialog;
import static org.vellanor.aarti.AppSteps.nextStarted;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.typeAndLogIn;
import static org.vellanor.aarti.AppSteps.waitUntil;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.OtpSenderListActivity;
import org.vellanor.aarti.fragment.NondaniFragment;
import org.vellanor.aarti.fragment.OTPFragment;
import org.vellanor.aarti.fragment.PasswordTewaFragment;
import org.vellanor.aarti.fragment.SantasangTapashilFragment;
import org.vellanor.aarti.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Registration, forgot MPIN, the OTP sender list and SMS auto-read, from the login screen's links
 * through MainActivity's steps against the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Set by openSteps or by the last test; tests log in on this screen once the steps have
     * finished.
     */
    private LoginActivity login;

    /**
     * Reset before each test, so OTPs, MPINs and accounts changed by stub set calls start from the
     * seed values.
     */
    @Before
    public void resetServer() throws Exception {
        stub("reset");
    }

    @Test
    public void registrationSetsTheMpinThatThenLogsInToTheDashboard() throws Exception {
        MainActivity steps = openSteps(R.id.tv_registration);
        toOtpStep(steps, "AR1003", true);
        // toOtpStep picked position 1 in the language dialog, and that choice is stored in the
        // Prefs file as "Marathi".
        assertEquals("Marathi", steps.getSharedPreferences(Constants.Prefs, 0).getString(Constants.pravachanLanguage, ""));

        enterOtpAndSetMpin(steps, "AR1003", "5678");

        assertTrue(steps.isFinishing());
        // the details step still shows what step 1 looked up
        assertEquals("Prakash Jadhav", field(steps, SantasangTapashilFragment.class, R.id.ed_Name).getText().toString());
        assertEquals("9800000003", field(steps, SantasangTapashilFragment.class, R.id.ed_MobileNo).getText().toString());
        assertEquals("Gandhi Chowk Sevakendra", field(steps, SantasangTapashilFragment.class, R.id.ed_sevakendra).getText().toString());
        assertEquals("Haveli", field(steps, SantasangTapashilFragment.class, R.id.ed_taluka).getText().toString());
        // The server now holds the new MPIN for AR1003, which had none before; the empty value is
        // checked in mistakesAreShownAndTheStepStays.
        assertEquals("5678", stub("account?id=AR1003").getString("mpin"));
        // The login screen the steps were opened from is still alive, so the new MPIN is tried
        // there.
        typeAndLogIn(login, "AR1003", "5678");
        assertEquals(OmsDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgotMpinReplacesTheOldMpin() throws Exception {
        MainActivity steps = openSteps(R.id.tv_forget_mpin);
        // false because forgot MPIN goes from page 1 straight to the mobile-number confirmation,
        // with no language dialog.
        toOtpStep(steps, "AR1001", false);
        enterOtpAndSetMpin(steps, "AR1001", "9876");

        assertTrue(steps.isFinishing());
        // Finishing forgot MPIN also marks registration completed in the Prefs file.
        assertTrue(steps.getSharedPreferences(Constants.Prefs, 0).getBoolean(Constants.isRegistrationCompleted, false));
        // The seed MPIN 1234 must now be refused and the new one accepted; this dialogMessage also
        // dismisses the refusal.
        typeAndLogIn(login, "AR1001", "1234");
        assertEquals(login.getString(R.string.incorrrect_mpin), dialogMessage());
        typeAndLogIn(login, "AR1001", "9876");
        assertEquals(OmsDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mistakesAreShownAndTheStepStays() throws Exception {
        MainActivity steps = openSteps(R.id.tv_registration);
        // an id that is not AR..., then an AR id the server does not know
        enterId(steps, "JN1003");
        // A non-AR id and then an AR id unknown to the server each bring their own message, and
        // the pager stays on page 0 for both.
        assertEquals(steps.getString(R.string.enter_valid_skid), dialogMessage());
        enterId(steps, "AR9999");
        assertEquals(steps.getString(R.string.error_code_404_msg), dialogMessage());
        assertEquals(0, page(steps));

        toOtpStep(steps, "AR1003", true);
        String otp = stub("otp?id=AR1003").getString("otp");
        // The wrong OTP is the real one plus one, wrapped to four digits: "0420" becomes 420 + 1 =
        // 421 and prints as "0421", and "9999" becomes 10000 % 10000 = 0 and prints as "0000", so
        // it always differs from the real OTP.
        field(steps, OTPFragment.class, R.id.ed_otp).setText(String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        next(steps);
        assertEquals(steps.getString(R.string.STR_INCORRECT_OTP), dialogMessage());
        // A wrong OTP keeps the pager on page 2.
        assertEquals(2, page(steps));

        field(steps, OTPFragment.class, R.id.ed_otp).setText(otp);
        next(steps);
        // The move to page 3 comes only after the OTP check is answered, so the test waits for it.
        waitUntil(() -> page(steps) == 3);
        field(steps, PasswordTewaFragment.class, R.id.ed_mpin).setText("1111");
        field(steps, PasswordTewaFragment.class, R.id.ed_confirm_mpin).setText("2222");
        next(steps);
        // Mismatched MPINs leave the steps open and the server's MPIN for AR1003 still empty.
        assertEquals(steps.getString(R.string.STR_ERROR_MPIN_MISMATCH), dialogMessage());
        assertFalse(steps.isFinishing());
        assertEquals("", stub("account?id=AR1003").getString("mpin"));
    }

    @Test
    public void otpSenderListOffersCallSmsAndWhatsApp() throws Exception {
        // The account is changed before the lookup, so the steps see isNonPadadhikari=Y from the
        // start.
        stub("set?id=AR1001&isNonPadadhikari=Y");
        MainActivity steps = openSteps(R.id.tv_registration);
        toOtpStep(steps, "AR1001", true);
        // the list button is enabled when the OTP's 3 minutes are over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        view(steps, OTPFragment.class, R.id.btn_otpReqList).performClick();
        // Robolectric only records a started activity; the extra jnmsId carries JN1001, not the
        // AR1001 typed on page 0.
        Intent started = shadowOf(steps).getNextStartedActivity();
        assertEquals(OtpSenderListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("JN1001", started.getStringExtra("jnmsId"));

        // The list is opened from the recorded intent, and its rows arrive after a background
        // request, hence the wait for exactly two.
        OtpSenderListActivity list = Robolectric.buildActivity(OtpSenderListActivity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_otp_sender);
        waitUntil(() -> rows.getChildCount() == 2);
        View second = rows.getChildAt(1);
        // The second row shows its position "2." in front of the designation.
        assertEquals("2. Upadhyaksha", ((TextView) second.findViewById(R.id.tv_design_name)).getText().toString());
        assertEquals("Kavita Shinde", ((TextView) second.findViewById(R.id.tv_padadhikari_name)).getText().toString());

        // Each icon starts one intent: call starts ACTION_DIAL with a tel: URI, SMS puts the
        // number under "address" with a body naming JN1001, and WhatsApp targets com.whatsapp with
        // a jid of "91" followed by the number.
        second.findViewById(R.id.iv_call).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9800000106", call.getDataString());
        second.findViewById(R.id.iv_sms).performClick();
        Intent sms = shadowOf(list).getNextStartedActivity();
        assertEquals("9800000106", sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body").contains("JN1001"));
        second.findViewById(R.id.iv_wa).performClick();
        Intent whatsApp = shadowOf(list).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("919800000106@s.whatsapp.net", whatsApp.getStringExtra("jid"));
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("JN1001"));
    }

    @Test
    public void anSmsWithTheOtpFillsTheOtpStep() throws Exception {
        MainActivity steps = openSteps(R.id.tv_registration);
        toOtpStep(steps, "AR1003", true);

        String otp = stub("otp?id=AR1003").getString("otp");
        String wrong = String.format("%04d", (Integer.parseInt(otp) + 1) % 10000);
        receiveSms(steps, "AR1003: your Aarti OTP is " + wrong + ". Shree Gurudev");
        // The filled value is the OTP, not the digits of AR1003 earlier in the same body.
        assertEquals(wrong, field(steps, OTPFragment.class, R.id.ed_otp).getText().toString());
        // the filled OTP is verified with the server: a wrong one stays on the step
        assertEquals(steps.getString(R.string.STR_INCORRECT_OTP), dialogMessage());
        // No Next was tapped, yet the wrong OTP brought the refusal, so filling the field by SMS
        // also submits it.
        assertEquals(2, page(steps));
        receiveSms(steps, "Your Aarti OTP is " + otp + ". Shree Gurudev");
        assertEquals(otp, field(steps, OTPFragment.class, R.id.ed_otp).getText().toString());
        // A correct OTP by SMS moves to page 3, again with no tap on Next.
        waitUntil(() -> page(steps) == 3);
    }

    @Test
    public void aLookupReplyAfterTheIdWasClearedOrTheStepsClosedIsHarmless() throws Exception {
        // Two races are tried. The first lookup is answered after its id was cleared, and the
        // pager must still reach page 1. The second lookup is still running when the activity is
        // destroyed, and the test passes if its reply is handled without a crash.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_registration).performClick();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        MainActivity steps = controller.get();
        enterId(steps, "AR1003");
        field(steps, NondaniFragment.class, R.id.ed_janagananaNo).setText("");
        waitUntil(() -> page(steps) == 1);

        // bt_prev returns to page 0 for the second lookup.
        steps.findViewById(R.id.bt_prev).performClick();
        enterId(steps, "AR1003");
        // Taken right after Next, so this is the dialog the lookup shows; it closing marks the
        // reply's arrival.
        Dialog lookup = ShadowDialog.getLatestDialog();
        // pause, stop and destroy, in the order Android runs them, end the activity while the
        // lookup is still out.
        controller.pause().stop().destroy();
        waitUntil(() -> !lookup.isShowing());
        // A last idle runs anything the reply posted to the main looper, so a crash there fails
        // this test.
        idle();
    }

    // ---- the steps, as a user goes through them

    private MainActivity openSteps(int linkId) throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(linkId).performClick();
        Intent started = nextStarted();
        // Both the registration link and the forgot-MPIN link start the same MainActivity.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    /**
     * Sets the id on page 0 and taps Next; the lookup answers later, so callers then wait for page
     * 1 or for a dialog.
     */
    private void enterId(MainActivity steps, String id) {
        field(steps, NondaniFragment.class, R.id.ed_janagananaNo).setText(id);
        next(steps);
    }

    /** Step 1 with the id, step 2 (language when asked, mobile number confirmed), until the OTP is sent. */
    private void toOtpStep(MainActivity steps, String id, boolean language) throws Exception {
        // The mobile number is read from the server first, so the confirmation dialog can be
        // checked for it.
        String mobileNo = stub("account?id=" + id).getString("mobileNo");
        enterId(steps, id);
        // Page 1 appears once the lookup answers, and Next there opens the dialogs that follow.
        waitUntil(() -> page(steps) == 1);
        next(steps);
        if (language) {
            // The language dialog is the one on top: position 1 is picked, then Proceed is tapped,
            // then the confirmation that follows is accepted.
            Dialog languages = ShadowDialog.getLatestDialog();
            ((Spinner) languages.findViewById(R.id.spinner1)).setSelection(1);
            idle();
            languages.findViewById(R.id.btn_procced).performClick();
            idle();
            confirm();
        }
        // The next dialog must name the account's mobile number; confirming it sends the OTP.
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).contains(mobileNo));
        confirm();
        TextView note = (TextView) view(steps, OTPFragment.class, R.id.tv_otp_note);
        // The OTP note fills in once the send is answered, and only then is the pager checked for
        // page 2.
        waitUntil(() -> note.getText().length() > 0);
        assertEquals(2, page(steps));
    }

    private void enterOtpAndSetMpin(MainActivity steps, String id, String mpin) throws Exception {
        // The real OTP is read from the server through the stub.
        field(steps, OTPFragment.class, R.id.ed_otp).setText(stub("otp?id=" + id).getString("otp"));
        next(steps);
        waitUntil(() -> page(steps) == 3);
        field(steps, PasswordTewaFragment.class, R.id.ed_mpin).setText(mpin);
        field(steps, PasswordTewaFragment.class, R.id.ed_confirm_mpin).setText(mpin);
        next(steps);
        // Matching MPINs end with the activity finishing, which callers then assert.
        waitUntil(steps::isFinishing);
    }

    // ---- helpers

    private static EditText field(MainActivity steps, Class<? extends Fragment> step, int id) {
        // Throws ClassCastException when the id names a view that is not an EditText.
        return (EditText) view(steps, step, id);
    }

    private static View view(MainActivity steps, Class<? extends Fragment> step, int id) {
        // Matches the exact class, not subclasses, and uses the first fragment found; requireView
        // throws IllegalStateException if that fragment has no view yet.
        for (Fragment fragment : steps.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == step) {
                return fragment.requireView().findViewById(id);
            }
        }
        throw new AssertionError("no step " + step.getSimpleName());
    }

    private static int page(MainActivity steps) {
        // The current page index: 0 id, 1 after the lookup, 2 OTP, 3 MPIN.
        return ((ViewPager) steps.findViewById(R.id.pager)).getCurrentItem();
    }

    private static void next(MainActivity steps) {
        // Each tap is followed by idle so that posted work and dialogs can appear.
        steps.findViewById(R.id.bt_nxt).performClick();
        idle();
    }

    /**
     * Taps the positive button of the AlertDialog on top; a dialog of any other type throws
     * ClassCastException.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text of the dialog on top once the app's background work has shown it; it is then closed. */
    private static String dialogMessage() throws Exception {
        // dialog() waits for a showing dialog that is not a progress dialog. Dismissing it lets
        // the next call wait for a new one, whereas AppSteps.dialogMessage leaves it open.
        Dialog dialog = dialog();
        String message = messageOf(dialog);
        dialog.dismiss();
        return message;
    }

    private static String messageOf(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Alert dialogs use android.R.id.message and the layout with lblMsg uses that id; a dialog
        // with neither throws NullPointerException.
        if (message == null) {
            message = dialog.findViewById(R.id.lblMsg);
        }
        return message.getText().toString();
    }

    private static void idle() {
        // Runs the main looper's tasks due within the next 50 ms, which is not enough for the
        // three-minute OTP timer that otpSenderListOffersCallSmsAndWhatsApp moves past on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Delivers an incoming SMS broadcast as the phone does. */
    private static void receiveSms(MainActivity steps, String body) {
        // The message travels as an Object[] of PDUs under "pdus" with its "format", and
        // sendBroadcast reaches any receiver the activity registered.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{smsDeliverPdu(body)});
        sms.putExtra("format", "3gpp");
        steps.sendBroadcast(sms);
        idle();
    }

    /** A GSM SMS-DELIVER PDU from 9800000000 with the body in UCS-2. */
    private static byte[] smsDeliverPdu(String body) {
        // UTF-16BE gives two bytes per character here: "Your Aarti OTP is 1234. Shree Gurudev" has
        // 37 characters and so 74 bytes, the value the last header byte takes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC; SMS-DELIVER; 10-digit sender; PID 0; DCS UCS-2; a time stamp; the user data length
        byte[] header = {0x00, 0x04, 0x0A, (byte) 0x81, (byte) 0x89, 0x00, 0x00, 0x00, 0x00, 0x00, 0x08,
                0x52, 0x10, 0x10, 0x00, 0x00, 0x00, 0x00, (byte) text.length};
        pdu.write(header, 0, header.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
