/*
 * Holds one member's stage enrolment record, with audit and status codes each paired with display
 * text, image and file links, and several fields typed as Object whose content the class leaves
 * open.
 */
package com.jalnedor.online.bean.mine;

public class StageRefreshmentBean {

    public Object activation;
    public int auditStatus;
    public String auditStatusName;
    public String auditTime;
    public String courseId;
    public String courseName;
    public boolean diagCourseYn;
    public boolean diagYn;
    public String endTime;
    public Object graduation;
    public int id;
    public String imageUrl;
    public Object oto;
    public Object progress;
    public Object recordsResp;
    public String registerImgUrl;//入场卡片
    public String registerPdfUrl;//入场凭证
    public String rejectReason;
    public Object sectionCount;
    public Object sellSessionYn;
    /**
     * A Boolean wrapper, unlike the primitive flags, so it can be null; unboxing it in a condition
     * then throws NullPointerException.
     */
    public Boolean share;
    public int source;
    public String sourceName;
    public int stageCount;
    public String stageId;
    public int stageLearnCount;
    public String stageName;
    public Object stageYn;
    public boolean startRegisterFormYn;
    public String startTime;
    public int status;
    public String statusName;
    public boolean submitRegisterFormYn;
    public Object switchStatus;
    public String vcImageUrl;
    public int whatIssue;
}
