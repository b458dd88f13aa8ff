/*
 * An exam record for a course session; passYn is a Boolean object, so it can be null, unlike the
 * primitive examYn.
 */
package com.jalnedor.online.bean;

public class MineExamineInfo {

    public String id;
    public String courseId;
    public String courseSessionId;
    public String courseName;
    public String courseSessionName;
    public String courseImage;
    public String checkTime;
    public Boolean passYn;
    public String examUrl;
    public boolean examYn;
}
