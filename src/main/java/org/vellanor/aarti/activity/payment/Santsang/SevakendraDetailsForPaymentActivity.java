/*
 * Takes a payment for one sevakendra's subscription scheme through PayU CheckoutPro, then reports
 * the outcome to the server. onCreate decrypts the merchant key, salt and secret from the current
 * login and loads the scheme; Proceed either checks the optional "soujanya" payer form and asks
 * for confirmation, or goes straight to startPaymentFlow. That flow first reads a saved
 * transaction record from a file: if one exists it resends it as a completion, otherwise it
 * initiates a new payment, gets a server token, saves a record marked failed and opens checkout.
 * The checkout callbacks set the record's final status, rewrite the file and call apiCall(String)
 * to finish. paymentCompleteRequest, initiateResponse, getPaymentSchemaResponse, firstName and
 * confirmMessage carry state between these steps.
 */
package org.vellanor.aarti.activity.payment.Santsang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.payment.payment_history.PaymentReceiptActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.GetPaymentSchemeController;
import org.vellanor.aarti.controller.PaymentCompleteController;
import org.vellanor.aarti.controller.PaymentInitiateController;
import org.vellanor.aarti.custom.GpayInformationPopup;
import org.vellanor.aarti.custom.SuccessPopup;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.LoginData;
import org.vellanor.aarti.model.payment.GetPaymentSchemaResponse;
import org.vellanor.aarti.model.payment.GetSevakedraDetails;
import org.vellanor.aarti.model.payment.PaymentCompleteRequest;
import org.vellanor.aarti.model.payment.PaymentCompleteResponse;
import org.vellanor.aarti.model.payment.PaymentInitiateRequest;
import org.vellanor.aarti.model.payment.PaymentInititateResponse;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.HashGenerationUtils;
import org.vellanor.aarti.utils.PaymentSecurity;
import org.vellanor.aarti.utils.Utilities;

public class SevakendraDetailsForPaymentActivity extends AppCompatActivity {
    private static final String TAG = "SevakendraDetailPayment";
    TextView toolbar_title;
    LinearLayout ll_soujnya;
    private Button btn_home, btn_back;
    CheckBox rd_soujanya, rd_sevakendraAdhyaksha;
    RadioGroup radioGroup;
    private Button btn_previous, btn_proceed;
    EditText et_name, et_mobile_no, et_smarnarth_name, et_smarnarth_relation;
    /**
     * First scheme returned by apiCall(); stays null until that request returns a non-empty list.
     * Its id and amount feed the initiate request and the checkout amount.
     */
    private GetPaymentSchemaResponse getPaymentSchemaResponse;
    DBAdapter dbAdapter;
    private Context context;
    private LoginData currentLogin;
    private GetSevakedraDetails sevakendraDetails;
    SharedPreferences sharedPreferences;
    App app;
    private String firstName;
    /**
     * Completion record sent to the server and mirrored in the transaction file; startPayment
     * replaces it with a fresh one for each new checkout.
     */
    private PaymentCompleteRequest paymentCompleteRequest;
    LinearLayout parentLayout;

    /**
     * Merchant key, salt and secret are decrypted once in onCreate; if decryption throws, the
     * trace is printed and they stay null.
     */
    private String payKey;
    private String paySalt;
    private String merchantSecretKey;
    /**
     * elapsedRealtime of the last accepted startPayment call; starts at 0, so the first call
     * always passes the one-second check.
     */
    private long mLastClickTime;
    /**
     * Set by the initiate handler; apiCall(String) reads its server token to tie the completion to
     * this payment.
     */
    private PaymentInititateResponse initiateResponse;
    /**
     * HTML form of the last confirmation text, built in showMessageConfirm and attached as the
     * pravachan template whenever the soujanya box is checked.
     */
    private String confirmMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevakendra_details_for_payment);
        context = this;
        app = (App) getApplication();
        dbAdapter = new DBAdapter(app);
        dbAdapter.open();
        // Sevakendra chosen on the previous screen, passed under the "sevakendraDetails" extra;
        // its id, name and mobile number are used in both the initiate request and the checkout
        // params.
        sevakendraDetails = (GetSevakedraDetails) getIntent().getSerializableExtra("sevakendraDetails");
        paymentCompleteRequest = new PaymentCompleteRequest();
        sharedPreferences = getSharedPreferences(Constants.Prefs, MODE_PRIVATE);
        LoginData loginData = dbAdapter.getCurrentLogin();
        PaymentSecurity paymentSecurity = new PaymentSecurity();
        try {
            // Each of the three values is decrypted with the same second argument taken from
            // getUwLPZNpvpFvf9Eh of the stored login.
            payKey = paymentSecurity.decrypt(loginData.getPayKey(), loginData.getUwLPZNpvpFvf9Eh());
            paySalt = paymentSecurity.decrypt(loginData.getPaySalt(), loginData.getUwLPZNpvpFvf9Eh());
            merchantSecretKey = paymentSecurity.decrypt(loginData.getMerchantSecretKey(), loginData.getUwLPZNpvpFvf9Eh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views must be bound before apiCall() so its error and back handling can run against a
        // ready screen.
        initUI();
        apiCall();
    }

    private void initUI() {
        toolbar_title = findViewById(R.id.toolbar_title);
        rd_soujanya = findViewById(R.id.radioButton2);
        btn_back = findViewById(R.id.btn_back);
        btn_home = findViewById(R.id.btn_home);
        ll_soujnya = findViewById(R.id.ll_soujnya);
        btn_previous = findViewById(R.id.btn_previous);
        btn_proceed = findViewById(R.id.btn_proceed);
        et_name = findViewById(R.id.et_name);
        et_mobile_no = findViewById(R.id.et_mobile_no);
        et_smarnarth_name = findViewById(R.id.et_smarnarth_name);
        et_smarnarth_relation = findViewById(R.id.et_smarnarth_relation);
        parentLayout = findViewById(R.id.container);
        // The soujanya box only shows or hides the extra payer fields; their contents are read
        // later when Proceed is pressed.
        rd_soujanya.setOnClickListener(v -> {
            if (rd_soujanya.isChecked()) {
                ll_soujnya.setVisibility(View.VISIBLE);
            } else {
                ll_soujnya.setVisibility(View.GONE);
            }
        });
        // With soujanya checked, payment starts only after the fields pass the checks below and
        // the user confirms the dialog; unchecked, it starts at once for the sevakendra itself.
        btn_proceed.setOnClickListener(view -> {
            if (rd_soujanya.isChecked()) {
                String soujanyaType = rd_soujanya.getText().toString();
                // Payer name and mobile are both required whenever the soujanya box is checked.
                if (TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_mobile_no.getText().toString())) {
                    Utilities.showOneBtnDialog(context, getString(R.string.label_error), getString(R.string.please_enter_valid_data), false);
                } else if (isInvalidMobile(et_mobile_no.getText().toString())) {
                    Utilities.showOneBtnDialog(context, getString(R.string.label_error), getString(R.string.STR_ERROR_VALID_MOB_NO), false);
                } else if ((!TextUtils.isEmpty(et_smarnarth_name.getText().toString().trim())) && (TextUtils.isEmpty(et_smarnarth_relation.getText().toString())) || (!TextUtils.isEmpty(et_smarnarth_relation.getText().toString().trim()) && TextUtils.isEmpty(et_smarnarth_name.getText().toString()))) {
                    Utilities.showOneBtnDialog(context, getString(R.string.label_error), getString(R.string.STR_ERROR_SM_EMPTY), false);
                } else if ((!TextUtils.isEmpty(et_smarnarth_name.getText().toString().trim())) && (!TextUtils.isEmpty(et_smarnarth_relation.getText().toString()))) {

                    // Format arguments go in this order: smarnarth name, relation, payer name,
                    // sevakendra name, and must match the placeholders of
                    // STR_CONFIRM_PAYMENT_WITH_SAUJNYA.
                    String msg = String.format(getResources().getString(R.string.STR_CONFIRM_PAYMENT_WITH_SAUJNYA), et_smarnarth_name.getText().toString().trim(), et_smarnarth_relation.getText().toString().trim(), et_name.getText().toString().trim(), sevakendraDetails.getSevakendraName().toString());
                    showMessageConfirm(msg, true);

                } else if ((!TextUtils.isEmpty(et_name.getText().toString().trim())) && !TextUtils.isEmpty(et_mobile_no.getText().toString())) {
                    // Plain confirmation when no smarnarth details were given; takes the payer
                    // name and the sevakendra name.
                    String msg = String.format(getResources().getString(R.string.STR_CONFIRM_PAYMENT), et_name.getText().toString().trim(), sevakendraDetails.getSevakendraName());
                    showMessageConfirm(msg, true);
                }
            } else {
                startPaymentFlow();
            }
        });
        btn_back.setOnClickListener(view -> {
            onBackPressed();
        });
        btn_previous.setOnClickListener(view -> {
            onBackPressed();
        });
        btn_home.setOnClickListener(view -> {
            Intent dashIntent = new Intent(SevakendraDetailsForPaymentActivity.this, OmsDashboardActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a dashboard already on the stack and drops the
            // activities above it instead of stacking a new copy.
            dashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(dashIntent);
        });
        toolbar_title.setText(getString(R.string.STR_ONLINE_PAYMENT1));
    }

    private void startPaymentFlow() {
        // The real work runs in onAnimationEnd, so the payment steps begin only after the bounce
        // on the Proceed button finishes.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Connectivity is checked once here; without it, an error dialog is shown and
                // neither the initiate nor the completion call is made.
                if (Utilities.inOnline(context)) {
                    PaymentInititateResponse response = new PaymentInititateResponse();
                    response.setGooglepayEnable("y");
                    response.setPhonepayEnable("y");

                    GpayInformationPopup gpayInformationPopup = new
                            GpayInformationPopup(context, R.style.AlertDialogTheme);
                    gpayInformationPopup.setOnOkClickListener(new GpayInformationPopup.onOkClickListener() {
                        @Override
                        public void onOkClick() {
                            // Everything below runs only after the user dismisses the information
                            // popup with OK.
                            gpayInformationPopup.dismiss();

                            // A non-empty file holds the record of an earlier checkout that was
                            // never reported, so it is resent and no new payment is started.
                            String trasaction = Utilities.readFromFile(Utilities.getTrasncFile(context));
                            if (!TextUtils.isEmpty(trasaction)) {
                                paymentCompleteRequest = new Gson().fromJson(trasaction, PaymentCompleteRequest.class);
                                // The template comes from the current confirmMessage, not from the
                                // saved record, so it reflects the latest confirmation.
                                if (rd_soujanya.isChecked()) {
                                    paymentCompleteRequest.setPravachanTemplate(confirmMessage);
                                }
                                new PaymentCompleteController(dbAdapter, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // arg1 1 carries a PaymentCompleteResponse; any other
                                        // value carries an error string.
                                        if (msg.arg1 == 1) {
                                            PaymentCompleteResponse paymentCompleteResponse = (PaymentCompleteResponse) msg.obj;
                                            // Only isSuccess "Y" leads to the success popup and
                                            // the receipt screen; any other value shows nothing on
                                            // this path.
                                            if (paymentCompleteResponse.getIsSuccess().equalsIgnoreCase("Y")) {
                                                SuccessPopup popup = new
                                                        SuccessPopup(context, R.style
                                                        .AlertDialogTheme, getString(R.string.label_payment_done), getString(R.string.msg_payment_success));
                                                popup.setOnOkClickListener(new SuccessPopup.onOkClickListener() {
                                                    @Override
                                                    public void onOkClick() {
                                                        popup.dismiss();
                                                        Intent intent = new Intent(context, PaymentReceiptActivity.class);
                                                        intent.putExtra("url", paymentCompleteResponse.getInvoiceTokenNumber());
                                                        intent.putExtra("shouldHandleBack", true);

                                                        startActivity(intent);
                                                    }
                                                });
                                                popup.show();
                                            }

                                        } else {
                                            String error = (String) msg.obj;
                                            // Error texts starting with 601 or 602 end the
                                            // session: the stored authorization is blanked, local
                                            // user, samiti and pending-approval data are deleted,
                                            // and the expiry alert is shown.
                                            if (error.startsWith("601") || (error.startsWith("602"))) {

                                                sharedPreferences.edit().putString("Authorization", "").apply();
                                                dbAdapter.deleteUserData();
                                                dbAdapter.deleteSamitiMaster();
                                                dbAdapter.deletePendingApproval();
                                                Utilities.showTokenExpireAlertBox(context, error);
                                            } else {
                                                Utilities.showErrorDialog(context, getString(R.string.label_error), error, false);
                                            }

                                        }
                                    }
                                }, context, paymentCompleteRequest).execute();
                            } else {
                                // No pending record, so a new payment is initiated; its response
                                // supplies the server token used as the checkout transaction id.
                                PaymentInitiateRequest paymentInitiateApiRequest = new PaymentInitiateRequest();

                                currentLogin = dbAdapter.getCurrentLogin();
                                String sevakendraID = "";
                                if (rd_soujanya.isChecked()) {
                                    // The sevakendra id is sent only if a payer name or mobile is
                                    // present; the checks in the Proceed handler already require
                                    // both, so on that path it is set.
                                    if ((et_name.getText().toString() != null && !et_name.getText().toString().isEmpty()) || (et_mobile_no.getText().toString() != null && !et_mobile_no.getText().toString().isEmpty())) {
                                        sevakendraID = sevakendraDetails.getSevakendraId();
                                    }
                                    paymentInitiateApiRequest.setPaidByFullName(et_name.getText().toString());
                                    paymentInitiateApiRequest.setPaidByMobileNumber(et_mobile_no.getText().toString());
                                    String smarnarthName = et_smarnarth_name.getText().toString().trim();
                                    String smarnarthRelation = et_smarnarth_relation.getText().toString().trim();
                                    paymentInitiateApiRequest.setBehalfOf(smarnarthName);
                                    paymentInitiateApiRequest.setUserRelation(smarnarthRelation);

                                } else {
                                    sevakendraID = sevakendraDetails.getSevakendraId();
                                }
                                // The first space-separated word of the sevakendra name becomes
                                // firstName, e.g. "first last" gives "first". split drops trailing
                                // empty strings, so a name of only spaces yields an empty array
                                // and the flow stops with a toast.
                                String[] split = sevakendraDetails.getName().split(" ");
                                if ((!(split.length == 0))) {
                                    firstName = split[0];
                                } else {
                                    Toast.makeText(SevakendraDetailsForPaymentActivity.this, "Please refresh and try again", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Reads the scheme loaded in onCreate, so this step depends on
                                // apiCall() having returned at least one scheme.
                                paymentInitiateApiRequest.setSubscriptionSchemeId(getPaymentSchemaResponse.getSchemeId());
                                paymentInitiateApiRequest.setEmail("payments@mail.example");
                                paymentInitiateApiRequest.setFirstName(firstName);
                                paymentInitiateApiRequest.setSevakendraAdhyakshaJanagnanaId("");
                                paymentInitiateApiRequest.setPhone(sevakendraDetails.getMobileNo());
                                // Product info is the fixed prefix plus the sevakendra id;
                                // preparePayUBizParams uses the prefix plus the username for the
                                // checkout itself.
                                paymentInitiateApiRequest.setProductInfo("Vellanor recharge" + " " + sevakendraDetails.getSevakendraId());
                                paymentInitiateApiRequest.setForSevakendraId(sevakendraID);
                                paymentInitiateApiRequest.setUdf1("");
                                paymentInitiateApiRequest.setUdf2("");
                                paymentInitiateApiRequest.setUdf3("");
                                paymentInitiateApiRequest.setUdf4("");
                                paymentInitiateApiRequest.setUdf5("");

                                new PaymentInitiateController(dbAdapter, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // Handler codes: 1 success with a response object, 2 to 4
                                        // fixed error messages, anything else an error string that
                                        // may signal an expired session.
                                        if (msg.arg1 == 1) {
                                            PaymentInititateResponse obj = (PaymentInititateResponse) msg.obj;
                                            if (obj != null) {
                                                initiateResponse = obj;
                                                if (initiateResponse != null) {
                                                    // The amount charged comes from the loaded scheme,
                                                    // not from the initiate response.
                                                    String schemeAmount = getPaymentSchemaResponse.getSchemeAmount();
                                                    startPayment(schemeAmount, initiateResponse);
                                                }
                                            } else {
                                                Utilities.showErrorDialog(context, getString(R.string.label_error),
                                                        getString(R.string.some_error_occurred), false);
                                            }
                                        } else if (msg.arg1 == 2) {
                                            // Code 2 shows two dialogs in turn: the fixed wait
                                            // message, then the server's own text.
                                            Utilities.showErrorDialog(context, getString(R.string.error),
                                                    getString(R.string.failed_transaction_wait_msg), false);
                                            String errorMsg = (String) msg.obj;
                                            Utilities.showErrorDialog(context, getString(R.string.error),
                                                    errorMsg, false);
                                        } else if (msg.arg1 == 3) {
                                            Utilities.showErrorDialog(context, getString(R.string.error),
                                                    getString(R.string.failed_transaction_renewal_msg), false);
                                        } else if (msg.arg1 == 4) {
                                            Utilities.showErrorDialog(context, getString(R.string.error),
                                                    getString(R.string.some_error_occurred), false);
                                        } else {
                                            String error = (String) msg.obj;
                                            if (error.startsWith("601") || (error.startsWith("602"))) {
                                                sharedPreferences.edit().putString("Authorization", "").apply();
                                                dbAdapter.deleteUserData();
                                                dbAdapter.deleteSamitiMaster();
                                                dbAdapter.deletePendingApproval();
                                                Utilities.showTokenExpireAlertBox(context, error);
                                            } else {
                                                Utilities.showErrorDialog(context, getString(R.string.label_error), error, false);
                                            }
                                        }
                                    }
                                }, context, paymentInitiateApiRequest).execute();
                            }
                        }
                    });
                    gpayInformationPopup.show();

                } else {
                    Utilities.showErrorDialog(context, getString(R.string.label_error), getString(R.string.error_internet_connection), false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        btn_proceed.startAnimation(animation);
    }


    private boolean isInvalidMobile(String mob) {

        // Valid means exactly 10 characters, all digits, starting with 6 to 9: "9876543210"
        // passes, while "5876543210" and "98765" are invalid.
        return (mob.length() != 10 || !TextUtils.isDigitsOnly(mob) || !(mob.startsWith("6") || mob.startsWith("7") || mob.startsWith("8") || mob.startsWith("9")));
    }

    public void startPayment(String amount, PaymentInititateResponse paymentInititateResponse) {

        // Mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The new record starts as failed and is saved before checkout opens, so if no callback
        // ever arrives, the next startPaymentFlow finds it and reports the payment as failed.
        paymentCompleteRequest = new PaymentCompleteRequest();
        paymentCompleteRequest.setTaxStatusReason("");
        paymentCompleteRequest.setTxnStatus("TXN_FROMAPK_FAILED");
        paymentCompleteRequest.setServerTokenNo(paymentInititateResponse.getServerTokenNo());
        if (rd_soujanya.isChecked()) {
            paymentCompleteRequest.setPravachanTemplate(confirmMessage);
        }

        Utilities.writingIntoFile(Utilities.getTrasncFile(context), new Gson().toJson(paymentCompleteRequest, PaymentCompleteRequest.class));


        // The server token is used as the checkout transaction id; the two hash arguments are
        // passed as null because preparePayUBizParams computes its own hashes.
        PayUPaymentParams payUPaymentParams = preparePayUBizParams(amount, sevakendraDetails.getMobileNo(), firstName, paymentInititateResponse.getSuccessURL(),
                paymentInititateResponse.getFailURL(), "payments@mail.example", paymentInititateResponse.getServerTokenNo(), null, null);

        initUiSdk(payUPaymentParams, paymentInititateResponse);
    }

    private void initUiSdk(PayUPaymentParams payUPaymentParams, PaymentInititateResponse paymentInititateResponse) {
        // The listener below is the only route back from checkout: success and failure go to
        // handlePaymentResult, cancel and error are handled in place.
        PayUCheckoutPro.open(
                this,
                payUPaymentParams,
                getCheckoutProConfig(paymentInititateResponse),
                new PayUCheckoutProListener() {
                    @Override
                    public void onPaymentSuccess(Object response) {
                        // Success and failure share one handler because the final status is read
                        // from the response body, not from which callback fired.
                        handlePaymentResult(response);
                    }

                    @Override
                    public void onPaymentFailure(Object response) {
                        handlePaymentResult(response);
                    }

                    @Override
                    public void onPaymentCancel(boolean isTxnInitiated) {
                        showSnackBar(getResources().getString(R.string.transaction_cancelled_by_user));
                        btn_proceed.setEnabled(true);
                        Log.d(TAG, "onPaymentCancel: " + isTxnInitiated);
                        // A cancel is stored as its own status, written to the file and reported
                        // at once with an empty vendor response.
                        paymentCompleteRequest.setTxnStatus("TXN_FROMAPK_CANCELLED");

                        Utilities.writingIntoFile(Utilities.getTrasncFile(context), new Gson().toJson(paymentCompleteRequest, PaymentCompleteRequest.class));
                        apiCall("");
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // Falls back to a generic message when the checkout supplies none.
                        String errorMessage = errorResponse.getErrorMessage();
                        if (TextUtils.isEmpty(errorMessage))
                            errorMessage = getResources().getString(R.string.some_error_occurred);
                        showSnackBar(errorMessage);
                        btn_previous.setEnabled(true);
                    }

                    @Override
                    public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {
                        String hashName, hashData;
                        if (valueMap.containsKey("hashString") && valueMap.get("hashString") != null
                                && valueMap.containsKey("hashName") && valueMap.get("hashName") != null
                        ) {

                            hashData = valueMap.get("hashString");
                            hashName = valueMap.get("hashName");
                            String hash = "";
                            // Only lookup_api_hash also takes the merchant secret; every other
                            // hash uses the salt alone.
                            if (hashName.equalsIgnoreCase("lookup_api_hash")) {
                                hash = HashGenerationUtils.Companion.generateHashFromSDK(hashData, paySalt, merchantSecretKey);
                            } else {
                                hash = HashGenerationUtils.Companion.generateHashFromSDK(hashData, paySalt, null);
                            }

                            // If either key is missing or the hash comes back empty, the listener
                            // is never called for this request.
                            if (!TextUtils.isEmpty(hash)) {
                                HashMap<String, String> dataMap = new HashMap<>();
                                dataMap.put(hashName, hash);
                                hashGenerationListener.onHashGenerated(dataMap);
                            }
                        }
                    }

                    @Override
                    public void setWebViewProperties(WebView webView, Object o) {

                    }
                });
    }

    private PayUCheckoutProConfig getCheckoutProConfig(PaymentInititateResponse paymentInititateResponse) {
        // Sets the order of payment modes and turns off the toolbar, OTP auto-select,
        // auto-approve, sure-pay retries and both exit confirmations.
        PayUCheckoutProConfig checkoutProConfig = new PayUCheckoutProConfig();
        checkoutProConfig.setPaymentModesOrder(getCheckoutOrderList(paymentInititateResponse));
        checkoutProConfig.setShowCbToolbar(false);
        checkoutProConfig.setAutoSelectOtp(false);
        checkoutProConfig.setAutoApprove(false);
        checkoutProConfig.setSurePayCount(0);
        checkoutProConfig.setShowExitConfirmationOnPaymentScreen(false);
        checkoutProConfig.setShowExitConfirmationOnCheckoutScreen(false);

        checkoutProConfig.setMerchantName("OMS");
        checkoutProConfig.setMerchantLogo(R.mipmap.ic_launcher);

        return checkoutProConfig;

    }

    private ArrayList<PaymentMode> getCheckoutOrderList(PaymentInititateResponse paymentInititateResponse) {

        ArrayList<PaymentMode> checkoutOrderList = new ArrayList<PaymentMode>();

        // Each flag counts only when it equals "y", ignoring case. With both flags "y" the list is
        // UPI, wallet, wallet; with neither it holds only the last wallet.
        if (paymentInititateResponse.getGooglepayEnable().equalsIgnoreCase("y")) {
            checkoutOrderList.add(new PaymentMode(PaymentType.UPI, "Google Pay"));
        }
        if (paymentInititateResponse.getPhonepayEnable().equalsIgnoreCase("y")) {
            checkoutOrderList.add(new PaymentMode(PaymentType.WALLET, "PhonePe"));
        }
        // This wallet entry is added whatever the flags say.
        checkoutOrderList.add(new PaymentMode(PaymentType.WALLET, "PAYTM"));

        return checkoutOrderList;
    }

    private void handlePaymentResult(Object response) {
        // The checkout result is expected to be a HashMap; a null result leaves the record
        // unchanged and sends nothing.
        HashMap responseObj = (HashMap) response;
        if (responseObj != null) {
            // String.valueOf turns a missing payuResponse into the text "null", which JSONObject
            // rejects; the JSONException is printed and no completion is sent.
            String payUResponse = String.valueOf(responseObj.get("payuResponse"));
            Log.d("Tag", "onActivityResult: " + payUResponse);
            Log.d("Tag", "onActivityResult: " + responseObj.get("merchantResponse"));
            try {
                JSONObject payUResponseObject = new JSONObject(payUResponse);
                // Status is read from a nested "result" object when present, otherwise from the
                // top level; e.g. {"result":{"status":"success"}} gives COMPLETED, and any status
                // other than "success" gives FAILED.
                JSONObject result = payUResponseObject.optJSONObject("result");
                if (result != null) {
                    String status = result.optString("status");
                    if (status.equalsIgnoreCase("success")) {
                        paymentCompleteRequest.setTxnStatus("TXN_FROMAPK_COMPLETED");
                    } else {
                        paymentCompleteRequest.setTxnStatus("TXN_FROMAPK_FAILED");
                    }
                } else {
                    String status = payUResponseObject.optString("status");
                    if (status.equalsIgnoreCase("success")) {
                        paymentCompleteRequest.setTxnStatus("TXN_FROMAPK_COMPLETED");
                    } else {
                        paymentCompleteRequest.setTxnStatus("TXN_FROMAPK_FAILED");
                    }
                }
                // The file is rewritten with the final status before the completion call, so a
                // failed call can be retried from the saved record on the next startPaymentFlow.
                Utilities.writingIntoFile(Utilities.getTrasncFile(context), new Gson().toJson(paymentCompleteRequest, PaymentCompleteRequest.class));
                apiCall(payUResponse);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showSnackBar(String message) {
        Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    private PayUPaymentParams preparePayUBizParams(String payAmount, String phone,
                                                   String firstName, String surl, String furl, String email, String txnId, String vasHash,
                                                   String mobileSDKhash) {
        // udf1 to udf5 are sent empty, matching the empty udf fields of the initiate request.
        HashMap additionParam = new HashMap();
        additionParam.put("udf1", "");
        additionParam.put("udf2", "");
        additionParam.put("udf3", "");
        additionParam.put("udf4", "");
        additionParam.put("udf5", "");

        // Both hashes are built from the merchant key and salt; the second uses the user
        // credential key:username, the same value set by setUserCredential below.
        String vasHash1 = HashGenerationUtils.Companion.generateHashFromSDK(payKey + "|vas_for_mobile_sdk|default|", paySalt, null);
        String mobileSDKhash1 = HashGenerationUtils.Companion.generateHashFromSDK(payKey + "|payment_related_details_for_mobile_sdk|" + payKey + ":" + dbAdapter.getCurrentLogin().getUsername() + "|", paySalt, null);

        additionParam.put("vas_for_mobile_sdk", vasHash1);
        additionParam.put("payment_related_details_for_mobile_sdk", mobileSDKhash1);

        PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
        // The amount, transaction id, and success and fail URLs come from the caller; the key,
        // username and production flag are fixed here.
        builder.setAmount(payAmount)
                .setIsProduction(true)
                .setProductInfo("Vellanor recharge" + " " + dbAdapter.getCurrentLogin().getUsername())
                .setKey(payKey)
                .setPhone(phone)
                .setTransactionId(txnId)
                .setFirstName(firstName)
                .setEmail(email)
                .setSurl(surl)
                .setFurl(furl)
                .setUserCredential(payKey + ":" + dbAdapter.getCurrentLogin().getUsername())
                .setAdditionalParams(additionParam);
        // build() runs twice, once for the log line and once for the returned params.
        Log.d(TAG, "preparePayUBizParams: " + builder.build().toString());
        return builder.build();
    }

    /**
     * Completes the current checkout: the token comes from initiateResponse, so this must run only
     * after an initiate call has succeeded in this activity.
     */
    public void apiCall(String payUResponse) {
        if (Utilities.inOnline(context)) {
            paymentCompleteRequest.setServerTokenNo(initiateResponse.getServerTokenNo());
            // Stores the raw checkout response text with the record; the cancel path passes an
            // empty string.
            paymentCompleteRequest.setPaymentVendorTxnResponse(payUResponse);
            paymentCompleteRequest.setTaxStatusReason("");
            if (rd_soujanya.isChecked()) {
                paymentCompleteRequest.setPravachanTemplate(confirmMessage);
            }

            new PaymentCompleteController(dbAdapter, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 == 1) {
                        PaymentCompleteResponse paymentCompleteResponse = (PaymentCompleteResponse) msg.obj;
                        // Any isSuccess other than "Y" gives an informational error dialog, unlike
                        // the resend path in startPaymentFlow, which shows nothing.
                        if (paymentCompleteResponse.getIsSuccess().equalsIgnoreCase("Y")) {
                            SuccessPopup popup = new
                                    SuccessPopup(context, R.style
                                    .AlertDialogTheme, getString(R.string.label_payment_done), getString(R.string.msg_payment_success));
                            popup.setOnOkClickListener(new SuccessPopup.onOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    popup.dismiss();
                                    Intent intent = new Intent(context, PaymentReceiptActivity.class);
                                    intent.putExtra("url", paymentCompleteResponse.getInvoiceTokenNumber());
                                    intent.putExtra("shouldHandleBack", true);

                                    startActivity(intent);
                                }
                            });
                            popup.show();
                        } else {
                            Utilities.showErrorDialog(context, "INFO", getString(R.string.label_payment_error), false);
                        }
                    } else {
                        String error = (String) msg.obj;
                        // Same session-expiry handling as the other handlers: 601 or 602 clears
                        // stored credentials and local data.
                        if (error.startsWith("601") || (error.startsWith("602"))) {

                            sharedPreferences.edit().putString("Authorization", "").apply();
                            dbAdapter.deleteUserData();
                            dbAdapter.deleteSamitiMaster();
                            dbAdapter.deletePendingApproval();
                            Utilities.showTokenExpireAlertBox(context, error);
                        } else {
                            Utilities.showErrorDialog(context, getString(R.string.label_error), error, false);
                        }

                    }
                }
            }, context, paymentCompleteRequest).execute();
        } else {
            // Offline, nothing is sent and the saved file keeps the status written just before
            // this call.
            Utilities.showErrorDialog(context, getString(R.string.label_error), getString(R.string.error_internet_connection), false);
        }
    }

    /**
     * Loads the payment schemes once from onCreate; only the first scheme in the list is kept.
     */
    void apiCall() {
        if (Utilities.inOnline(context)) {
            new GetPaymentSchemeController(dbAdapter, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 == 1) {
                        ArrayList<GetPaymentSchemaResponse> getPaymentSchemaResponseArrayList = (ArrayList<GetPaymentSchemaResponse>) msg.obj;
                        // An empty or null list leaves no scheme to pay, so the screen closes with
                        // a toast.
                        if (getPaymentSchemaResponseArrayList != null && getPaymentSchemaResponseArrayList.size() > 0) {
                            getPaymentSchemaResponse = getPaymentSchemaResponseArrayList.get(0);
                        } else {
                            Toast.makeText(context, "No scheme found", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }

                    } else {
                        String error = (String) msg.obj;
                        if (error.startsWith("601") || (error.startsWith("602"))) {

                            sharedPreferences.edit().putString("Authorization", "").apply();
                            dbAdapter.deleteUserData();
                            dbAdapter.deleteSamitiMaster();
                            dbAdapter.deletePendingApproval();
                            Utilities.showTokenExpireAlertBox(context, error);
                        } else {
                            Utilities.showErrorDialog(context, "INFO", error, false);
                        }

                    }
                }
            }, context).execute();
        } else {

            Utilities.showErrorDialog(context, getString(R.string.label_error), getString(R.string.error_internet_connection), false);

        }
    }

    private void showMessageConfirm(final String confirmMsg, boolean shouldshowDetailMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SevakendraDetailsForPaymentActivity.this);

        // Custom layout with its own OK and cancel views, wired below instead of the builder's
        // buttons.
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_payment_message_patti_new, null);
        builder.setView(customLayout);
        final AlertDialog alertDialog = builder.create();
        TextView cancel = customLayout.findViewById(R.id.btncancelg);
        TextView ok = customLayout.findViewById(R.id.btnokg);
        TextView tv_footerDetail = customLayout.findViewById(R.id.detail);
        TextView tv_edt_text = customLayout.findViewById(R.id.detailMsg);

        String additional_msg = getResources().getString(R.string.STR_CONFIRM_PAYMENT_detail_s);
        String first_msg = getResources().getString(R.string.STR_CONFIRM_PAYMENT_detail);
        // The footer choice depends on the flag; both calls in the Proceed handler pass true, so
        // only the first text is shown there.
        tv_footerDetail.setText(shouldshowDetailMsg ? first_msg : additional_msg);

        cancel.setOnClickListener(view -> alertDialog.dismiss());
        // Confirming closes the dialog and starts the same flow used when the soujanya box is
        // unchecked.
        ok.setOnClickListener(view -> {
            alertDialog.dismiss();
            startPaymentFlow();
        });
        // Newlines become <br /> because Html.fromHtml ignores raw line breaks; the field is set
        // before the dialog shows, so it holds this text even if the user cancels.
        confirmMessage = confirmMsg.replace("\n", "<br />");
        tv_edt_text.setText(Html.fromHtml(confirmMessage));

        alertDialog.show();
    }

}
