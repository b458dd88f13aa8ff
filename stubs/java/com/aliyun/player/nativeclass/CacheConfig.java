package com.aliyun.player.nativeclass;

/**
 * Stand-in for AliyunPlayer's CacheConfig; the stand-in player caches nothing.
 */
public class CacheConfig {
}
