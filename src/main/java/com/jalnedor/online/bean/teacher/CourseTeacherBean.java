/*
 * Serializable container of nine public String fields with no behavior; each stays null until
 * assigned, and nothing checks their values.
 */
package com.jalnedor.online.bean.teacher;

import java.io.Serializable;

public class CourseTeacherBean implements Serializable {
    public String id;
    public String creator;
    public String modify;
    public String createTime;
    public String modifyTime;
    public String nickName;
    public String realName;
    public String headUrl;
    public String introduce;
}
