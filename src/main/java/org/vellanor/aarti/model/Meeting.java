/*
 * Only groups the nested row type; the outer class has no members of its own.
 */
package org.vellanor.aarti.model;

public class Meeting {


    // Field names follow the Meeting table columns.
    public static class CONTENTBean {

        private String meetingDate;
        private String meetingStartTime;
        /**
         * With no setter or constructor, this int stays 0 and the strings stay null unless they
         * are filled by reflection.
         */
        private int eventProgressDuration;

        public String getMeetingDate() {
            return meetingDate;
        }

        public String getMeetingStartTime() {
            return meetingStartTime;
        }

        public int getEventProgressDuration() {
            return eventProgressDuration;
        }

    }
}
