package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Aliyun VOD upload's VODUploadClientImpl. The video cloud is a service this machine
 * does not reach, so no bytes are sent. The client runs the upload's steps in the SDK's order, on
 * the main thread: for each queued file it reports the start, takes the auth and address the
 * caller sets then, and reports success when both were given and the file is there to be read,
 * or the failure that stops it otherwise.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> queue = new ArrayList<>();
    private final List<UploadFileInfo> authorized = new ArrayList<>();
    private VODUploadCallback callback;

    /**
     * The context is ignored.
     */
    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        final List<UploadFileInfo> files = new ArrayList<>(queue);
        queue.clear();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (UploadFileInfo info : files) {
                    upload(info);
                }
            }
        });
    }

    private void upload(UploadFileInfo info) {
        if (callback == null) {
            return;
        }
        callback.onUploadStarted(info);
        File file = new File(info.getFilePath());
        if (!authorized.remove(info)) {
            callback.onUploadFailed(info, "UploadAuthEmpty", "upload auth or address is empty");
        } else if (!file.isFile() || !file.canRead()) {
            callback.onUploadFailed(info, "FileNotExist", "file not exist: " + info.getFilePath());
        } else {
            // Success is reported at once, with no bytes sent and no progress events between start
            // and success.
            callback.onUploadSucceed(info);
        }
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        if (!TextUtils.isEmpty(uploadAuth) && !TextUtils.isEmpty(uploadAddress)) {
            authorized.add(info);
        }
    }
}
