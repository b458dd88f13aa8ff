/*
 * Holds a member profile: identity, contact details, nickname, an int gender code, creation time
 * and a level id with its name.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class MineMemberBean implements Serializable {
    public String id;
    public String birthday;
    public int gender;
    public String headUrl;
    public String idCardNo;
    public String mobile;
    public String nickName;
    public String realName;
    public String createTime;
    public String level;
    public String levelName;
}
