/*
 * Course session details held as plain fields: time, place, quota, course links, and member lists
 * typed loosely.
 */
package com.jalnedor.online.bean.message;

public class SessionInfoBean {

    public String address;
    public String endTime;
    public String startTime;
    public String week;
    public String name;
    public int id;
    public int locationId;
    public int maxNum;
    /**
     * remainingQuota is a String while maxNum is an int, so comparing them needs parsing.
     */
    public String remainingQuota;
    public String locationName;
    public int prepayment;
    public String signUpEndTime;
    public String stageName;
    public int supercontractNum;
    public int type;
    public String courseId;
    public int merchantId;
    public String departmentNo;
    public String companyId;
    public String courseName;
    /**
     * Primitive int, so it reads 0 when no value is set.
     */
    public int warnThreshold;//预警值
    public boolean stageYn;//是否需要报名阶段取消按钮
    /**
     * Object-typed, so the shape of these lists is not fixed here and readers must cast.
     */
    public Object qrCodeCourseList;//扫码上课人员
    public Object posCourseList;//POS上课人员
    public Object staffCourseList;//员工上课名单
    public Object statement;//随课协议
    public Object referrerMemberNo;//推荐人会员号
}
