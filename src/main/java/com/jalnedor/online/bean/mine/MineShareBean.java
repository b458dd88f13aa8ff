/*
 * Holds one shared article with its signup and view counters and linked course, and nests
 * MineShareDetailBean for per-person share records holding names, avatars, location and a signUp
 * flag.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class MineShareBean implements Serializable {
    public String id;
    public String title;
    public String description;
    public String createTime;
    public String imgUrl;
    public String articleId;
    public String articleUrl;
    public int signupCount;
    public int viewCount;
    public String courseImgUrl;
    public String courseName;
    public boolean enabled;
    public String sellPriceStr;

    public static class MineShareDetailBean implements Serializable{
        public String realName;
        public String headUrl;
        public String wxHead;
        public String wxNickname;
        public String id;
        public String memberId;
        public String locationId;
        public String locationName;
        public String title;
        /**
         * viewCount is a boxed Integer here, so it can be null, while the outer class uses an int.
         */
        public Integer viewCount;
        public boolean signUp;
        public String mobile;
        public String updateTime;
    }
}
