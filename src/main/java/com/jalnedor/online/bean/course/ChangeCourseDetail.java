/*
 * One course change record: sale price and time, the change type code, two option flags, and the
 * course before and after the change.
 */
package com.jalnedor.online.bean.course;

import com.jalnedor.online.bean.mine.ChangeCourseInfo;

public class ChangeCourseDetail {
    public String id;
    public String salePrice;
    public String changeTime;
    public int changeType; // 1.退款 2.转让 3.升级
    public boolean repairYn; // 补差价
    public boolean replaceDirectlyYn; // 直接更换
    public ChangeCourseInfo beforeCourse;
    public ChangeCourseInfo afterCourse;
}
