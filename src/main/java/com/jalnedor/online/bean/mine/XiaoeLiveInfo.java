/*
 * One live session listing with start and end times, status text, share link, teacher and a
 * learnYn flag.
 */
package com.jalnedor.online.bean.mine;

public class XiaoeLiveInfo {
    public String id;
    public String name;
    public String statusName;
    public String startTime;
    public String endTime;
    public String shareUrl;
    public boolean learnYn;
    public String teacherName;
}
