package com.jalnedor.online.bean.course;

import java.io.Serializable;

/**
 * siteCosts is in fen, and siteCostsStr holds the display text.
 */
public class CourseSignupBean implements Serializable {
    public String id;
    public String locationId; // 城市id
    public String locationName; // 城市
    public String courseId;
    public String name;
    public String address; // 约课地址
    public String startTime; // 约课时间——开始
    public String endTime; // 约课时间——结束
    public String signUpEndTime;
    public int type; // 1媒体课 2线下课 3直播课 4开营日
    public int maxNum; // 可约数量
    public int remainingQuota; // 剩余配额
    public int warnThreshold; // 报警阈值
    public String departmentNo; // 机构ID
    public int siteCosts; // 场地费（分）
    public String siteCostsStr;
}
