/*
 * Holds the single ImageEngine instance handed to PictureSelector; the private constructor leaves
 * getInstance as the only way to get it.
 */
package com.jalnedor.online.utils;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine handed to PictureSelector.
 */
public class GlideImageEngine implements ImageEngine {

    private static final GlideImageEngine instance = new GlideImageEngine();

    public static GlideImageEngine getInstance() {
        return instance;
    }

    private GlideImageEngine() {
    }
}
