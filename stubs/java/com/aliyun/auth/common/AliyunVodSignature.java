/*
 * Builds the signing pieces with URLEncoder, a TreeMap for name order and the platform Mac.
 * Parameters whose value is null are left out of the canonical query string.
 */
package com.aliyun.auth.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Aliyun VOD's AliyunVodSignature: the parts of a signed RPC request URL (all
 * parameters sorted by name, the canonical query string, percent-encoding, and the HMAC-SHA1
 * signature keyed with the secret and "&").
 */
public class AliyunVodSignature {

    public static Map<String, String> getAllParams(Map<String, String> commonParams, Map<String, String> actionParams) {
        Map<String, String> all = new TreeMap<>();
        if (commonParams != null) {
            all.putAll(commonParams);
        }
        if (actionParams != null) {
            all.putAll(actionParams);
        }
        return all;
    }

    public static String getCQS(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(percentEncode(entry.getKey())).append('=').append(percentEncode(entry.getValue()));
        }
        return query.toString();
    }

    public static String percentEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hmacSHA1Signature(String secret, String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((secret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] signature = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
