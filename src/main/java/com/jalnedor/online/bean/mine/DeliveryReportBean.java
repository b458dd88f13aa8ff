/*
 * Holds one course report record with its name, two URLs and an audit time string.
 */
package com.jalnedor.online.bean.mine;

public class DeliveryReportBean {
    public String courseId;//	课程id
    public String id;//	主键
    public String reportName;//	报告名称
    public String reportUrl;//	报告url地址
    public String reportShowUrl;
    public String auditTime;//	审核通过时间
}
