/*
 * Check-in record detail held as plain fields: the check-in, the member, the course session's
 * timing and address, and a nested member summary.
 */
package com.jalnedor.online.bean.message;

public class CheckInMessageDetailBean {

    public int id;
    public String checkInNo;
    public String memberNo;
    public String createTime;
    public String creator;
    public String modify;
    public String modifyTime;
    /**
     * Primitive boolean, so it reads false when no value is set.
     */
    public boolean deleted;
    public int groupId;
    public int courseSessionId;
    public String checkInName;
    /**
     * Object-typed, so it keeps any value type. The referred member's number is held apart, as a
     * String, in referMemberNo.
     */
    public Object referMember;
    public String referMemberNo;
    public boolean stageYn;
    public String stageName;
    public String proofPath;
    /**
     * Null until it is assigned. When set, it carries the member's profile fields from the nested
     * class.
     */
    public MemberBean member;
    public String courseName;
    public String sessionAddress;
    public String sessionStartTime;
    public String courseSessionName;
    public String sessionEndTime;

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class MemberBean {

        public String id;
        public String username;
        public String mobile;
        public String headUrl;
        public String nickName;
        public String realName;
        public String referrer;
    }
}
