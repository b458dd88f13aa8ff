/*
 * One entry in an invoice history list: course, order and member references, the amount as an int
 * plus a string, an invoice count and an int invoiceStatus with its name.
 */
package com.jalnedor.online.bean.mine;

public class InvoiceHistoryBean {
    public String courseImg;
    public String courseName;
    public String id;
    public int invoiceAmount;
    public String invoiceAmountStr;
    public int invoiceNumber;
    public int invoiceStatus;
    public String invoiceStatusName;
    public int orderCourseType;
    public String orderCourseTypeStr;
    public String orderNo;
    public String memberNo;
}
