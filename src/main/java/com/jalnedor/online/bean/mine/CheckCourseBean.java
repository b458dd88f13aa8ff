/*
 * Course status held as plain fields: ids, audit and stage data, and flags for diagnosis, register
 * forms and sign-up. Many of the fields are typed as Object.
 */
package com.jalnedor.online.bean.mine;

public class CheckCourseBean {

    /**
     * Object-typed fields keep any value type, so callers must cast or convert them.
     */
    public Object activation;
    public Object auditStatus;
    public Object auditStatusName;
    public Object auditTime;
    public String courseId;
    public String courseName;
    public String id;
    public String imageUrl;
    /**
     * Primitive ints default to 0 when no value is set.
     */
    public int oto;
    public int source;
    public String sourceName;
    /**
     * diagCourseYn is a boolean while diagYn is an Object, so the two diagnosis flags are read
     * differently.
     */
    public boolean diagCourseYn;//线上是否需要课前诊断
    public Object diagYn;//线下课是诊断是否完成
    public boolean submitRegisterFormYn;//线上课是诊断是否完成
    public Object graduation;//十项毕业是否完成（线上线下共用)，不需要毕业考试的科目字段为“无需认证”
    public Object recordsResp;//认证记录详情
    public Object registerImgUrl;
    public Object registerPdfUrl;
    public Object rejectReason;
    public Object sectionCount;
    public boolean sellSessionYn;
    public boolean share;
    public Object stageCount;
    public Object stageId;
    public Object stageLearnCount;
    public Object stageName;
    public Object switchStatus;//当前课程的换课状态，null 没有发起 其他阶段参考换课流程
    public boolean stageYn;//是否需要上传课签
    public Object progress;//当前上课进度
    public boolean startRegisterFormYn;
    public Object startTime;
    public Object endTime;
    public int status;
    public String statusName;
    public boolean stageShowSignYn;//报名阶段退款时点击取消报名，是否需要弹出换课、退款选择弹窗 true代表需要弹出换课、退款弹窗，false直接退款换课
    public Object vcImageUrl;
    public Object whatIssue;

}
