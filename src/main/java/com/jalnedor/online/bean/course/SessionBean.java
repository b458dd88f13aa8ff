/*
 * Holds one course session as public fields: type and name, location ids and address, start, end
 * and sign-up deadline times, capacity limits, QR code URLs, audit fields and several flags.
 */
package com.jalnedor.online.bean.course;

public class SessionBean {

    public int id;
    public String courseId;
    public int type;
    public String name;
    public int provinceId;
    public int locationId;
    public String address;
    public String startTime;
    public String endTime;
    public int maxNum;
    public int warnThreshold;
    public String signUpEndTime;
    public boolean isStatement;
    public boolean deliveryYn;
    public String qrCodeSellCourseUrl;

    public String creator;
    public String modify;
    public String createTime;
    public String modifyTime;
    /**
     * Typed as Object, so its runtime type must be checked before use.
     */
    public Object departmentNo;
    public boolean deleted;
    public boolean enabled;
    public int supercontractNum;
    public String qrCodeUrl;
    public boolean signUpCountFlag;
    public boolean stageYn;

    public String stageName;
}
