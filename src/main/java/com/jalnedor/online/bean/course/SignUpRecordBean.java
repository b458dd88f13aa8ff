/*
 * Holds one sign-up record for a course session: check-in state and name, time range, city and
 * province ids, address, stage name and delivery flag.
 */
package com.jalnedor.online.bean.course;

public class SignUpRecordBean {

    public int id;
    public int checkIn;
    public String checkInName;
    public String startTime;
    public String endTime;
    public int cityId;
    public int provinceId;
    public String address;
    public String signUpCityName;
    public int courseSessionId;
    public String courseSessionName;
    public boolean deleted;
    public String stageName;
    public boolean deliveryYn;
}
