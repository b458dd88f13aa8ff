/*
 * Serializable user profile snapshot; every field here also appears with the same name and type in
 * UserInfoBean, which is not Serializable and adds bank, referrer and profit data.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class UpdateUserInfoBean implements Serializable {

    public boolean canApplyYn;
    public String appletPath;
    public String finderId;
    public int gender;
    public String headUrl;
    public int howManyCourse;
    public String idCardNo;
    public int joinDays;
    public String mobile;
    public String nickName;
    public String realName;
    public String appid;
    /**
     * promoterStatus and sharerStatus are int codes, kept apart from the boolean promoterYn and
     * sharerYn flags below.
     */
    public int promoterStatus;
    public int sharerStatus;
    public String vipEndTime;
    public String vipStartTime;
    public boolean vipYn;
    public String webChatAccount;
    public String id;
    public boolean learnYn;
    // 过期提示
    public boolean showAlertYn;
    // 防封组件过期提示
    public boolean showPromoterAlertYn;
    // 是否是防封
    public boolean promoterYn;
    // 是否是分销
    public boolean sharerYn;
    /* *
     * 课程书签个数
     * */
    public String courseBookMarkCount;
    /* *
     * 是否是学灵帮
     * */
    public boolean agent;

}
