/*
 * Uploads local images and fetches media records through one OssUploader owned by the lazily
 * created singleton. uploadMedia turns each selected LocalMedia into a file path, converting some
 * content URIs asynchronously. Only once every item has a path does it hand the list to
 * uploadFiles. Each other request method delegates to an internal method that calls the uploader
 * and re-posts its response through BackgroundExecutor.runOnMainThread before invoking the
 * caller's callback.
 */
package com.jalnedor.online.utils;

import android.content.Context;
import android.net.Uri;

import com.gy.library.BaseApplication;
import com.jalnedor.online.api2.OssUploader;
import com.jalnedor.online.network.ValueCallback;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. Every callback is passed on to the main thread, where callers update
 * their views.
 */
public class MediaUploader {

    public static final String TYPE_REGISTER = "register";

    public static final String TYPE_ID_CARD = "idcard";

    private static MediaUploader instance;

    private OssUploader repository = new OssUploader();

    private MediaUploader() {
    }

    /**
     * The lock is taken only while the instance is still null. The second check inside it stops
     * two threads that both saw null from each creating an instance.
     */
    public static MediaUploader getInstance() {
        if (instance == null) {
            synchronized (MediaUploader.class) {
                if (instance == null) {
                    instance = new MediaUploader();
                }
            }
        }
        return instance;
    }

    public void uploadPaths(List<String> list, String type, ValueCallback callback) {
        uploadFiles(list, type, callback);
    }

    public void requestInfo(String fileId, ValueCallback callback) {
        requestInfoInternal(fileId, callback);
    }

    public void requestInfoInternal(String fileId, ValueCallback callback) {
        // Recreates the uploader if the field is null; the same guard appears in every method that
        // uses it. A null callback is allowed, and the response is then dropped on the main
        // thread.
        if (repository == null) {
            repository = new OssUploader();
        }
        // Passes fileId to the uploader's uploadAudio and hands the response object to the
        // callback unchanged.
        repository.uploadAudio(fileId, new ValueCallback() {
            @Override
            public void invoke(final Object response) {
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.invoke(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Paths collect in one list, and the upload starts once its size equals list.size(). Items
     * that are not content URIs, or were cropped or compressed, are added directly; other content
     * URIs are converted by FileUtils.getPathAsync and added when it reports back.
     */
    public void uploadMedia(List<LocalMedia> list, String type, ValueCallback callback) {
        List<String> paths = new ArrayList<>();
        Context context = BaseApplication.getContext();
        for (LocalMedia media : list) {
            String path = media.getAvailablePath();
            if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                // Example: with three items of which one needs conversion, the loop adds two paths
                // and the check after the loop sees 2 of 3 and waits. The conversion callback then
                // adds the third path and starts the upload.
                FileUtils.getPathAsync(context, Uri.parse(path), new ValueCallback() {
                    @Override
                    public void invoke(Object arg) {
                        String newPath = arg.toString();
                        paths.add(newPath);
                        if (paths.size() == list.size()) {
                            uploadPaths(paths, type, callback);
                        }
                    }
                });
            } else {
                paths.add(path);
            }
        }

        // Handles the case where no conversion was needed; an empty input list also passes this
        // check and is uploaded as an empty list.
        if (paths.size() == list.size()) {
            uploadPaths(paths, type, callback);
        }
    }

    public void uploadFiles(List<String> paths, String type, ValueCallback callback) {
        if (repository == null) {
            repository = new OssUploader();
        }
        // The type tag, such as TYPE_REGISTER or TYPE_ID_CARD, is passed to uploadImages unchanged
        // along with the paths.
        repository.uploadImages(paths, type, new ValueCallback() {
            @Override
            public void invoke(final Object response) {
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.invoke(response);
                        }
                    }
                });
            }
        });
    }

    public void fetchRecord(String id, ValueCallback callback) {
        fetchRecordInternal(id, callback);
    }

    public void fetchRecordInternal(String id, ValueCallback callback) {
        if (repository == null) {
            repository = new OssUploader();
        }
        // Asks the uploader's fetchPlayAuth for id and relays its response to the main thread like
        // the other requests.
        repository.fetchPlayAuth(id, new ValueCallback() {
            @Override
            public void invoke(final Object response) {
                BackgroundExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.invoke(response);
                        }
                    }
                });
            }
        });
    }

}
