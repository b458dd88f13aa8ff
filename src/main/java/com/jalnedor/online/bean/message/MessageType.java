/*
 * Message categories with their numeric codes. getType maps a code back to a category.
 */
package com.jalnedor.online.bean.message;

import java.io.Serializable;

public enum MessageType implements Serializable {
    ALL(0),//全部消息
    SYSTEM(1),//系统消息
    NOTICE(3),//公告消息
    /**
     * TASK is declared last but has code 2, so ordinal() does not equal type for NOTICE or TASK.
     */
    TASK(2);//任务消息
    public int type;

    MessageType(int type) {
        this.type = type;
    }


    /**
     * Codes 0, 1 and 3 map directly. Any other value, including 2 and unknown codes such as 7 or
     * -1, falls through to TASK.
     */
    public static MessageType getType(int type) {
        if (type == 0) {
            return ALL;
        } else if (type == 1) {
            return SYSTEM;
        } else if (type == 3) {
            return NOTICE;
        } else {
            return TASK;
        }
    }
}
