package com.aliyun.player.bean;

/**
 * Stand-in for AliyunPlayer's InfoCode: the kinds of info events the app tells apart.
 */
public enum InfoCode {
    CurrentPosition, BufferedPosition, LoopingStart
}
