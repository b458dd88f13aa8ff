/*
 * Each constant pairs a numeric status with its display label; the types run 0 to 3 in declaration
 * order, so each type equals its constant's ordinal.
 */
package com.jalnedor.online.bean;

/**
 * Session status filter: the type is sent as the status, the value is the label shown. ALL sends
 * no status.
 */
public enum SessionState {
    ALL(0, "全部"),
    NO_START(1, "未开始"),
    ING(2, "进行中"),
    END(3, "已结束");

    private int type;
    private String value;

    SessionState(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
