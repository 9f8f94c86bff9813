/*
 * Holds a sevakendra's satsang schedule: its play day and time, language, pravachan template, and
 * grade and attendance figures as text. It also holds four lists of ScheduleModel items for
 * bhajan, pravachan, info and mantra. The scalar fields have getters and setters, while the four
 * lists have getters only and so are set by Gson from the JSON.
 */
package org.vellanor.aarti.model.satsangschedule;

import java.util.ArrayList;

// Filled or written by Gson: the field names are the JSON keys; the stand-in server uses the same names.
public class SatsangModel {

    private String sevakendraId;
    private String sevakendraName;
    /**
     * Kept as text here. ConfigUtil expects a config value stored under this same key to be an
     * English day name, matched ignoring case and surrounding spaces, and expects playTimeOfDay to
     * be "HH:mm".
     */
    private String playDayOfWeek;
    private String langCode;
    private String playTimeOfDay;
    private String pravachanTemplate;
    /**
     * grade, memberTotal, lastGrade and lastAttended are all strings, so any numeric comparison of
     * them needs parsing by the caller.
     */
    private String grade;
    private String memberTotal;
    private String lastGrade;
    private String lastAttended;
    /**
     * Each list is null when its key is missing from the JSON and empty when the key holds [], so
     * callers that loop over them must handle null.
     */
    private ArrayList<ScheduleModel> bhajan;
    private ArrayList<ScheduleModel> pravachan;
    private ArrayList<ScheduleModel> info;
    private ArrayList<ScheduleModel> mantra;

    public String getSevakendraId() {
        return sevakendraId;
    }

    public void setSevakendraId(String sevakendraId) {
        this.sevakendraId = sevakendraId;
    }

    public String getSevakendraName() {
        return sevakendraName;
    }

    public void setSevakendraName(String sevakendraName) {
        this.sevakendraName = sevakendraName;
    }

    public String getPlayDayOfWeek() {
        return playDayOfWeek;
    }

    public void setPlayDayOfWeek(String playDayOfWeek) {
        this.playDayOfWeek = playDayOfWeek;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getPlayTimeOfDay() {
        return playTimeOfDay;
    }

    public void setPlayTimeOfDay(String playTimeOfDay) {
        this.playTimeOfDay = playTimeOfDay;
    }

    public String getPravachanTemplate() {
        return pravachanTemplate;
    }

    public void setPravachanTemplate(String pravachanTemplate) {
        this.pravachanTemplate = pravachanTemplate;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getMemberTotal() {
        return memberTotal;
    }

    public void setMemberTotal(String memberTotal) {
        this.memberTotal = memberTotal;
    }

    public String getLastGrade() {
        return lastGrade;
    }

    public void setLastGrade(String lastGrade) {
        this.lastGrade = lastGrade;
    }

    public String getLastAttended() {
        return lastAttended;
    }

    public void setLastAttended(String lastAttended) {
        this.lastAttended = lastAttended;
    }

    /**
     * Returns the list object itself, not a copy, so changes made through it alter this model.
     */
    public ArrayList<ScheduleModel> getBhajan() {
        return bhajan;
    }

    public ArrayList<ScheduleModel> getPravachan() {
        return pravachan;
    }

    public ArrayList<ScheduleModel> getInfo() {
        return info;
    }

    public ArrayList<ScheduleModel> getMantra() {
        return mantra;
    }

}
