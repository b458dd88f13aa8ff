/*
 * Lists refund and payment states, each pairing a status number in pos with a Chinese label.
 * getStatus maps a zero-based position from 0 to 6 onto the values, falling back to STATUS_ALL,
 * while getStatusByStatus matches a status number against pos.
 */
package com.jalnedor.online.api2;

public enum RefundStatus {
    STATUS_ALL(-1, "全部"),
    STATUS_5(5, "全额退款"),
    STATUS_6(6, "部分退款"),
    STATUS_7(7, "退款申请中"),
    STATUS_8(8, "退款驳回"),
    STATUS_11(11, "部分支付"),
    STATUS_12(12, "已完款");


    public int pos;
    public String desc;

    RefundStatus(int pos, String desc) {
        this.pos = pos;
        this.desc = desc;
    }

    /**
     * Example: 3 gives STATUS_7, whose pos is 7.
     */
    public static RefundStatus getStatus(int type) {
        switch (type) {
            case 0:
                return STATUS_ALL;
            case 1:
                return STATUS_5;
            case 2:
                return STATUS_6;
            case 3:
                return STATUS_7;
            case 4:
                return STATUS_8;
            case 5:
                return STATUS_11;
            case 6:
                return STATUS_12;
        }
        return STATUS_ALL;
    }

    /**
     * Unlike getStatus, an unmatched number such as -1 or 0 yields STATUS_5, not STATUS_ALL.
     */
    public static RefundStatus getStatusByStatus(int status) {
        switch (status) {
            case 5:
                return STATUS_5;
            case 6:
                return STATUS_6;
            case 7:
                return STATUS_7;
            case 8:
                return STATUS_8;
            case 11:
                return STATUS_11;
            case 12:
                return STATUS_12;
        }
        return STATUS_5;
    }
}
