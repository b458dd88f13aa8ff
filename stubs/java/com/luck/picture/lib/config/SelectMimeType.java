package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector's SelectMimeType: which kind of media a selector picks.
 */
public final class SelectMimeType {
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
