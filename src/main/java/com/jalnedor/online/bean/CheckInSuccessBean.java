/*
 * The result of a check-in: course and session, the member, the time and address, the session's
 * start and end, an audit image, the gifts offered with a receive status, a group id and a repeat
 * flag.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;
import java.util.List;

public class CheckInSuccessBean implements Serializable {

    public String courseId;
    public String courseSessionId;
    public String courseSessionName;
    public String memberMobile;
    public String memberName;
    public String checkInTime;
    public String address;
    public String startTime;
    public String endTime;
    public String auditImgUrl;
    public List<CheckGift> giftList;
    public int receiveGiftStatus;
    public int groupId;
    public boolean repeatCheck; // 是否为重复打卡
}
