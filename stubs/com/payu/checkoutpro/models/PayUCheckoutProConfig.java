// Stand-in for the PayU checkout SDK's PayUCheckoutProConfig (not served): the look of the checkout screen, which the stand-in does not show.
package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;

/** The stand-in checkout has no screen, so these settings are accepted and not used. */
public class PayUCheckoutProConfig {

    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) {
    }

    public void setShowCbToolbar(boolean showCbToolbar) {
    }

    public void setAutoSelectOtp(boolean autoSelectOtp) {
    }

    public void setAutoApprove(boolean autoApprove) {
    }

    public void setSurePayCount(int surePayCount) {
    }

    public void setShowExitConfirmationOnPaymentScreen(boolean showExitConfirmationOnPaymentScreen) {
    }

    public void setShowExitConfirmationOnCheckoutScreen(boolean showExitConfirmationOnCheckoutScreen) {
    }

    public void setMerchantName(String merchantName) {
    }

    public void setMerchantLogo(int merchantLogo) {
    }
}
