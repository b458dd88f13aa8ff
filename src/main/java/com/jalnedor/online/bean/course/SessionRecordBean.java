/*
 * Holds one session record; id, check-in, check-in name, city and province are typed Object, so
 * their runtime types must be checked before use.
 */
package com.jalnedor.online.bean.course;

public class SessionRecordBean {

    public Object id;
    public Object checkIn;
    public Object checkInName;
    public String startTime;
    public String endTime;
    public Object cityId;
    public String courseName;
    public Object provinceId;
    public String address;
    public int courseSessionId;
    public boolean deleted;
    public String courseSessionName;
    public String signUpCityName;
}
