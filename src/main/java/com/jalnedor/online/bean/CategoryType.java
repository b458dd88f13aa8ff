/*
 * Lists the course categories, each carrying a type key, a display name and a courseType code;
 * Offline and O2O carry an empty courseType.
 */
package com.jalnedor.online.bean;

/**
 * 课程分类
 */
public enum CategoryType {
    //直播课
    Live("course_type_onlive", "直播课", "5"),
    //线上课
    OnLine("course_type_online", "线上课", "3"),
    //线下课
    Offline("course_type_offline", "现场课", ""),
    //O2O
    O2O("course_type_oto", "o2o", ""),
    //个人诊断报告
    PersonCheck("person_check", "个人诊断报告", "6");

    //类型标识
    private String type;
    //名字
    private String name;
    //课程类型，用来问课程分类
    private String courseType;

    CategoryType(String type, String name, String courseType) {
        this.type = type;
        this.name = name;
        this.courseType = courseType;
    }

    /**
     * Overrides the enum default, so logging or string concatenation shows all three fields
     * instead of the constant name, while valueOf still expects names such as Live.
     */
    @Override
    public String toString() {
        return "CategoryType{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", courseType='" + courseType + '\'' +
                '}';
    }

    public String getCourseType() {
        return courseType;
    }

    /**
     * Returns the second constructor argument, which differs from Enum.name(); for example,
     * Live.name() is "Live".
     */
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * These setters change the shared enum constant itself, so a new value is seen everywhere that
     * constant is used for the rest of the process.
     */
    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
