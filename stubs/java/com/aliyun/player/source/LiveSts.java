package com.aliyun.player.source;

/**
 * Stand-in for AliyunPlayer's LiveSts source type; the app only passes it on to the player.
 */
public class LiveSts {
}
