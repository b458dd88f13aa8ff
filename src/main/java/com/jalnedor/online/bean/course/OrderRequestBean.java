/*
 * Minimal order request with course id, pay amount and pay type, all Strings behind plain getters
 * and setters. Because payAmount is text, no numeric check is made here.
 */
package com.jalnedor.online.bean.course;

public class OrderRequestBean {
    private String courseId;
    private String payAmount;
    private String payType;

    public String getCourseId() {
        return courseId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
