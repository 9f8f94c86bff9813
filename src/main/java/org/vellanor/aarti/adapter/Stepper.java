/*
 * Holds one step of a progress strip: a label, the step-number text, an optional id, a fragment
 * number, and iv, which StepsAdapter uses as a drawable resource id for the step's icon
 * background. The three constructors fill different subsets of these fields. Fields a constructor
 * skips stay null for the strings and 0 for the ints until a setter is called.
 */
package org.vellanor.aarti.adapter;

public class Stepper {
    /**
     * stepsno is text rather than a number so a finished step can clear it to an empty string.
     */
    private String stepstr, stepsno,stepID;
    private int  fragmentNumber;
    /**
     * StepsAdapter's update methods replace iv to switch a step between red and tick images.
     */
    private int iv;

    public Stepper(String stepstr, String stepsno, int iv) {
        this.stepstr = stepstr;
        this.stepsno = stepsno;
        this.iv = iv;
    }

    public Stepper(String stepstr, String stepsno, String stepID, int iv) {
        this.stepstr = stepstr;
        this.stepsno = stepsno;
        this.iv = iv;
        this.stepID = stepID;
    }

    public Stepper(String stepstr, String stepsno, int fragmentNumber, int iv) {
        this.stepstr = stepstr;
        this.stepsno = stepsno;
        this.fragmentNumber = fragmentNumber;
        this.iv = iv;
    }

        public String getStepID() {
        return stepID;
    }

    public void setStepID(String stepID) {
        this.stepID = stepID;
    }

    public int getFragmentNumber() {
        return fragmentNumber;
    }

    public void setFragmentNumber(int fragmentNumber) {
        this.fragmentNumber = fragmentNumber;
    }

    public String getStepstr() {
        return stepstr;
    }

    public void setStepstr(String stepstr) {
        this.stepstr = stepstr;
    }

    public String getStepsno() {
        return stepsno;
    }

    public void setStepsno(String stepsno) {
        this.stepsno = stepsno;
    }

    public int getIv() {
        return iv;
    }

    public void setIv(int iv) {
        this.iv = iv;
    }
}
