/*
 * Full member profile covering identity and contact, bank and profit details, referrer, level, VIP
 * period and feature flags, with no methods, so every field is set and read directly.
 */
package com.jalnedor.online.bean.mine;

public class UserInfoBean {

    public String accountBank;
    public String appid;
    public String appletPath;
    public String bankCardNo;
    public String bankName;
    public String birthday;
    public String createTime;
    public String creator;
    public String departmentName;
    public String departmentNo;
    public boolean enabled;
    public String finderId;
    public int gender;
    public String headUrl;
    public String id;
    public String idCardNo;
    public int joinDays;
    public boolean learnYn;
    /**
     * If level is passed to UserLevel.getResId, an unknown or null value yields -1 rather than an
     * icon.
     */
    public String level;
    public String levelName;
    public String locationId;
    public String locationName;
    public String mobile;
    public String modify;
    public String modifyTime;
    public String nickName;
    public String profitIdCardNo;
    public String profitName;
    public int promoterStatus;
    public int sharerStatus;
    public boolean realCert;
    public String realName;
    public String referrer;
    // 接单人的手机号
    public String referrerMobile;
    public String referrerName;
    public String remark;
    public int score;
    public boolean settled;
    public boolean shared;
    public int sourceType;
    public int type;
    /**
     * vipStartTime and vipEndTime are Strings, so comparing them as times requires parsing them in
     * a known format.
     */
    public String vipEndTime;
    public String vipStartTime;
    public boolean vipYn;
    public String webChatAccount;
    public String smsCode;
    // 分佣比例返回
    public int courseProfitPercent;
    /**
     * An int like courseProfitPercent above; this class does not bound either value to any range.
     */
    public int agentProfitPercent;
    public int howManyCourse;
    // 过期提示
    public boolean showAlertYn;
    // 防封组件过期提示
    public boolean showPromoterAlertYn;
    // 是否是防封
    public boolean promoterYn;
    // 是否是分销
    public boolean sharerYn;
    /**
     * 还能申请的课程
     */
    public int balance;
    /* *
     * 是否有权限
     * */
    public boolean canApplyYn;
    /* *
     * 是否是学灵帮
     * */
    public boolean agent;
    /* *
     * 课程书签个数
     * */
    public String courseBookMarkCount;
}
