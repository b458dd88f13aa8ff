package com.luck.picture.lib.basic;

import android.content.Context;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.List;

/**
 * Stand-in for PictureSelector v3's camera shot. The camera is the device's and saves into its
 * pictures folder: the stand-in hands back the newest image there, uncropped; with none it
 * cancels.
 */
public final class PictureSelectionCameraModel {
    private final Context context;
    private UriToFileTransformEngine sandboxEngine;
    private CropFileEngine cropEngine;
    private boolean originalSkipCompress;

    PictureSelectionCameraModel(Context context) {
        this.context = context;
    }

    public PictureSelectionCameraModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        this.sandboxEngine = engine;
        return this;
    }

    public PictureSelectionCameraModel setCropEngine(CropFileEngine engine) {
        this.cropEngine = engine;
        return this;
    }

    public PictureSelectionCameraModel isOriginalSkipCompress(boolean skip) {
        this.originalSkipCompress = skip;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        // The crop engine and compression flag set above have no effect here, whereas
        // PictureSelector hands the shot to the crop engine when one is set.
        List<LocalMedia> images = DevicePictures.newestFirst(0);
        DevicePictures.deliver(context, images.subList(0, Math.min(1, images.size())), sandboxEngine, listener);
    }
}
