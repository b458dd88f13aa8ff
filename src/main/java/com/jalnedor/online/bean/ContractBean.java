/*
 * A flat record of one member contract for a course: identifiers, contract type and method, the
 * member contract URL, subject, status and dates, signer details, and fields describing a course
 * change. Times and statuses are strings; contractMethod, deleted and changeType are int codes,
 * and buyYn is a boolean.
 */
package com.jalnedor.online.bean;

public class ContractBean {
    public int id;
    public String memberNo;
    public String courseId;
    public int contractMethod;
    public String contractNo;
    public String contractTypeName;
    /**
     * An int here, unlike the boolean deleted flags in other beans such as HomeTypeBean.
     */
    public int deleted;
    public String courseName;
    public String courseSessionName;
    public String creator;
    public String createTime;
    public String modify;
    public String modifyTime;
    public String memberContractUrl;
    public String memberContractSubject;
    public String memberContractStatus;
    public String memberContractStatusName;
    public String memberContractStartTime;
    public String memberContractEndTime;
    public String memberContractNo;
    public String signName;
    public String signIdcard;
    public String signMobile;
    public String signMail;
    public String signAddress;
    public String signOpenBank;
    public String signBankName;
    public String signBankAccount;
    public String signTime;
    public boolean buyYn;
    public int changeType;
    public String changeRecordId;
    public String changeCourseName;
    public String changeSonCourseNames;
    public String sonCourseNames;
    public String participants;
    public String sponsor;
    public String orderCourseId;
}
