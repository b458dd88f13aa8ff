/*
 * Holds an income summary and a page of per-course settlement rows. The summary keeps four totals,
 * each as an int plus a string twin, and courseList carries a maxId cursor, a length and the rows
 * in data. Each of the three classes overrides toString to print all of its fields; the outer one
 * embeds courseList.toString(), which embeds the List's toString and so each Data row, so one call
 * on IncomeBean dumps the whole tree.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;
import java.util.List;

public class IncomeBean  implements Serializable {

    /**
     * This class does not derive any Str field from its int, so whoever fills the bean must set
     * both of each pair.
     */
    public int courseAllAmount;
    public String courseAllAmountStr;
    public int shouldSettlementAmount;
    public String shouldSettlementAmountStr;
    public int alreadySettlementAmount;
    public String alreadySettlementAmountStr;
    public int notSettlementAmount;
    public String notSettlementAmountStr;
    public CourseListBean courseList;

    /**
     * Concatenation writes the text null for a null courseList, so a summary without rows still
     * prints instead of throwing.
     */
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not: with courseAllAmount 5 and
        // courseAllAmountStr "5" the output starts IncomeBean{courseAllAmount=5,
        // courseAllAmountStr='5'.
        return "IncomeBean{" +
                "courseAllAmount=" + courseAllAmount +
                ", courseAllAmountStr='" + courseAllAmountStr + '\'' +
                ", shouldSettlementAmount=" + shouldSettlementAmount +
                ", shouldSettlementAmountStr='" + shouldSettlementAmountStr + '\'' +
                ", alreadySettlementAmount=" + alreadySettlementAmount +
                ", alreadySettlementAmountStr='" + alreadySettlementAmountStr + '\'' +
                ", notSettlementAmount=" + notSettlementAmount +
                ", notSettlementAmountStr='" + notSettlementAmountStr + '\'' +
                ", courseList=" + courseList +
                '}';
    }

    /**
     * One page of settlement rows; the int length is stored alongside data and is not computed
     * from it.
     */
    public static class CourseListBean implements Serializable {

        public String maxId;
        public int length;
        public List<Data> data;

        @Override
        public String toString() {
            // data is printed through List.toString, which calls Data.toString on each element,
            // giving data=[Data{id='1', ...}]; a null list prints data=null.
            return "CourseListBean{" +
                    "maxId='" + maxId + '\'' +
                    ", length=" + length +
                    ", data=" + data +
                    '}';
        }

        /**
         * One settlement row for a member's order of a course, which may name a sub course in
         * sonCourseId and sonCourseName.
         */
        public static class Data implements Serializable {
            public String id;
            public String orderNo;
            public String parentId;
            public String createTime;
            public String checkInTime;
            public String refundMonth;
            public String referNo;
            public String memberNo;
            public String memberName;
            public String memberMobile;
            public String courseId;
            public String courseName;
            public String sonCourseId;
            public String sonCourseName;
            public int sourceType;
            public int orderStatus;
            /**
             * settlementAmount, amountSettled, settlementIncome and notSettlementIncome each have
             * a Str twin that this class does not compute.
             */
            public int settlementAmount;
            public String settlementAmountStr;
            public int amountSettled;
            public String amountSettledStr;
            public int settlementIncome;
            public String settlementIncomeStr;
            public int notSettlementIncome;
            public String notSettlementIncomeStr;
            public int settlementType;
            public String settlementTypeName;
            public int ticketId;
            public String ticketName;
            public int courseType;
            public int incomeCourseCount;
            public int courseStatus;
            public String courseStatusStr;
            public boolean deleted;

            /**
             * Lists every field by hand, so a field added to Data must also be added here or it
             * will be missing from the printed text.
             */
            @Override
            public String toString() {
                // A null string field prints inside the quotes as the text null, for example
                // id='null', so a missing value and the literal word look alike.
                return "Data{" +
                        "id='" + id + '\'' +
                        ", orderNo='" + orderNo + '\'' +
                        ", parentId='" + parentId + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", checkInTime='" + checkInTime + '\'' +
                        ", refundMonth='" + refundMonth + '\'' +
                        ", referNo='" + referNo + '\'' +
                        ", memberNo='" + memberNo + '\'' +
                        ", memberName='" + memberName + '\'' +
                        ", memberMobile='" + memberMobile + '\'' +
                        ", courseId='" + courseId + '\'' +
                        ", courseName='" + courseName + '\'' +
                        ", sonCourseId='" + sonCourseId + '\'' +
                        ", sonCourseName='" + sonCourseName + '\'' +
                        ", sourceType=" + sourceType +
                        ", orderStatus=" + orderStatus +
                        ", settlementAmount=" + settlementAmount +
                        ", settlementAmountStr='" + settlementAmountStr + '\'' +
                        ", amountSettled=" + amountSettled +
                        ", amountSettledStr='" + amountSettledStr + '\'' +
                        ", settlementIncome=" + settlementIncome +
                        ", settlementIncomeStr='" + settlementIncomeStr + '\'' +
                        ", notSettlementIncome=" + notSettlementIncome +
                        ", notSettlementIncomeStr='" + notSettlementIncomeStr + '\'' +
                        ", settlementType=" + settlementType +
                        ", settlementTypeName='" + settlementTypeName + '\'' +
                        ", ticketId=" + ticketId +
                        ", ticketName='" + ticketName + '\'' +
                        ", courseType=" + courseType +
                        ", incomeCourseCount=" + incomeCourseCount +
                        ", courseStatus=" + courseStatus +
                        ", courseStatusStr='" + courseStatusStr + '\'' +
                        ", deleted=" + deleted +
                        '}';
            }
        }
    }
}
