/*
 * Drives the sevakendra recharge flow from the dashboard through the id, information and payment
 * screens to PayUCheckoutPro, then reads the resulting transactions and records back through stub.
 * The helpers build on each other: openSevakendraId logs in and stores the dashboard, openPayment
 * continues to the payment screen, and proceedAndConfirm starts the payment. The tests cover a
 * failed payment with soujanya details, a paid one with its receipt and history, a pending
 * transaction held in the transaction file, and session expiry at three points. Everything changed
 * through stub is reset after each test.
 */
package org.vellanor.aarti.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellanor.aarti.AppSteps.dialog;
import static org.vellanor.aarti.AppSteps.stub;
import static org.vellanor.aarti.AppSteps.tapIcon;
import static org.vellanor.aarti.AppSteps.waitForReply;
import static org.vellanor.aarti.activity.payment.PaymentSteps.app;
import static org.vellanor.aarti.activity.payment.PaymentSteps.dialogTexts;
import static org.vellanor.aarti.activity.payment.PaymentSteps.logIn;
import static org.vellanor.aarti.activity.payment.PaymentSteps.onlinePaymentSchemes;
import static org.vellanor.aarti.activity.payment.PaymentSteps.openNext;
import static org.vellanor.aarti.activity.payment.PaymentSteps.tap;
import static org.vellanor.aarti.activity.payment.PaymentSteps.texts;
import static org.vellanor.aarti.activity.payment.PaymentSteps.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.payu.checkoutpro.PayUCheckoutPro;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.vellanor.aarti.LoginActivity;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.payment.Santsang.SevaKendraIdActivity;
import org.vellanor.aarti.activity.payment.Santsang.SevakendraDetailsForPaymentActivity;
import org.vellanor.aarti.activity.payment.Santsang.SevakendraInformationActivity;
import org.vellanor.aarti.activity.payment.payment_history.PaymentHistoryActivity;
import org.vellanor.aarti.activity.payment.payment_history.PaymentReceiptActivity;
import org.vellanor.aarti.controller.HttpRequest;
import org.vellanor.aarti.model.payment.PaymentCompleteRequest;
import org.vellanor.aarti.utils.Utilities;

import es.voghdev.pdfviewpager.library.PDFViewPager;

@RunWith(RobolectricTestRunner.class)
public class SantsangRechargeTest {

    /**
     * Reassigned by every openSevakendraId call, so it holds the latest login; the paid-recharge
     * test reuses it to open Payment History after the receipt.
     */
    private OmsDashboardActivity dashboard;

    @After
    public void resetServer() throws Exception {
        stub("reset");
    }

    /** Dashboard → Online Payment → Pay → the stored sevakendra id → its details → the payment screen. */
    private SevaKendraIdActivity openSevakendraId(String id, String mpin) throws Exception {
        dashboard = logIn(id, mpin);
        RecyclerView list = onlinePaymentSchemes(dashboard);
        // The pay button of the first online payment scheme row opens the sevakendra id screen.
        tap(list.getChildAt(0).findViewById(R.id.btn_pay));
        return openNext();
    }

    private SevakendraDetailsForPaymentActivity openPayment(String id, String mpin) throws Exception {
        SevaKendraIdActivity sevakendraId = openSevakendraId(id, mpin);
        // The id field must already hold the id used to log in; the test taps proceed without
        // typing one.
        assertEquals(id, ((EditText) sevakendraId.findViewById(R.id.et_sevakendra_id)).getText().toString());
        tap(sevakendraId.findViewById(R.id.btn_proceed));
        SevakendraInformationActivity information = openNext();
        tap(information.findViewById(R.id.btn_proceed));
        SevakendraDetailsForPaymentActivity payment = openNext();
        // Waits for the reply before returning, so that callers start on a payment screen whose
        // details, such as the sevakendra name in the confirmation, have arrived.
        waitForReply();
        return payment;
    }

    /** Proceed without soujanya, then OK on the payment app notice. */
    private void proceedAndConfirm(Activity payment) throws Exception {
        tap(payment.findViewById(R.id.btn_proceed));
        tapNoticeOk();
    }

    private void tapNoticeOk() throws Exception {
        // Waits until the latest dialog is showing and contains btn_ok, since an earlier dialog
        // can still be the latest one until the notice appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Keeps the matching transactions in their original order. optString yields an empty string
     * for a missing key, so entries without forSevakendraId never match a non-empty id.
     */
    private static JSONArray transactionsFor(String sevakendraId) throws Exception {
        JSONArray all = stub("transactions").getJSONArray("transactions");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (sevakendraId.equals(all.getJSONObject(i).optString("forSevakendraId"))) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    @Test
    public void unpaidRechargeWithSoujanyaIsRecordedFailedAndShowsThePaymentError() throws Exception {
        SevakendraDetailsForPaymentActivity payment = openPayment("AR1001", "1234");
        // Choosing radioButton2, the soujanya case in the test name, is followed by typing a payer
        // name and mobile number.
        tap(payment.findViewById(R.id.radioButton2));
        type(payment, R.id.et_name, "Ravi Kulkarni");
        // Both numbers have ten digits, yet "5876543210" is rejected and "9876543210" accepted, so
        // the check looks at more than the length.
        type(payment, R.id.et_mobile_no, "5876543210");
        tap(payment.findViewById(R.id.btn_proceed));
        assertTrue(dialogTexts().contains(payment.getString(R.string.STR_ERROR_VALID_MOB_NO)));
        dialog().dismiss();

        type(payment, R.id.et_mobile_no, "9876543210");
        tap(payment.findViewById(R.id.btn_proceed));
        // The confirmation is formatted with the typed payer name and the sevakendra's name.
        assertTrue(dialogTexts().contains(payment.getString(R.string.STR_CONFIRM_PAYMENT, "Ravi Kulkarni", "Shivaji Nagar Sevakendra")));
        tap(dialog().findViewById(R.id.btnokg));
        // PayUCheckoutPro.answerNextPaymentPaid is not called in this test, and the payment ends
        // in the error dialog and a failed status.
        tapNoticeOk();

        assertTrue(dialogTexts().contains(payment.getString(R.string.label_payment_error)));
        JSONArray transactions = transactionsFor("AR1001");
        // Even a failed payment leaves exactly one transaction, and it records the payer's mobile
        // number, not the member's.
        assertEquals(1, transactions.length());
        assertEquals("TXN_FROMAPK_FAILED", transactions.getJSONObject(0).getString("status"));
        assertEquals("9876543210", transactions.getJSONObject(0).getString("paidByMobileNumber"));
        // No activity is started after a failed payment, so no receipt is opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void paidRechargeOpensTheReceiptAndAppearsInTheHistory() throws Exception {
        SevakendraDetailsForPaymentActivity payment = openPayment("AR1002", "4321");
        // Has to be called before proceedAndConfirm so that the checkout about to start reports a
        // paid result.
        PayUCheckoutPro.answerNextPaymentPaid();
        proceedAndConfirm(payment);

        assertTrue(dialogTexts().contains(payment.getString(R.string.msg_payment_success)));
        assertEquals("TXN_FROMAPK_COMPLETED", transactionsFor("AR1002").getJSONObject(0).getString("status"));
        JSONArray payments = stub("records?name=payments").getJSONArray("payments");
        // The last payment record is taken as the one just made; this holds only while nothing
        // else adds payments during the test.
        JSONObject paid = payments.getJSONObject(payments.length() - 1);
        assertEquals("AR1002", paid.getString("forSevakendraId"));

        tap(dialog().findViewById(R.id.btn_ok));
        PaymentReceiptActivity receipt = openNext();
        // The receipt screen gets the payment's invoiceToken as its "url" extra, and the wait
        // holds until the PDF viewer has an adapter.
        assertEquals(paid.getString("invoiceToken"), receipt.getIntent().getStringExtra("url"));
        waitUntil(() -> ((PDFViewPager) receipt.findViewById(R.id.pdfView)).getAdapter() != null);

        tapIcon(dashboard, "Payment History");
        PaymentHistoryActivity history = openNext();
        // The history row text "1." plus the invoice number shows this payment as the first
        // numbered row.
        waitUntil(() -> texts(history.findViewById(R.id.tablefixheaders)).contains("1." + paid.getString("invoiceNo")));
    }

    @Test
    public void aPendingTransactionIsPushedBeforeANewOneStarts() throws Exception {
        SevakendraDetailsForPaymentActivity payment = openPayment("AR1001", "1234");
        // Starts a transaction directly at the meta-info endpoint to get a real serverTokenNo,
        // then stores a failed completion request for it in the transaction file, as if an earlier
        // attempt had not been reported.
        String initiated = HttpRequest.sendPostRequestJSON(app(),
                "https://api.portal.example/OMSMob/payment/getSantasangRechargeTxnMetaInfo.json",
                "{\"subscriptionSchemeId\":\"SC1\",\"forSevakendraId\":\"AR1001\"}".getBytes());
        PaymentCompleteRequest pending = new PaymentCompleteRequest();
        pending.setTaxStatusReason("");
        pending.setTxnStatus("TXN_FROMAPK_FAILED");
        pending.setServerTokenNo(new JSONObject(initiated).getJSONObject("CONTENT").getString("serverTokenNo"));
        Utilities.writingIntoFile(Utilities.getTrasncFile(app()), new Gson().toJson(pending, PaymentCompleteRequest.class));

        proceedAndConfirm(payment);

        // Polls until the status leaves PENDING, which happens only once the stored request has
        // been sent.
        waitUntil(() -> !"PENDING".equals(transactionsFor("AR1001").getJSONObject(0).getString("status")));
        JSONArray transactions = transactionsFor("AR1001");
        // A single transaction with status FAILED means the stored request completed the
        // transaction created above.
        assertEquals(1, transactions.length());
        assertEquals("TXN_FROMAPK_FAILED", transactions.getJSONObject(0).getString("status"));
        waitForReply();
        // After the reply the transaction file must be empty, so a pushed request is not sent
        // again.
        assertTrue(Utilities.readFromFile(Utilities.getTrasncFile(app())).isEmpty());
    }

    @Test
    public void anExpiredSessionAtEachPaymentStepShowsTheSessionExpiry() throws Exception {
        SevaKendraIdActivity sevakendraId = openSevakendraId("AR1001", "1234");
        // Expiring the session just before each step makes that step's request the first to meet
        // the expiry. The three steps are the id proceed, the payment proceed and the push of a
        // stored request.
        stub("expire?id=AR1001");
        tap(sevakendraId.findViewById(R.id.btn_proceed));
        assertTrue(dialogTexts().contains("Session Expired"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).performClick();
        Intent login = shadowOf(sevakendraId).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_NEW_TASK checks only that flag, so the assertion still holds
        // when other flags are also set on the login intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        SevakendraDetailsForPaymentActivity payment = openPayment("AR1001", "1234");
        stub("expire?id=AR1001");
        proceedAndConfirm(payment);
        assertTrue(dialogTexts().contains("Session Expired"));

        payment = openPayment("AR1001", "1234");
        PaymentCompleteRequest pending = new PaymentCompleteRequest();
        // A made-up token is enough here, because the expiry is expected before the stored request
        // is accepted or refused.
        pending.setServerTokenNo("ST1");
        pending.setTxnStatus("TXN_FROMAPK_FAILED");
        Utilities.writingIntoFile(Utilities.getTrasncFile(app()), new Gson().toJson(pending, PaymentCompleteRequest.class));
        stub("expire?id=AR1001");
        proceedAndConfirm(payment);
        assertTrue(dialogTexts().contains("Session Expired"));
    }
}
