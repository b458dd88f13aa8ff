package com.luck.picture.lib.engine;

/**
 * Stand-in for PictureSelector's CropFileEngine, the cropping screen a selector opens after a
 * pick. The stand-in selector has no screens, so it hands images back uncropped.
 */
public interface CropFileEngine {
}
