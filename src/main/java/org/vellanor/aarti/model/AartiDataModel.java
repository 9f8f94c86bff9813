/*
 * Holds one aarti record as a flat set of text properties: the aarti's name and id, its samiti
 * with taluka and district, registration and version flags, member counts, a weekly play schedule,
 * and the last viewed aarti and its language. Every field is a String with a plain getter and
 * setter pair, except samiti and aaratiLocation, which can be set but have no getter here. Nothing
 * is checked or converted, so each value stays null until its setter runs, and callers get back
 * exactly the text they stored.
 */
package org.vellanor.aarti.model;

public class AartiDataModel {

    private String aaratiName;
    private String aaratiId;
    private String samitiId;
    private String samiti;
    private String talukaId;
    private String samitiTaluka;
    private String districtId;
    private String samitiDistrict;
    /**
     * Kept as text rather than a number, so any leading zeros survive; this class does not check
     * its length or its digits.
     */
    private String mpin;
    /**
     * Flags such as this one, isNonPadadhikari, logEnable, aaratiMemRegFlag and
     * isSantsangConversion are strings, so callers must compare their text, and a flag that was
     * never set reads as null rather than false.
     */
    private String isRegister;
    /**
     * The version fields and appUrl are stored as given; this class does no version comparison, so
     * deciding which of two versions is newer is left to the caller.
     */
    private String appVersion;
    private String appUrl;
    private String appVersionBeta;
    private String isNonPadadhikari;
    private String logEnable;
    private String aaratiMemRegFlag;
    private String aaratiLocation;
    /**
     * Counts such as memberTotal, aaratiMemRegCount and aartiVideoTotalCount are held as text, so
     * any arithmetic needs the caller to parse them and to handle a null or non-numeric value
     * there.
     */
    private String memberTotal;
    private String aaratiMemRegCount;
    /**
     * The play schedule is split into a day value and a time-of-day value, both free text with no
     * range check here.
     */
    private String playDayOfWeek;
    private String playTimeOfDay;
    private String villageId;
    private String isSantsangConversion;
    /**
     * conversionStatusMessage is kept apart from the isSantsangConversion flag, so the two are set
     * independently and nothing here keeps them in step.
     */
    private String conversionStatusMessage;
    private String aartiVideoTotalCount;
    private String lastViewedAarti;
    /**
     * The language is a free string; the setter enforces no list of allowed values.
     */
    private String aartiLang;

    public String getAaratiName() {
        return aaratiName;
    }

    public void setAaratiName(String aaratiName) {
        this.aaratiName = aaratiName;
    }

    public String getAaratiId() {
        return aaratiId;
    }

    public void setAaratiId(String aaratiId) {
        this.aaratiId = aaratiId;
    }

    public String getSamitiId() {
        return samitiId;
    }

    public void setSamitiId(String samitiId) {
        this.samitiId = samitiId;
    }

    public void setSamiti(String samiti) {
        this.samiti = samiti;
    }

    public String getTalukaId() {
        return talukaId;
    }

    public void setTalukaId(String talukaId) {
        this.talukaId = talukaId;
    }

    public String getSamitiTaluka() {
        return samitiTaluka;
    }

    public void setSamitiTaluka(String samitiTaluka) {
        this.samitiTaluka = samitiTaluka;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getSamitiDistrict() {
        return samitiDistrict;
    }

    public void setSamitiDistrict(String samitiDistrict) {
        this.samitiDistrict = samitiDistrict;
    }

    public String getMpin() {
        return mpin;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppVersionBeta() {
        return appVersionBeta;
    }

    public void setAppVersionBeta(String appVersionBeta) {
        this.appVersionBeta = appVersionBeta;
    }

    public String getIsNonPadadhikari() {
        return isNonPadadhikari;
    }

    public void setIsNonPadadhikari(String isNonPadadhikari) {
        this.isNonPadadhikari = isNonPadadhikari;
    }

    public String getLogEnable() {
        return logEnable;
    }

    public void setLogEnable(String logEnable) {
        this.logEnable = logEnable;
    }

    public String getAaratiMemRegFlag() {
        return aaratiMemRegFlag;
    }

    public void setAaratiMemRegFlag(String aaratiMemRegFlag) {
        this.aaratiMemRegFlag = aaratiMemRegFlag;
    }

    public void setAaratiLocation(String aaratiLocation) {
        this.aaratiLocation = aaratiLocation;
    }

    public String getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(String memberTotal) {
        this.memberTotal = memberTotal;
    }

    public String getAaratiMemRegCount() {
        return aaratiMemRegCount;
    }

    public void setAaratiMemRegCount(String aaratiMemRegCount) {
        this.aaratiMemRegCount = aaratiMemRegCount;
    }

    public String getPlayDayOfWeek() {
        return playDayOfWeek;
    }

    public void setPlayDayOfWeek(String playDayOfWeek) {
        this.playDayOfWeek = playDayOfWeek;
    }

    public String getPlayTimeOfDay() {
        return playTimeOfDay;
    }

    public void setPlayTimeOfDay(String playTimeOfDay) {
        this.playTimeOfDay = playTimeOfDay;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getIsSantsangConversion() {
        return isSantsangConversion;
    }

    public void setIsSantsangConversion(String isSantsangConversion) {
        this.isSantsangConversion = isSantsangConversion;
    }

    public String getConversionStatusMessage() {
        return conversionStatusMessage;
    }

    public void setConversionStatusMessage(String conversionStatusMessage) {
        this.conversionStatusMessage = conversionStatusMessage;
    }

    public String getAartiVideoTotalCount() {
        return aartiVideoTotalCount;
    }

    public void setAartiVideoTotalCount(String aartiVideoTotalCount) {
        this.aartiVideoTotalCount = aartiVideoTotalCount;
    }

    public String getLastViewedAarti() {
        return lastViewedAarti;
    }

    public void setLastViewedAarti(String lastViewedAarti) {
        this.lastViewedAarti = lastViewedAarti;
    }

    public String getAartiLang() {
        return aartiLang;
    }

    public void setAartiLang(String aartiLang) {
        this.aartiLang = aartiLang;
    }

}
