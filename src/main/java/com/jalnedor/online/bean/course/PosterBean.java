/*
 * Holds one poster record as public fields: ids and audit strings, image size and margins, a URL,
 * and links to a course, article or live session with its teacher and time range.
 */
package com.jalnedor.online.bean.course;

public class PosterBean {

    public String id;
    public String creator;
    public String modify;
    public String createTime;
    public String modifyTime;
    public int imgWidth;
    public int imgLength;
    public String title;
    public int topMargin;
    public int leftMargin;
    public String postUrl;
    public int liveSate;
    public String courseId;
    public String articleId;
    public String campLiveId;
    public String campLiveName;
    public String teacherName;
    /**
     * Typed as Object, so callers must check its runtime type before using it.
     */
    public Object memberType;
    public String startTime;
    public String endTime;
    public int width;
    public String courseName;
    public String courseImg;
}
