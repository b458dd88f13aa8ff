/*
 * Lists course source codes 1 to 7, each with a label.
 */
package com.jalnedor.online.bean.course;

public enum CourseSource {
    ORDER_BUY(1, "购买课程"),
    BACKGROUND_ADD(2, "手动添加"),
    ORDER_GIVE(3, "购买赠送"),
    CHECK_GIVE(4, "签到赠送"),
    COURSE_CHANGE(5, "课程更换"),
    COURSE_ASSIGNMENT(6, "转让课程"),
    COURSE_SHARE(7, "共享课程");

    private int source;
    private String desc;

    CourseSource(int source, String desc) {
        this.source = source;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the numeric code that course items carry in their source field; for example,
     * COURSE_SHARE gives 7.
     */
    public int getSource() {
        return source;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
