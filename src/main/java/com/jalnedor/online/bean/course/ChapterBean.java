/*
 * Serializable chapter entry with its course link, text, images, view and bookmark counts, and
 * flags. defualtPostId is a String although its values are numeric, so checking it against 0 needs
 * a parse or a string compare.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;

public class ChapterBean implements Serializable {
    public String id;
    public String courseId;
    public String title;
    public String content;
    public String courseImageUrl;
    public String courseName;
    public String courseTypeId;
    public boolean hasPost;  // 是否有配套
    public boolean bookMark; // 是否收藏
    public int viewCount;
    public int bookmarkCount;
    public String imgUrl;
    public String description;
    public String postUrl; // 配套链接
    public boolean enabled;
    public String defualtPostId; // 0为默认 > 0 为对应的id
    public String memberType;
}
