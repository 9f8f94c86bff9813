/*
 * Represents one appointment awaiting a decision: the samiti it concerns with its location and
 * parent, the designation, the incoming and outgoing padadhikari, the reasons and comments, and
 * the approving samiti. The class is read-only: each of its 28 String fields has a getter, and
 * none has a setter or constructor, so values reach it only through reflection and otherwise stay
 * null.
 */
package org.vellanor.aarti.model;

public class PendingApproval {

    private String parentSamitiId;
    private String samitiId;
    private String samitiName;
    private String samitiKaryashetra;
    private String samitiTaluka;
    private String samitiDistrict;
    private String samitiState;
    private String samitiLocationId;
    private String designationId;
    private String appointmentId;
    private String designationName;
    /**
     * The new padadhikari group includes education and occupation, while the old padadhikari group
     * starting at oldPadadhikariJangananaId has only an id, an image and a display name.
     */
    private String newPadadhikariJangananaId;
    private String newPadadhikariProfileImage;
    private String newPadadhikariDisplayName;
    private String newPadadhikariEducation;
    private String newPadadhikariOccupation;
    private String reasonOfAppointment;
    /**
     * reasonOfAppointment and reasonOfRejection are separate fields, so both can be present at
     * once; nothing here ties either of them to the value of processed.
     */
    private String reasonOfRejection;
    private String dedicatedTimingComments;
    /**
     * Free text with no enum behind it, so callers must compare strings and handle null.
     */
    private String typeOfApproval;
    private String oldPadadhikariJangananaId;
    private String oldPadadhikariProfileImage;
    private String oldPadadhikariDisplayName;
    /**
     * The approver is identified by a samiti id and a location id, kept apart from the samitiId
     * and samitiLocationId of the samiti being changed.
     */
    private String approverSamitiId;
    private String approverSamitiLocationId;
    private String kycId;
    /**
     * processed and isCustSamitiDsgn are flags stored as strings, so a value that was never set
     * reads as null rather than false.
     */
    private String processed;
    private String isCustSamitiDsgn;

    public String getParentSamitiId() {
        return parentSamitiId;
    }

    public String getSamitiId() {
        return samitiId;
    }

    public String getSamitiName() {
        return samitiName;
    }

    public String getSamitiKaryashetra() {
        return samitiKaryashetra;
    }

    public String getSamitiTaluka() {
        return samitiTaluka;
    }

    public String getSamitiDistrict() {
        return samitiDistrict;
    }

    public String getSamitiState() {
        return samitiState;
    }

    public String getSamitiLocationId() {
        return samitiLocationId;
    }

    public String getDesignationId() {
        return designationId;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public String getNewPadadhikariJangananaId() {
        return newPadadhikariJangananaId;
    }

    public String getNewPadadhikariProfileImage() {
        return newPadadhikariProfileImage;
    }

    public String getNewPadadhikariDisplayName() {
        return newPadadhikariDisplayName;
    }

    public String getNewPadadhikariEducation() {
        return newPadadhikariEducation;
    }

    public String getNewPadadhikariOccupation() {
        return newPadadhikariOccupation;
    }

    public String getReasonOfAppointment() {
        return reasonOfAppointment;
    }

    public String getReasonOfRejection() {
        return reasonOfRejection;
    }

    public String getDedicatedTimingComments() {
        return dedicatedTimingComments;
    }

    public String getTypeOfApproval() {
        return typeOfApproval;
    }

    public String getOldPadadhikariJangananaId() {
        return oldPadadhikariJangananaId;
    }

    public String getOldPadadhikariProfileImage() {
        return oldPadadhikariProfileImage;
    }

    public String getOldPadadhikariDisplayName() {
        return oldPadadhikariDisplayName;
    }

    public String getApproverSamitiId() {
        return approverSamitiId;
    }

    public String getApproverSamitiLocationId() {
        return approverSamitiLocationId;
    }

    public String getKycId() {
        return kycId;
    }

    public String getProcessed() {
        return processed;
    }

    public String getIsCustSamitiDsgn() {
        return isCustSamitiDsgn;
    }

}
