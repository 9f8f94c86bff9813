// Stand-in for the PayU checkout SDK's PaymentMode (not served): a payment option shown in the checkout.
package com.payu.base.models;

public class PaymentMode {

    private final PaymentType type;
    private final String name;

    public PaymentMode(PaymentType type, String name) {
        this.type = type;
        this.name = name;
    }
}
