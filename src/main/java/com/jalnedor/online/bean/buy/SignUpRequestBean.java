/*
 * Carries the fields of a sign-up request through plain getters and setters, with no validation.
 */
package com.jalnedor.online.bean.buy;

/**
 * 报名请求Bean
 */
public class SignUpRequestBean {

    private String cityId;
    private String courseId;
    private String courseName;
    private String courseSellPrice;
    private String payType;
    private String signCourseSessionId;

    public String getCityId() {
        return cityId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * The price is a String here, unlike the int price in OrderBuyRequestBean, so it is stored
     * exactly as the caller passes it.
     */
    public String getCourseSellPrice() {
        return courseSellPrice;
    }

    public String getPayType() {
        return payType;
    }

    public String getSignCourseSessionId() {
        return signCourseSessionId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseSellPrice(String courseSellPrice) {
        this.courseSellPrice = courseSellPrice;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * The session id lives in signCourseSessionId, not courseSessionId as in the order request
     * bean.
     */
    public void setSignCourseSessionId(String signCourseSessionId) {
        this.signCourseSessionId = signCourseSessionId;
    }
}
