/*
 * Serializable course section with playback data and viewing flags. description, duration, playUrl
 * and whatIssue are typed Object, so their runtime type must be checked before use.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;

public class CourseSectionItemBean implements Serializable {
    public String id;
    public String name;
    public Object description;
    public Object duration;
    public int progress; // 进度
    public String courseId;
    public int sectionNo; // 课次序号
    public Object playUrl;
    public Object whatIssue;
    public int time;
    public String mediaId;
    public boolean nowPlay; // 正在播放当前课次
    public String creator; // 创建者
    public boolean viewYn; // 是否已观看
    public boolean watch; // 是否已观看 约课用
    public boolean see; // 是否已回看 约课用
}
