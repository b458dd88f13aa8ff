/*
 * Describes one course session with place, timing, capacity and counts, and lists member share
 * entries through the nested type; both types implement Serializable so the whole object can be
 * written out together.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, together with the nested member type.
 */
public class SpecialSessionBean implements Serializable {

    public String address;
    public int checkInCount;
    public String courseId;
    public String courseImageUrl;
    public String courseName;
    public String createTime;
    public String creator;
    /**
     * Typed as Object, so serialization succeeds only if the value held here, like statement
     * below, is null or itself serializable.
     */
    public Object deleted;
    public boolean enabled;
    public String endTime;
    public int id;
    public int locationId;
    public String locationName;
    public int maxNum;
    public String modify;
    public String modifyTime;
    public String name;
    /**
     * prepayment is an int while prepaymentStr holds a separate text form; nothing here derives
     * one from the other.
     */
    public int prepayment;
    public String prepaymentStr;
    public int provinceId;
    public String provinceName;
    public String qrCodeSellCourseUrl;
    public String qrCodeUrl;
    public int signInCount;
    public String signUpEndTime;
    public String startTime;
    public Object statement;
    public int status;
    public String statusName;
    public int type;
    public String typeName;
    public int warnThreshold;
    public String pullDownName;
    /**
     * 超级合同数
     */
    public int supercontractNum;

    /**
     * Serializing this bean also serializes this list, so the list implementation assigned here
     * must itself be serializable.
     */
    public List<SessionMemberInfoRespsBean> sessionMemberInfoResps;

    /**
     * Implements Serializable, like the enclosing class.
     */
    public static class SessionMemberInfoRespsBean implements Serializable {
        /* *
         *      用户邀请码
         */
        public String referrerMemberNo;
        public String shareQrUrl;
        /**
         *      用户的昵称
         */
        public String name;
    }
}
