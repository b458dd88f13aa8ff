/*
 * Holds the single CropFileEngine instance handed to PictureSelector; the private constructor
 * leaves getInstance as the only way to get it.
 */
package com.jalnedor.online.utils;

import com.luck.picture.lib.engine.CropFileEngine;

/**
 * The crop engine handed to PictureSelector.
 */
public class ImageCropEngine implements CropFileEngine {

    private static final ImageCropEngine instance = new ImageCropEngine();

    public static ImageCropEngine getInstance() {
        return instance;
    }

    private ImageCropEngine() {
    }
}
