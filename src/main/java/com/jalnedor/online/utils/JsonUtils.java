/*
 * Holds one shared Gson for parsing json into classes, and reads an asset file whole into a
 * String. readAssetText returns null instead of throwing, so callers must check for null before
 * parsing its result.
 */
package com.jalnedor.online.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Gson parsing and asset reading.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Parses json into a clazz; malformed json throws JsonSyntaxException.
     */
    public static <T> T fromJsonString(String json, Class<T> clazz) {
        // A null or empty json string gives null rather than an exception.
        return gson.fromJson(json, clazz);
    }

    /**
     * The whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String readAssetText(String assetName, Context context) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are collected first and decoded once, so a UTF-8 character split across
            // two reads is not garbled.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
