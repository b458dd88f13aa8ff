package com.aliyun.player.bean;

/**
 * Stand-in for AliyunPlayer's ErrorInfo: the message of a playback error.
 */
public class ErrorInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
