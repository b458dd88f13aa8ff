/*
 * Course summary with an activation flag and one section. sectionCount is a boxed Integer and can
 * be null.
 */
package com.jalnedor.online.bean.course;

public class NoActiveCourse {
    public String courseId;
    public String name;
    public String imageUrl;
    public String vcImageUrl;
    public boolean activation; // 是否激活
    public CourseSectionItemBean courseSectionData; // 课程内容
    public Integer sectionCount;
}
