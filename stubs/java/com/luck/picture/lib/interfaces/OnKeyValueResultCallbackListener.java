package com.luck.picture.lib.interfaces;

/**
 * Stand-in for PictureSelector's OnKeyValueResultCallbackListener: a source path and its result.
 */
public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
