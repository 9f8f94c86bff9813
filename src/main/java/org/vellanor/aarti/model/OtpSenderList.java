package org.vellanor.aarti.model;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class OtpSenderList {

    private String designationName;
    private String padadhikariName;
    private String mobileNo;
    /**
     * The only field with a setter, so the only one code can change after Gson fills the object.
     */
    private String isNonPadadhikari;

    public String getDesignationName() {
        return designationName;
    }

    public String getPadadhikariName() {
        return padadhikariName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getIsNonPadadhikari() {
        return isNonPadadhikari;
    }

    public void setIsNonPadadhikari(String isNonPadadhikari) {
        this.isNonPadadhikari = isNonPadadhikari;
    }

}
