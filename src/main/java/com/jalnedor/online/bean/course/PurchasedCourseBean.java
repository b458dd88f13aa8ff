/*
 * Describes one purchased course as plain public fields: ids, time range, progress and status,
 * yes/no flags, image and document URLs, and stage and section counts; it implements Serializable
 * so an instance can be written out whole.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from this class's shape; adding or
 * removing a field changes it and older serialized data no longer reads back.
 */
public class PurchasedCourseBean implements Serializable {

    public int id;
    public String courseId;
    public boolean sellSessionYn;
    public boolean diagYn;
    public boolean diagCourseYn;
    public String endTime;
    public String startTime;
    public boolean activation;
    public int progress;
    public boolean share;
    public int status;
    public String statusName;
    public boolean graduation;
    public boolean vipYn;
    public String imageUrl;
    public String courseName;
    public String sourceName;
    public int source;
    public int whatIssue;
    public boolean stageYn;
    public int stageCount;
    public int sectionCount;
    public String registerImgUrl;
    public String registerPdfUrl;
    public String transferRealName;

    public boolean stageShowSignYn;
    public int oto;
    public String vcImageUrl;
    public int stageLearnCount;

    public boolean startRegisterFormYn;
    public boolean submitRegisterFormYn;

}
