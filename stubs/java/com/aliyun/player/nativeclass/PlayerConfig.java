package com.aliyun.player.nativeclass;

/**
 * Stand-in for AliyunPlayer's PlayerConfig: the delay and buffer settings the app adjusts.
 */
public class PlayerConfig {
    public int mMaxDelayTime;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
}
