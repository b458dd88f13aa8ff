package com.luck.picture.lib.entity;

import android.text.TextUtils;

/**
 * Stand-in for PictureSelector's LocalMedia: one picked file, with its sandbox copy when one was
 * made.
 */
public class LocalMedia {
    private String path;
    private String sandboxPath;
    private String mimeType;
    private long size;
    private boolean cut;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /** The file to use: the sandbox copy when there is one, else the picked file. */
    public String getAvailablePath() {
        return TextUtils.isEmpty(sandboxPath) ? path : sandboxPath;
    }
}
