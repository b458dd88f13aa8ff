package com.jalnedor.online.bean.message;

import com.google.gson.annotations.Expose;

public class ExamCertInfo {
    //身份证正面照片
    @Expose
    public String idCardImg;
    //手持身份证照
    @Expose
    public String photo;
    //真实姓名
    @Expose
    public String userName;
    //身份证号
    @Expose
    public String idCardNo;
    //手机号
    @Expose
    public String userMobile;
    //区域地址
    @Expose
    public String address;
    //认证id (考核id)  新增时 不用传
    @Expose
    public String id;
    //审核状态  1审核通过  2驳回  3待审核
    @Expose
    public String auditStatus;


    //驳回原因
    public String rejectReason;
}
