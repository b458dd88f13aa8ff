/*
 * Serializable link between a member and a course. It holds status and activation, stage and
 * graduation flags, course display data, and the attached sign-in record.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;

public class MemberCourseBean implements Serializable {
    public String id;
    public String courseId;
    public int status;
    public String statusName;
    public boolean activation;
    public String memberNo;
    public String memberName;
    public String memberMobile;
    public boolean stageShowSignYn;
    public int oto; // 1 媒体课，线上课 2，直播课 3，线下课
    public String courseName;
    public boolean stageYn; // 营地课程
    public boolean graduation; // 毕业
    public String imageUrl;
    public SessionRecordBean recordsResp; // 签到记录
}
