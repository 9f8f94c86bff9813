/*
 * Holds the samiti, designation, sevakendra and appointment details of a login as text fields
 * written only through setters; each setter stores its argument unchanged, and the class has no
 * getter.
 */
package org.vellanor.aarti.model;

public class SamitiLoginDetails {

    /**
     * Several fields, from samitiKaryashetra through userSamitiLocationId, repeat names used in
     * SamitiDetailsData. The two classes keep separate copies, so filling one does not fill the
     * other.
     */
    private String samitiAddressBookName;
    private String dsgnName;
    private String dsgnType;
    private String samitiKaryashetra;
    private String samitiTaluka;
    private String samitiDistrict;
    private String samitiPeeth;
    private String samitiAddressId;
    private String userSamitiId;
    private String userDesignationId;
    private String userSamitiLocationId;
    /**
     * A flag stored as text; no value is interpreted here, and it stays null until set.
     */
    private String allowShareOtp;
    private String levelId;
    private String sevakendraId;
    /**
     * A due date kept as an unparsed string, so its format is whatever the caller passes.
     */
    private String sevakendraDueDate;
    /**
     * Named appointmentId here, unlike userAppointmentId in SamitiDetailsData; the two fields are
     * unrelated in code.
     */
    private String appointmentId;

    public void setSamitiAddressBookName(String samitiAddressBookName) {
        this.samitiAddressBookName = samitiAddressBookName;
    }

    public void setDsgnName(String dsgnName) {
        this.dsgnName = dsgnName;
    }

    public void setDsgnType(String dsgnType) {
        this.dsgnType = dsgnType;
    }

    public void setSamitiKaryashetra(String samitiKaryashetra) {
        this.samitiKaryashetra = samitiKaryashetra;
    }

    public void setSamitiTaluka(String samitiTaluka) {
        this.samitiTaluka = samitiTaluka;
    }

    public void setSamitiDistrict(String samitiDistrict) {
        this.samitiDistrict = samitiDistrict;
    }

    public void setSamitiPeeth(String samitiPeeth) {
        this.samitiPeeth = samitiPeeth;
    }

    public void setSamitiAddressId(String samitiAddressId) {
        this.samitiAddressId = samitiAddressId;
    }

    public void setUserSamitiId(String userSamitiId) {
        this.userSamitiId = userSamitiId;
    }

    public void setUserDesignationId(String userDesignationId) {
        this.userDesignationId = userDesignationId;
    }

    public void setUserSamitiLocationId(String userSamitiLocationId) {
        this.userSamitiLocationId = userSamitiLocationId;
    }

    public void setAllowShareOtp(String allowShareOtp) {
        this.allowShareOtp = allowShareOtp;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setSevakendraId(String sevakendraId) {
        this.sevakendraId = sevakendraId;
    }

    public void setSevakendraDueDate(String sevakendraDueDate) {
        this.sevakendraDueDate = sevakendraDueDate;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

}
