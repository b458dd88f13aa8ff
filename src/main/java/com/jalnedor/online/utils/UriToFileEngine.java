/*
 * Implements the picture library's uri-to-file engine. It copies the source path into the app
 * sandbox with SandboxTransformUtils and passes the source path and sandbox path to the callback.
 * The copy runs on whatever thread calls the method, and the single instance is created on the
 * first getInstance call.
 */
package com.jalnedor.online.utils;

import android.content.Context;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

public class UriToFileEngine implements UriToFileTransformEngine {

    private static UriToFileEngine instance;

    public static UriToFileEngine getInstance() {
        if (instance == null) {
            synchronized (UriToFileEngine.class) {
                if (instance == null) {
                    instance = new UriToFileEngine();
                }
            }
        }
        return instance;
    }

    private UriToFileEngine() {
    }

    @Override
    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
        String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
        call.onCallback(srcPath, sandboxPath);
    }

}
