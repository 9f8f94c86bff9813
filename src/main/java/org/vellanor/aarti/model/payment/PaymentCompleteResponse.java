package org.vellanor.aarti.model.payment;

// Filled or written by Gson: the field names are the JSON keys (msg is set from MSG); the stand-in server uses the same names.
public class PaymentCompleteResponse {

    /**
     * isSuccess is text, not a boolean, and a missing key leaves it null.
     */
    private String isSuccess;
    private String invoiceTokenNumber;
    private String msg;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getInvoiceTokenNumber() {
        return invoiceTokenNumber;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
