/*
 * Check-in summary for one member and session: the course, the list of check-ins, due and done
 * counters, and a supply-session flag.
 */
package com.jalnedor.online.bean.mine;

import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.bean.course.SessionBean;

import java.util.List;

public class CheckInRecordBean {
    public UserInfoBean member;
    public SessionBean session;
    public CourseListBean.CourseItemBean course;
    public String
            id;
    public List<CheckInBean> checkIn;
    /**
     * Both counters are stored values, not computed from the checkIn list here.
     */
    public int
            shouldCheckInCounter,
            alreadyCheckInCounter;
    public boolean supplySessionYn;

}
