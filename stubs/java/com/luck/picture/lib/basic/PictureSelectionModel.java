package com.luck.picture.lib.basic;

import android.content.Context;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.List;

/**
 * Stand-in for PictureSelector v3's gallery pick. The gallery is the device's: the stand-in picks
 * the newest images of the device's pictures folder, up to the maximum number and no smaller than
 * the minimum sizes (in KB), and hands them back uncropped; with no such image it cancels.
 */
public final class PictureSelectionModel {
    private final Context context;
    private UriToFileTransformEngine sandboxEngine;
    private ImageEngine imageEngine;
    private CropFileEngine cropEngine;
    private boolean displayCamera = true;
    private boolean originalSkipCompress;
    private long filterMinFileSizeKb;
    private long selectMinFileSizeKb;
    private int maxSelectNum = 9;

    PictureSelectionModel(Context context) {
        this.context = context;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        this.sandboxEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        this.cropEngine = engine;
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean displayCamera) {
        this.displayCamera = displayCamera;
        return this;
    }

    public PictureSelectionModel isOriginalSkipCompress(boolean skip) {
        this.originalSkipCompress = skip;
        return this;
    }

    public PictureSelectionModel setFilterMinFileSize(long kb) {
        this.filterMinFileSizeKb = kb;
        return this;
    }

    public PictureSelectionModel setSelectMinFileSize(long kb) {
        this.selectMinFileSizeKb = kb;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        // The image engine, camera tile, crop engine and compression flag set above have no effect
        // here, whereas PictureSelector shows thumbnails through the image engine and crops
        // through the crop engine.
        List<LocalMedia> images = DevicePictures.newestFirst(Math.max(filterMinFileSizeKb, selectMinFileSizeKb));
        List<LocalMedia> picked = images.subList(0, Math.min(Math.max(maxSelectNum, 0), images.size()));
        DevicePictures.deliver(context, picked, sandboxEngine, listener);
    }
}
