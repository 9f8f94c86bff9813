/*
 * Wraps a list of registered sevakendra members, each a SevakendraRegiListBean of text fields such
 * as registration date, name, designation and operator flags. The outer list has only a getter, so
 * it is filled by Gson's reflection rather than by a setter, and it stays null when its key is
 * absent from the JSON.
 */
package org.vellanor.aarti.model;

import java.util.List;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class SevakendraRegiMemModel {

    /**
     * The getter hands out this same list object, so adding to or removing from the returned list
     * changes this model.
     */
    private List<SevakendraRegiListBean> sevakendraRegiListBeanList;

    public List<SevakendraRegiListBean> getSevakendraRegiListBeanList() {
        return sevakendraRegiListBeanList;
    }

    // designation_id and attendance_Operator_No_Of_Padadhikari are set from the database, the rest come from the JSON.
    public static class SevakendraRegiListBean {

        /**
         * registrationDate is kept as the raw string; nothing here parses or checks its format.
         */
        private String registrationDate;
        private String janaganaId;
        private String userName;
        private String designationName;
        private String sadasyaType;
        private String mobileNumber;
        /**
         * isOperator and isReadOnlyAccess are text flags. This class does not define which strings
         * mean yes, and both are null until set.
         */
        private String isOperator;
        private String isReadOnlyAccess;
        /**
         * The underscore names are the exact JSON keys and accessor names as they stand. Renaming
         * the field to camel case would change the key Gson reads and writes.
         */
        private String designation_id;
        private String attendance_Operator_No_Of_Padadhikari;

        public String getRegistrationDate() {
            return registrationDate;
        }

        public void setRegistrationDate(String registrationDate) {
            this.registrationDate = registrationDate;
        }

        public String getJanaganaId() {
            return janaganaId;
        }

        public void setJanaganaId(String janaganaId) {
            this.janaganaId = janaganaId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDesignationName() {
            return designationName;
        }

        public void setDesignationName(String designationName) {
            this.designationName = designationName;
        }

        public String getSadasyaType() {
            return sadasyaType;
        }

        public void setSadasyaType(String sadasyaType) {
            this.sadasyaType = sadasyaType;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getIsOperator() {
            return isOperator;
        }

        public void setIsOperator(String isOperator) {
            this.isOperator = isOperator;
        }

        public String getIsReadOnlyAccess() {
            return isReadOnlyAccess;
        }

        public void setIsReadOnlyAccess(String isReadOnlyAccess) {
            this.isReadOnlyAccess = isReadOnlyAccess;
        }

        public String getDesignation_id() {
            return designation_id;
        }

        public void setDesignation_id(String designation_id) {
            this.designation_id = designation_id;
        }

        public String getAttendance_Operator_No_Of_Padadhikari() {
            return attendance_Operator_No_Of_Padadhikari;
        }

        /**
         * Stores the count as text, so any numeric check or comparison needs the caller to parse
         * it first.
         */
        public void setAttendance_Operator_No_Of_Padadhikari(String attendance_Operator_No_Of_Padadhikari) {
            this.attendance_Operator_No_Of_Padadhikari = attendance_Operator_No_Of_Padadhikari;
        }

    }
}
