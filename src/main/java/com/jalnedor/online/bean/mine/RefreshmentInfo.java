/*
 * Holds one enrolled course's state: registration PDF and image, dates, progress, audit status
 * with reject reason, and many boolean flags.
 */
package com.jalnedor.online.bean.mine;

public class RefreshmentInfo {
    public int id;
    public String courseId;
    public String registerPdfUrl;
    public String courseName;
    public boolean switchStatus;
    public int whatIssue;
    public String registerImgUrl;
    public String startTime;
    public String endTime;
    public String recordsResp;
    public boolean graduation;
    public String imageUrl;
    /**
     * sectionCount and progress are Strings here, so numeric use needs parsing, for example
     * Integer.parseInt, which throws on non-numeric text.
     */
    public String sectionCount;
    public String progress;
    public int status;
    public String statusName;
    public String vcImageUrl;
    public boolean submitRegisterFormYn;
    public boolean startRegisterFormYn;
    public boolean stageYn;
    public boolean diagCourseYn;
    public boolean activation;
    public boolean share;
    public int auditStatus;
    public String auditTime;
    public String auditStatusName;
    public String rejectReason;
    public boolean diagYn;
    public int oto;
}
