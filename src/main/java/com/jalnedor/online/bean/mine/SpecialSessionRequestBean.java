/*
 * Holds the time range, status and location filters for a session query; locationName and
 * statusName sit behind getters and setters while the other fields are public.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class SpecialSessionRequestBean implements Serializable {
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 课程组状态
     */
    public String status;
    /* *
     * @地点名称
     * */
    private String locationName;
    public String locationId;
    private String statusName;

    /**
     * Returns the stored value unchanged, which is null until setLocationName is called.
     */
    public String getLocationName() {
        return locationName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
