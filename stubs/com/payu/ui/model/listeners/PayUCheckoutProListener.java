// Stand-in for the PayU checkout SDK's PayUCheckoutProListener (not served): how the checkout answers the merchant app.
package com.payu.ui.model.listeners;

import android.webkit.WebView;

import com.payu.base.models.ErrorResponse;

import java.util.HashMap;

public interface PayUCheckoutProListener {

    /** response is a HashMap with "payuResponse" (JSON text) and "merchantResponse". */
    void onPaymentSuccess(Object response);

    /** response is a HashMap with "payuResponse" (JSON text) and "merchantResponse". */
    void onPaymentFailure(Object response);

    void onPaymentCancel(boolean isTxnInitiated);

    void onError(ErrorResponse errorResponse);

    void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener);

    void setWebViewProperties(WebView webView, Object bank);
}
