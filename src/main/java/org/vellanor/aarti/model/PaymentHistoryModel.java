package org.vellanor.aarti.model;

import java.util.List;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class PaymentHistoryModel {

    private String totalTxnAmount;
    /**
     * Stays null when the JSON has no such key, so check it before iterating.
     */
    private List<PaymentHistoryListBean> paymentHistoryList;

    public String getTotalTxnAmount() {
        return totalTxnAmount;
    }

    public List<PaymentHistoryListBean> getPaymentHistoryList() {
        return paymentHistoryList;
    }

    public static class PaymentHistoryListBean {

        private String invoiceNo;
        private String userDisplayNameFor;
        /**
         * amount and totalTxnAmount are text; parse before summing, and null or blank fails
         * parsing.
         */
        private String amount;
        private String invoiceToken;

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getUserDisplayNameFor() {
            return userDisplayNameFor;
        }

        public String getAmount() {
            return amount;
        }

        public String getInvoiceToken() {
            return invoiceToken;
        }

    }
}
