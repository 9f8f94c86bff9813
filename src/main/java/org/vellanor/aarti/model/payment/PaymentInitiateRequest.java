/*
 * Collects the fields of a payment initiation request through setters only. These cover payer name
 * and mobile, on-behalf details, scheme id, contact data, sevakendra ids and five udf slots. There
 * are no getters, so the fields are read by Gson when the object is written as JSON.
 */
package org.vellanor.aarti.model.payment;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class PaymentInitiateRequest {

    /**
     * paidByFullName and paidByMobileNumber are separate from firstName and phone below. Nothing
     * here copies one pair into the other, so each must be set on its own.
     */
    private String paidByFullName;
    private String paidByMobileNumber;
    private String behalfOf;
    private String userRelation;
    private String subscriptionSchemeId;
    private String email;
    private String firstName;
    /**
     * The spelling Janagnana differs from janaganaId in SevakendraRegiListBean. Because field
     * names are the JSON keys, changing the spelling would change the key that is sent.
     */
    private String sevakendraAdhyakshaJanagnanaId;
    private String phone;
    private String productInfo;
    private String forSevakendraId;
    /**
     * udf1 to udf5 are five independent text slots, and this class sets no rule about their
     * content; any that are never set stay null.
     */
    private String udf1;
    private String udf2;
    private String udf3;
    private String udf4;
    private String udf5;

    public void setPaidByFullName(String paidByFullName) {
        this.paidByFullName = paidByFullName;
    }

    public void setPaidByMobileNumber(String paidByMobileNumber) {
        this.paidByMobileNumber = paidByMobileNumber;
    }

    public void setBehalfOf(String behalfOf) {
        this.behalfOf = behalfOf;
    }

    public void setUserRelation(String userRelation) {
        this.userRelation = userRelation;
    }

    public void setSubscriptionSchemeId(String subscriptionSchemeId) {
        this.subscriptionSchemeId = subscriptionSchemeId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSevakendraAdhyakshaJanagnanaId(String sevakendraAdhyakshaJanagnanaId) {
        this.sevakendraAdhyakshaJanagnanaId = sevakendraAdhyakshaJanagnanaId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public void setForSevakendraId(String forSevakendraId) {
        this.forSevakendraId = forSevakendraId;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setUdf5(String udf5) {
        this.udf5 = udf5;
    }

}
