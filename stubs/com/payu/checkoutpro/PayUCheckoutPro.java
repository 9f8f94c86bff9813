// Stand-in for the PayU checkout SDK's PayUCheckoutPro (not served; a billing service): every payment fails unless a test
// has called answerNextPaymentPaid().
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class PayUCheckoutPro {

    private static boolean nextPaymentPaid;

    private PayUCheckoutPro() {
    }

    /** For tests only: the next open() answers that the payment succeeded. */
    public static synchronized void answerNextPaymentPaid() {
        nextPaymentPaid = true;
    }

    /**
     * Answers with exactly one callback, posted to the main thread: onPaymentFailure with status
     * "failure", or onPaymentSuccess with status "success" once after answerNextPaymentPaid().
     */
    public static void open(Activity activity, PayUPaymentParams payUPaymentParams, PayUCheckoutProConfig config,
                            final PayUCheckoutProListener listener) {
        final boolean paid;
        synchronized (PayUCheckoutPro.class) {
            paid = nextPaymentPaid;
            nextPaymentPaid = false;
        }
        final HashMap<String, Object> response = new HashMap<>();
        try {
            response.put("payuResponse", new JSONObject()
                    .put("txnid", payUPaymentParams.getTransactionId())
                    .put("amount", payUPaymentParams.getAmount())
                    .put("productinfo", payUPaymentParams.getProductInfo())
                    .put("status", paid ? "success" : "failure")
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        response.put("merchantResponse", "");
        // Answers without showing any screen, unlike the SDK, which opens its checkout UI first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPaymentSuccess(response);
                } else {
                    listener.onPaymentFailure(response);
                }
            }
        });
    }
}
