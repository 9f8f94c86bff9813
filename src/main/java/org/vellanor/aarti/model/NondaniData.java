/*
 * Holds the result of a registration ID lookup: the member's name, jangananaId and mobile number,
 * app version details, the sevakendra id and name, an existing sevakendra pair, and an otp.
 * SantasangTapashilFragment shows sevakendra_id, name, mobileNo and sevakendra from this object,
 * and it takes the village, taluka, jilha and peeth from preferences instead.
 */
package org.vellanor.aarti.model;

public class NondaniData {

    private String name;
    private String jangananaId;
    private String mobileNo;
    private String appVersion;
    private String appVersionBeta;
    private String appUrl;
    private String sevakendra_id;
    /**
     * SantasangTapashilFragment.putDataToFragment replaces the details it shows only when it has
     * none yet or when this value is not blank. A first call with "" still fills the form, but a
     * later call with "" keeps the earlier data.
     */
    private String sevakendra;
    /**
     * sevakendraPeethName and otp have setters but no getters, so neither can be read back through
     * this class.
     */
    private String sevakendraPeethName;
    private String sevakendraName;
    /**
     * The existing sevakendra name and id are held apart from sevakendra and sevakendra_id, so one
     * record can carry both a current pair and an existing pair.
     */
    private String existingSevakendraName;
    private String existingSevakendraId;
    private String otp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJangananaId() {
        return jangananaId;
    }

    public void setJangananaId(String jangananaId) {
        this.jangananaId = jangananaId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionBeta() {
        return appVersionBeta;
    }

    public void setAppVersionBeta(String appVersionBeta) {
        this.appVersionBeta = appVersionBeta;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getSevakendra_id() {
        return sevakendra_id;
    }

    public void setSevakendra_id(String sevakendra_id) {
        this.sevakendra_id = sevakendra_id;
    }

    public String getSevakendra() {
        return sevakendra;
    }

    public void setSevakendra(String sevakendra) {
        this.sevakendra = sevakendra;
    }

    public void setSevakendraPeethName(String sevakendraPeethName) {
        this.sevakendraPeethName = sevakendraPeethName;
    }

    public String getSevakendraName() {
        return sevakendraName;
    }

    public void setSevakendraName(String sevakendraName) {
        this.sevakendraName = sevakendraName;
    }

    public String getExistingSevakendraName() {
        return existingSevakendraName;
    }

    public void setExistingSevakendraName(String existingSevakendraName) {
        this.existingSevakendraName = existingSevakendraName;
    }

    public String getExistingSevakendraId() {
        return existingSevakendraId;
    }

    public void setExistingSevakendraId(String existingSevakendraId) {
        this.existingSevakendraId = existingSevakendraId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

}
