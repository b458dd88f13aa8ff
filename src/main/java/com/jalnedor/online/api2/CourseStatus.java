/*
 * Lists course states, each pairing a numeric status pos with a display label, plus an all-states
 * entry whose pos is -1. Two lookups turn integers into constants by different rules.
 */
package com.jalnedor.online.api2;

public enum CourseStatus {
    STATUS_ALL(-1, "全部"),
    STATUS_0(0, "待预约"),
    STATUS_1(1, "待上课"),
    STATUS_2(2, "已上课"),
    STATUS_3(3, "未上课"),
    STATUS_4(4, "已取消"),
    STATUS_5(5, "退款中"),
    STATUS_6(6, "学习中"),
    STATUS_7(7, "已完成"),
    ;

    public int pos;
    public String desc;

    CourseStatus(int pos, String desc) {
        this.pos = pos;
        this.desc = desc;
    }

    /**
     * Reads pos as a position in a list that starts with the all-states entry, so it returns the
     * constant whose pos is one lower: 0 gives STATUS_ALL, and 3 gives STATUS_2 (pos 2). Negatives
     * and values above 8 also give STATUS_ALL.
     */
    public static CourseStatus getStatus(int pos) {
        switch (pos) {
            case 0:
                return STATUS_ALL;
            case 1:
                return STATUS_0;
            case 2:
                return STATUS_1;
            case 3:
                return STATUS_2;
            case 4:
                return STATUS_3;
            case 5:
                return STATUS_4;
            case 6:
                return STATUS_5;
            case 7:
                return STATUS_6;
            case 8:
                return STATUS_7;
            default:
                return STATUS_ALL;
        }
    }

    /**
     * Maps a status value to the constant with the same pos, so 4 gives STATUS_4; -1 has no case
     * and, like any unknown value, falls back to STATUS_0 rather than STATUS_ALL.
     */
    public static CourseStatus getStatusByStatus(int status) {
        switch (status) {
            case 0:
                return STATUS_0;
            case 1:
                return STATUS_1;
            case 2:
                return STATUS_2;
            case 3:
                return STATUS_3;
            case 4:
                return STATUS_4;
            case 5:
                return STATUS_5;
            case 6:
                return STATUS_6;
            case 7:
                return STATUS_7;
            default:
                return STATUS_0;
        }
    }
}
