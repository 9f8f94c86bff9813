/*
 * Describes one menu icon: where it belongs (samiti, location, designation, root, sort order,
 * group and colour), its label in a default form and three name variants, a code, a status and a
 * notification count. All fields are Strings, and only name, marName, hinName, menuGroupName and
 * notificationCount can be read back through getters; the rest have setters only.
 */
package org.vellanor.aarti.model;

public class IconMaster {

    private String samitiId;
    private String samitiLocationId;
    private String designationId;
    private String root;
    /**
     * sortOrder is text, so sorting on it as-is orders lexically, for example "10" before "9"; a
     * numeric order needs parsing first.
     */
    private String sortOrder;
    private String name;
    private String engName;
    private String marName;
    private String hinName;
    private String code;
    private String status;
    private String menuGroupName;
    private String menuColourCode;
    /**
     * Also text; a caller that needs a number must parse it and cope with null when it was never
     * set.
     */
    private String notificationCount;

    public void setSamitiId(String samitiId) {
        this.samitiId = samitiId;
    }

    public void setSamitiLocationId(String samitiLocationId) {
        this.samitiLocationId = samitiLocationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getMarName() {
        return marName;
    }

    public void setMarName(String marName) {
        this.marName = marName;
    }

    public String getHinName() {
        return hinName;
    }

    public void setHinName(String hinName) {
        this.hinName = hinName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMenuGroupName() {
        return menuGroupName;
    }

    public void setMenuGroupName(String menuGroupName) {
        this.menuGroupName = menuGroupName;
    }

    public void setMenuColourCode(String menuColourCode) {
        this.menuColourCode = menuColourCode;
    }

    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

}
