package com.jalnedor.online.bean.mine;

import java.util.List;

/**
 * Course change record; the same type is used for the parent course and for each derived course in
 * list.
 */
public class ChangeCourseInfo {
    /**
     * {
     *     "id": null,
     *     "recordId": null,
     *     "changeCourseName": null,
     *     "courseName": "中级定制对养",
     *     "courseId": "string",
     *     "courseTypeName": null,
     *     "contractSign": 1,
     *     "changeType": 0,
     *     "status": null,
     *     "auditStatus": 0,
     *     "statusName": null,
     *     "auditStatusName": null,
     *     "rejectReason": null,
     *     "courseImage": "string",
     *     "change_course_name": null,
     *     "recordChangeUrl": "recordChangeUrl",
     *     "recordChangeForecastId": "string",
     *     "payYn": false,
     *     "sonChangeYn": false,
     *     "changeYn": true,
     *     "memberContractId": "ddd",
     *     "repairYn": true or false
     *     "uploadYn": true or false
     *
     * }
     */
    public int status;
    public String statusName;
    public String rejectReason;
    public String courseName;
    public String changeCourseName;
    public String courseTypeName;
    public boolean changeYn;//true为可升级
    public boolean sonChangeYn;//是否存在衍生课
    public String courseId;
    //父类字段
    public String memberContractId;
    public String imageUrl;
    public String recordId;
    public boolean repairYn;
    public boolean uploadYn;

    //子类字段（衍生课）
    public int count;
    public String imgUrls;
    public boolean payYn;
    /**
     * Derived courses nest as the same type; may be null when there are none.
     */
    public List<ChangeCourseInfo> list;
    public String id;
    public String courseImage;
    //合同是否签署    0是未签署   1是已签署
    public int contractSign;
    //升级实扣额首次 0首次   1非首次
    public int changeType;
    public String auditStatusName;
    public int auditStatus;

}
