/*
 * Serializable description of one camp run of a course. It holds the issue number, length in days,
 * city, purchase and binding flags, its key times as strings, and the live sessions it contains.
 */
package com.jalnedor.online.bean.course;

import com.jalnedor.online.bean.CityBean;
import com.jalnedor.online.bean.teacher.CourseTeacherBean;

import java.io.Serializable;
import java.util.List;

public class CampBean implements Serializable {
    public String id;
    public String courseId;
    public int whatIssue; // 期号
    public int days; // 共x天
    public CityBean city; // 所属城市
    public boolean buy; // 是否已购买
    public boolean isBind; // 是否绑定
    public String startTime; // 开营时间
    public String endTime; // 结营时间
    public String bindEndTime; // 绑定截止时间
    public String signUpEndTime;// 报名截止时间
    public List<Session> liveSessionList; // 直播课次
    public String statusName; // 直播课状态名称

    /**
     * One live session of the camp, with its playback URL and QR variants, time span, issue number
     * and teachers.
     */
    public static class Session implements Serializable {
        public String id;
        public String courseId;
        public String name;
        public String url;
        public String qrUrl; // 二维码播放
        public String gooseneckQrCode; // 鹅颈二维码播放
        public String gooseneckQrUrl; // 鹅颈二维码地址
        public String startTime; // 上课开始时间点
        public String endTime; // 上课结束时间点
        public String signUpEndTime;// 报名截止时间
        public int whatIssue; // 第几期
        /**
         * deleted is only a flag; nothing here removes deleted sessions from liveSessionList.
         */
        public boolean deleted;
        public List<CourseTeacherBean> teachers;  // 讲师
        public String createTime;
        public String updateTime;
    }
}
