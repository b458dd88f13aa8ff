package com.aliyun.player.nativeclass;

/**
 * Stand-in for AliyunPlayer's MediaInfo: what the player knows of the prepared media.
 */
public class MediaInfo {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
