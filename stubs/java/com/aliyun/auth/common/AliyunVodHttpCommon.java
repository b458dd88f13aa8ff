package com.aliyun.auth.common;

import java.util.UUID;

/**
 * Stand-in for Aliyun VOD's AliyunVodHttpCommon: the VOD endpoint of a region and a request nonce.
 */
public class AliyunVodHttpCommon {

    public static String generateVodDomain(String zone) {
        return "https://vod." + (zone == null || zone.isEmpty() ? "cn-shanghai" : zone) + ".aliyuncs.com/";
    }

    public static String generateRandom() {
        return UUID.randomUUID().toString();
    }
}
