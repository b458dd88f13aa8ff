/*
 * Carries one course record passed between two members, with sender and receiver sign ids, mobiles
 * and flags, plus a list of the same type so that one object can also hold a set of such records.
 */
package com.jalnedor.online.bean.mine;

import java.util.List;

public class SendCourseInfo {

    public boolean agreeYn;
    public String createTime;
    public String id;
    /**
     * receiveStatus is a numeric code and receiveStatusName holds its display text; nothing in
     * this class keeps the two in step.
     */
    public int receiveStatus;
    public String receiveStatusName;
    public String rejectTime;
    public String receiveTime;
    public String courseId;
    public String courseName;
    public String signId;
    public String receiveSignId;
    public boolean signYn;
    public boolean receiveSignYn;
    public boolean meal;
    public String imageUrl;
    public String mobile;
    public String receiveMobile;
    // 1-身份课18个月，2-蓝钻体验课，3-私教课，4-体能课，5-深潜版
    public int typeId;
    public String typeName;
    /**
     * 数据集合
     */
    public List<SendCourseInfo> list;
}
