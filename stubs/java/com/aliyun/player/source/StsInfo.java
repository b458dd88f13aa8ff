package com.aliyun.player.source;

/**
 * Stand-in for AliyunPlayer's StsInfo source type; the app only passes it on to the player.
 */
public class StsInfo {
}
