package com.jalnedor.online.api2;

public enum CourseMode {
    STATUS_ALL(-1, "全部"),
    STATUS_0(0, "线下"),
    STATUS_1(1, "线上+线下"),
    STATUS_2(2, "阶段课");

    public int type;
    public String desc;

    CourseMode(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Maps a zero-based position to a mode: 0 is all, 1 is STATUS_0, 2 is STATUS_1, 3 is
     * STATUS_2; any other position falls back to all.
     */
    public static CourseMode getStatus(int type) {
        switch (type) {
            case 0:
                return STATUS_ALL;
            case 1:
                return STATUS_0;
            case 2:
                return STATUS_1;
            case 3:
                return STATUS_2;
        }
        return STATUS_ALL;
    }
}
