/*
 * One chapter of a purchased course, with learning progress and a selection flag, read and written
 * through getters and setters.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java's default computed value applies.
 */
public class BuyedChapterBean implements Serializable {

    private String sectionId;//章节Id
    private String sectionName;//标题
    private String updateTime;//更新时间
    private String mediaId;//媒资Id
    /**
     * Primitive int, so it reads 0 when no value is set.
     */
    private int learnProgress;//学习进度
    /**
     * Defaults to false. isCheck reads it and setCheck writes it.
     */
    private boolean isCheck;//是否勾选

    public int getLearnProgress() {
        return learnProgress;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setLearnProgress(int learnProgress) {
        this.learnProgress = learnProgress;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
