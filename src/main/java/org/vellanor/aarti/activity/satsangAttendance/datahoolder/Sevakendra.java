/*
 * Describes one sevakendra with its samiti, taluka and district IDs and names, plus location,
 * registration flag, subscription end date and peeth name, all as Strings. Four values have two
 * names each: the sevakendra ID and name, the santsang location and the santsang member
 * registration flag use the same fields as the aarati ID, aarati name, geoLocation and aarati
 * member registration flag. Writing through either name therefore changes what both getters
 * return.
 */
package org.vellanor.aarti.activity.satsangAttendance.datahoolder;

public class Sevakendra {

    private String aaratiId;
    private String aaratiName;
    private String aaratiMemRegFlag;
    private String geoLocation;
    private String villageName;
    private String samitiId;
    private String samiti;
    private String talukaId;
    private String samitiTaluka;
    private String districtId;
    private String samitiDistrict;
    private String santasangSubEndDate;
    private String peethName;




    public String getAaratiId() {
        return aaratiId;
    }

    public void setAaratiId(String aaratiId) {
        this.aaratiId = aaratiId;
    }

    public String getAaratiName() {
        return aaratiName;
    }

    public void setAaratiName(String aaratiName) {
        this.aaratiName = aaratiName;
    }


    public String getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public String getAaratiMemRegFlag() {
        return aaratiMemRegFlag;
    }

    public void setAaratiMemRegFlag(String aaratiMemRegFlag) {
        this.aaratiMemRegFlag = aaratiMemRegFlag;
    }
    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }



    /**
     * Returns aaratiId itself, not a separate field. MemberNondaniFragment sends this value, taken
     * from the first stored sevakendra, to the registration controller.
     */
    public String getSevakendraId() {
        return aaratiId;
    }

    /**
     * Overwrites aaratiId, so a later getAaratiId() returns this value too.
     */
    public void setSevakendraId(String sevakendraId) {
        this.aaratiId = sevakendraId;
    }

    /**
     * Alias of getAaratiName(); both names read the same aaratiName field.
     */
    public String getSevakendraName() {
        return aaratiName;
    }

    public void setSevakendraName(String sevakendraName) {
        this.aaratiName = sevakendraName;
    }

    public String getSamitiId() {
        return samitiId;
    }

    public void setSamitiId(String samitiId) {
        this.samitiId = samitiId;
    }

    public String getSamiti() {
        return samiti;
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

    /**
     * The end date is stored as raw text; no format is checked or parsed here.
     */
    public String getSantasangSubEndDate() {
        return santasangSubEndDate;
    }

    public void setSantasangSubEndDate(String santasangSubEndDate) {
        this.santasangSubEndDate = santasangSubEndDate;
    }

    public String getPeethName() {
        return peethName;
    }

    public void setPeethName(String peethName) {
        this.peethName = peethName;
    }

    /**
     * Reads geoLocation, the same field that getGeoLocation() and setGeoLocation() use.
     */
    public String getSantsangLocation() {
        return geoLocation;
    }

    public void setSantsangLocation(String santsangLocation) {
        this.geoLocation = santsangLocation;
    }

    /**
     * Reads aaratiMemRegFlag, so setting either the santsang or the aarati flag changes both
     * getters.
     */
    public String getSantsangMemRegFlag() {
        return aaratiMemRegFlag;
    }

    public void setSantsangMemRegFlag(String santsangMemRegFlag) {
        this.aaratiMemRegFlag = santsangMemRegFlag;
    }




}
