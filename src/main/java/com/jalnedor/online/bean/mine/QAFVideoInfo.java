/*
 * Holds one course video section: media id, texts, duration as a double, cover and play URLs, a
 * section number and progress stored as a string.
 */
package com.jalnedor.online.bean.mine;

public class QAFVideoInfo {
    public String id;
    public String courseId;
    public String mediaId;
    public String name;
    public String manuscripts;
    public String description;
    public double duration;
    public String coverUrl;
    public String playUrl;
    public String tiktokVideoUrl;
    public int sectionNo;
    public String progress;
    public String time;
}
