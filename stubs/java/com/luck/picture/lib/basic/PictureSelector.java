package com.luck.picture.lib.basic;

import android.content.Context;

/**
 * Stand-in for PictureSelector v3's entry point. The gallery and the camera are the device's;
 * see {@link PictureSelectionModel} and {@link PictureSelectionCameraModel} for what the
 * stand-in hands back.
 */
public final class PictureSelector {
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(context);
    }

    public PictureSelectionCameraModel openCamera(int selectMimeType) {
        return new PictureSelectionCameraModel(context);
    }
}
