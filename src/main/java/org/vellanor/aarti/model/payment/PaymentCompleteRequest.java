package org.vellanor.aarti.model.payment;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class PaymentCompleteRequest {

    /**
     * Setters only, because Gson writes this out. Under Gson's default settings a field never set
     * stays null and is left out of the JSON.
     */
    private String serverTokenNo;
    private String txnStatus;
    private String taxStatusReason;
    private String paymentVendorTxnResponse;
    private String pravachanTemplate;

    public void setServerTokenNo(String serverTokenNo) {
        this.serverTokenNo = serverTokenNo;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public void setTaxStatusReason(String taxStatusReason) {
        this.taxStatusReason = taxStatusReason;
    }

    public void setPaymentVendorTxnResponse(String paymentVendorTxnResponse) {
        this.paymentVendorTxnResponse = paymentVendorTxnResponse;
    }

    public void setPravachanTemplate(String pravachanTemplate) {
        this.pravachanTemplate = pravachanTemplate;
    }

}
