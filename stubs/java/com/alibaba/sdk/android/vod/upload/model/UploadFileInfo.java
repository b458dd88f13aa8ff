package com.alibaba.sdk.android.vod.upload.model;

/**
 * Stand-in for Aliyun VOD upload's UploadFileInfo: one queued file with its video info.
 */
public class UploadFileInfo {
    /**
     * Only the path and video info; the SDK's class also keeps the upload status.
     */
    private final String filePath;
    private final VodInfo vodInfo;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    @Override
    public String toString() {
        return "UploadFileInfo{filePath='" + filePath + "', title='" + (vodInfo == null ? null : vodInfo.getTitle()) + "'}";
    }
}
