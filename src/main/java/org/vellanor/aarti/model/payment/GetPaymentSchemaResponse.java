package org.vellanor.aarti.model.payment;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class GetPaymentSchemaResponse {

    private String schemeId;
    /**
     * schemeAmount stays the text received, and nothing here turns it into a number.
     */
    private String schemeAmount;
    private String isSantasangScheme;

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeAmount() {
        return schemeAmount;
    }

    public String getIsSantasangScheme() {
        return isSantasangScheme;
    }

}
