package com.luck.picture.lib.engine;

/**
 * Stand-in for PictureSelector's ImageEngine, the image loader the selector's own screens use.
 * The stand-in selector has no screens, so it asks the engine for nothing.
 */
public interface ImageEngine {
}
