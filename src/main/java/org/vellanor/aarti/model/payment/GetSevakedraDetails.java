package org.vellanor.aarti.model.payment;

import java.io.Serializable;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class GetSevakedraDetails implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from this class's fields and methods.
     * Changing them makes copies serialized earlier fail to read.
     */
    private String sevakendraId;
    private String name;
    private String mobileNo;
    private String sevakendraName;
    private String sevakendraTalukaName;
    private String sevakendraPeethName;
    private String sevakendraDistrictName;

    public String getSevakendraId() {
        return sevakendraId;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSevakendraName() {
        return sevakendraName;
    }

    public String getSevakendraTalukaName() {
        return sevakendraTalukaName;
    }

    public String getSevakendraPeethName() {
        return sevakendraPeethName;
    }

    public String getSevakendraDistrictName() {
        return sevakendraDistrictName;
    }

}
