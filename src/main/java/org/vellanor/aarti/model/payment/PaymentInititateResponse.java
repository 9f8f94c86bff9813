package org.vellanor.aarti.model.payment;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class PaymentInititateResponse {

    /**
     * The token and both URLs have getters only, and a missing key leaves null.
     */
    private String serverTokenNo;
    private String successURL;
    private String failURL;
    /**
     * Both enable flags are text. Unlike the other fields they have setters, so they can be
     * changed after parsing.
     */
    private String googlepayEnable;
    private String phonepayEnable;

    public String getServerTokenNo() {
        return serverTokenNo;
    }

    public String getSuccessURL() {
        return successURL;
    }

    public String getFailURL() {
        return failURL;
    }

    public String getGooglepayEnable() {
        return googlepayEnable;
    }

    public void setGooglepayEnable(String googlepayEnable) {
        this.googlepayEnable = googlepayEnable;
    }

    public String getPhonepayEnable() {
        return phonepayEnable;
    }

    public void setPhonepayEnable(String phonepayEnable) {
        this.phonepayEnable = phonepayEnable;
    }

}
