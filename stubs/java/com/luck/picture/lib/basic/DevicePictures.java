package com.luck.picture.lib.basic;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Part of the PictureSelector v3 stand-in (its selection models pick from here): the images of the
 * device's pictures folder (Environment.DIRECTORY_PICTURES and the folders in it), newest first,
 * and the hand-back of a pick to the caller on the main thread.
 */
final class DevicePictures {

    private DevicePictures() {
    }

    static List<LocalMedia> newestFirst(long minSizeKb) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<LocalMedia> medias = new ArrayList<>();
        for (File file : files) {
            if (file.length() < minSizeKb * 1024) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setMimeType(mimeType(file.getName()));
            media.setSize(file.length());
            medias.add(media);
        }
        return medias;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mimeType(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".bmp")) {
            return "image/bmp";
        }
        return null;
    }

    /**
     * Copies each pick into the sandbox through the engine (when one is set), then hands the list
     * back; an empty pick is a cancel.
     */
    static void deliver(final Context context, final List<LocalMedia> picked, final UriToFileTransformEngine sandboxEngine,
                        final OnResultCallbackListener<LocalMedia> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (picked.isEmpty()) {
                    listener.onCancel();
                    return;
                }
                if (sandboxEngine == null) {
                    listener.onResult(new ArrayList<>(picked));
                    return;
                }
                final int[] done = {0};
                for (final LocalMedia media : picked) {
                    sandboxEngine.onUriToFileAsyncTransform(context, media.getPath(), media.getMimeType(), new OnKeyValueResultCallbackListener() {
                        @Override
                        public void onCallback(String srcPath, String resultPath) {
                            media.setSandboxPath(resultPath);
                            if (++done[0] == picked.size()) {
                                listener.onResult(new ArrayList<>(picked));
                            }
                        }
                    });
                }
            }
        });
    }
}
