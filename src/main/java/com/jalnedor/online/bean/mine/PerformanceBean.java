/*
 * Holds performance statistics: a base summary, per-course order counts, and rows each tagged with
 * a time string. Row and StatisticsBase share many field names but differ in type: the three
 * percent fields are Strings in Row and ints in StatisticsBase, and orderCount is an int in Row
 * but a long in StatisticsBase.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;
import java.util.List;

public class PerformanceBean implements Serializable {
    public StatisticsBase statisticsBase;
    public List<CourseStatistics> courseStatistics;
    public List<Row> rows;

    public static class Row implements Serializable {
        public int checkInCount;
        public int doneOrderCount;
        public String doneOrderPercent;
        /**
         * Money totals use long, so sums above 2,147,483,647 do not overflow as an int would.
         */
        public long totalOrderAmount;
        public int refundOrderCount;
        public String refundPercent;
        public long totalPayAmount;
        public long totalRefundAmount;
        public int orderCount;
        public int signUpCount;
        public String orderPercent;
        public long totalUnPayAmount;
        public String statisticsObjectId;
        public String time;
    }

    /**
     * Adds totalOrderAmountStr as a text twin of totalOrderAmount, which Row does not have.
     */
    public static class StatisticsBase implements Serializable {
        public int doneOrderPercent;
        public long totalOrderAmount;
        public String totalOrderAmountStr;
        public int checkInCount;
        public int orderPercent;
        public int doneOrderCount;
        public int refundPercent;
        public long totalPayAmount;
        public long orderCount;
        public int signUpCount;
        public long totalUnPayAmount;
        public String statisticsObjectId;
        public int refundOrderCount;
        public long totalRefundAmount;
        public String time;
    }

    /**
     * One course with its image, ids and order count.
     */
    public static class CourseStatistics implements Serializable {
        public String imageUrl;
        public String id;
        public String courseName;
        public String courseId;
        public int orderCount;
    }
}
