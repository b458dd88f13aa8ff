/*
 * Carries a section id and an int learning progress, read and written only through getters and
 * setters rather than public fields.
 */
package com.jalnedor.online.bean.mine;

public class RecordPRequestBean {
    private String sectionId;
    private int learnProgress;


    public int getLearnProgress() {
        return learnProgress;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setLearnProgress(int learnProgress) {
        this.learnProgress = learnProgress;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
