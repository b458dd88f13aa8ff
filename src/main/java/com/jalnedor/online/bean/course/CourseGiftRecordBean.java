/*
 * Holds a gift record count and list. CourseGiftBean declares no fields, so each entry carries no
 * data of its own.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;
import java.util.List;

public class CourseGiftRecordBean implements Serializable {
    public int count; // 总数
    public List<CourseGiftBean> giveRecords;

    public static class CourseGiftBean implements Serializable {
    }
}
