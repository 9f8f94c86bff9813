/*
 * Holds one samiti's location and address data together with one padadhikari's appointment,
 * designation, ID-card links and permission flags, as plain values written through setters. Every
 * field is private and the class has setters but no getters, so nothing here reads the values
 * back. Each setter only stores what it is given, with no check, trimming or conversion. All
 * fields but one are Strings, including flag-like values, dates and serial numbers, so any parsing
 * or comparison is left to whoever consumes the object.
 */
package org.vellanor.aarti.model;

/**
 * No constructor is declared, so the implicit no-argument one applies and every String field
 * starts as null until its setter runs.
 */
public class SamitiDetailsData {

    /**
     * userSamitiName, userSamitiId and the other userSamiti fields are stored apart from the
     * samiti fields; setting one group never fills in the other.
     */
    private String userSamitiName;
    private String samitiId;
    private String samitiName;
    private String samitiKaryashetra;
    private String samitiTaluka;
    private String samitiDistrict;
    private String samitiPeeth;
    private String samitiAddressId;
    private String userSamitiId;
    private String userDesignationId;
    private String userSamitiLocationId;
    private String userAppointmentId;
    /**
     * padadhikariAppointmentId and padadhikariPrevAppointmentId are independent strings, and
     * nothing here links the previous appointment to the current one.
     */
    private String padadhikariAppointmentId;
    private String padadhikariJangananaId;
    private String padadhikariName;
    private String padadhikariImageUrl;
    private String padadhikariDesignation;
    private String padadhikariDesignationID;
    private String padadhikariAppointmentStatus;
    private String padadhikariPrevAppointmentId;
    /**
     * The is... and allow... fields hold flag values as text, not booleans; this class does not
     * define which strings count as true, and a null flag is simply one that was never set.
     */
    private String isReportSubmitted;
    /**
     * designationSerialNo is text, while padadhikariDesignationSerialNoNew further down is an int;
     * the two are stored separately and neither is derived from the other.
     */
    private String designationSerialNo;
    private String padadhikariIDCardViewUrl;
    private String padadhikariIDCardDownloadUrl;
    /**
     * Kept as the raw string given; no date format is enforced here.
     */
    private String padadhikariTerminationDate;
    private String isShadowUser;
    private String designationType;
    private String allowAppointmentTermination;
    private String isChildAppointment;
    /**
     * Spelled Karyakshetra here but Karyashetra in samitiKaryashetra; they are distinct fields and
     * must not be merged because of the spelling.
     */
    private String padadhikariKaryakshetraId;
    private String isDmsKycReq;
    private String isInactiveDonationFlag;
    private String isChildDrillable;
    private String drillableMsg;
    private String childAddressBookId;
    /**
     * This is the only primitive field, so it starts at 0 rather than null. An object whose setter
     * was never called therefore cannot be told apart from one that was set to 0.
     */
    private int padadhikariDesignationSerialNoNew;
    private String userSamitiLevelId;
    private String userSamitiTypeId;
    private String childParentAddressName;
    private String padadhikariMobileNo;
    private String childSamitiLocationId;
    private String isHalfTenureExp;
    private String allowReappointment;

    public void setUserSamitiName(String userSamitiName) {
        this.userSamitiName = userSamitiName;
    }

    public void setSamitiId(String samitiId) {
        this.samitiId = samitiId;
    }

    public void setSamitiName(String samitiName) {
        this.samitiName = samitiName;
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

    public void setUserAppointmentId(String userAppointmentId) {
        this.userAppointmentId = userAppointmentId;
    }

    public void setPadadhikariAppointmentId(String padadhikariAppointmentId) {
        this.padadhikariAppointmentId = padadhikariAppointmentId;
    }

    public void setPadadhikariJangananaId(String padadhikariJangananaId) {
        this.padadhikariJangananaId = padadhikariJangananaId;
    }

    public void setPadadhikariName(String padadhikariName) {
        this.padadhikariName = padadhikariName;
    }

    public void setPadadhikariImageUrl(String padadhikariImageUrl) {
        this.padadhikariImageUrl = padadhikariImageUrl;
    }

    public void setPadadhikariDesignation(String padadhikariDesignation) {
        this.padadhikariDesignation = padadhikariDesignation;
    }

    public void setPadadhikariDesignationID(String padadhikariDesignationID) {
        this.padadhikariDesignationID = padadhikariDesignationID;
    }

    public void setPadadhikariAppointmentStatus(String padadhikariAppointmentStatus) {
        this.padadhikariAppointmentStatus = padadhikariAppointmentStatus;
    }

    public void setPadadhikariPrevAppointmentId(String padadhikariPrevAppointmentId) {
        this.padadhikariPrevAppointmentId = padadhikariPrevAppointmentId;
    }

    public void setIsReportSubmitted(String isReportSubmitted) {
        this.isReportSubmitted = isReportSubmitted;
    }

    public void setDesignationSerialNo(String designationSerialNo) {
        this.designationSerialNo = designationSerialNo;
    }

    public void setPadadhikariIDCardViewUrl(String padadhikariIDCardViewUrl) {
        this.padadhikariIDCardViewUrl = padadhikariIDCardViewUrl;
    }

    public void setPadadhikariIDCardDownloadUrl(String padadhikariIDCardDownloadUrl) {
        this.padadhikariIDCardDownloadUrl = padadhikariIDCardDownloadUrl;
    }

    public void setPadadhikariTerminationDate(String padadhikariTerminationDate) {
        this.padadhikariTerminationDate = padadhikariTerminationDate;
    }

    public void setIsShadowUser(String isShadowUser) {
        this.isShadowUser = isShadowUser;
    }

    public void setDesignationType(String designationType) {
        this.designationType = designationType;
    }

    public void setAllowAppointmentTermination(String allowAppointmentTermination) {
        this.allowAppointmentTermination = allowAppointmentTermination;
    }

    public void setIsChildAppointment(String isChildAppointment) {
        this.isChildAppointment = isChildAppointment;
    }

    public void setPadadhikariKaryakshetraId(String padadhikariKaryakshetraId) {
        this.padadhikariKaryakshetraId = padadhikariKaryakshetraId;
    }

    public void setIsDmsKycReq(String isDmsKycReq) {
        this.isDmsKycReq = isDmsKycReq;
    }

    public void setIsInactiveDonationFlag(String isInactiveDonationFlag) {
        this.isInactiveDonationFlag = isInactiveDonationFlag;
    }

    public void setIsChildDrillable(String isChildDrillable) {
        this.isChildDrillable = isChildDrillable;
    }

    public void setDrillableMsg(String drillableMsg) {
        this.drillableMsg = drillableMsg;
    }

    public void setChildAddressBookId(String childAddressBookId) {
        this.childAddressBookId = childAddressBookId;
    }

    /**
     * Takes an int, so a caller that holds the serial number as text has to convert it before
     * calling.
     */
    public void setPadadhikariDesignationSerialNoNew(int padadhikariDesignationSerialNoNew) {
        this.padadhikariDesignationSerialNoNew = padadhikariDesignationSerialNoNew;
    }

    public void setUserSamitiLevelId(String userSamitiLevelId) {
        this.userSamitiLevelId = userSamitiLevelId;
    }

    public void setUserSamitiTypeId(String userSamitiTypeId) {
        this.userSamitiTypeId = userSamitiTypeId;
    }

    public void setChildParentAddressName(String childParentAddressName) {
        this.childParentAddressName = childParentAddressName;
    }

    public void setPadadhikariMobileNo(String padadhikariMobileNo) {
        this.padadhikariMobileNo = padadhikariMobileNo;
    }

    public void setChildSamitiLocationId(String childSamitiLocationId) {
        this.childSamitiLocationId = childSamitiLocationId;
    }

    public void setIsHalfTenureExp(String isHalfTenureExp) {
        this.isHalfTenureExp = isHalfTenureExp;
    }

    /**
     * Like every setter here, this stores the reference as passed, null included, and returns
     * nothing, so calls cannot be chained.
     */
    public void setAllowReappointment(String allowReappointment) {
        this.allowReappointment = allowReappointment;
    }

}
