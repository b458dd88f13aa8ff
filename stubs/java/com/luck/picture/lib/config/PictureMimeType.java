package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's PictureMimeType: tells a content:// address from a file path.
 */
public final class PictureMimeType {

    public static boolean isContent(String url) {
        return url != null && url.startsWith("content://");
    }
}
