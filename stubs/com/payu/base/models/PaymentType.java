// Stand-in for the PayU checkout SDK's PaymentType (not served).
package com.payu.base.models;

public enum PaymentType {
    UPI,
    WALLET
}
