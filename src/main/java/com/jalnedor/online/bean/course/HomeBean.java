/*
 * Home page data: course categories and banner items, each with its own nested type.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;
import java.util.List;

public class HomeBean {
    // 课程的分类
    public List<HomeCourseClassify> courseClassify;
    // 首页轮播
    public List<HomeBannerItem> rotationData;

    public static class HomeCourseClassify implements Serializable {
        public String id; // 课程标识，返回index接口，将id传返
        public String name;
        public String imageUrl;
        public String lab;
        public int sort;
    }

    /**
     * Banner entry whose objectId is read according to objectType, with show start and end times
     * kept as strings. Unlike HomeCourseClassify, this class is not Serializable.
     */
    public static class HomeBannerItem {
        public int id;
        public String creator;
        public String createTime;
        public String rotationName; // 主标题
        public String describe;
        public String imgUrl;
        public String url; // 跳转链接
        public String statusName;
        public boolean enabled; // 状态 1:启用 2:禁用
        public String showStartTime;
        public String showEndTime;
        public int objectType; // 1:课程 2:链接 3:课次
        public int sort;
        public String objectId;
    }
}
