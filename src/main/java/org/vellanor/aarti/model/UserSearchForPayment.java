package org.vellanor.aarti.model;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class UserSearchForPayment {

    /**
     * Getters only, because Gson sets these fields. Any missing key leaves null.
     */
    private String jnmsId;
    private String fullName;
    private String mobileNo;

    public String getJnmsId() {
        return jnmsId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

}
