/*
 * Computes MD5 hex digests of UTF-8 text, used to sign values together with a timestamp.
 */
package com.gy.library.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class Md5Util {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0 to 255 and %02x pads it, e.g. byte -1 gives
                // "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 请求签名：md5(value + time)，time 与请求中发送的时间戳相同
     */
    public static String signWithTimestamp(String value, long time) {
        // The long is appended as decimal digits before hashing.
        return md5Hex(value + time);
    }
}
