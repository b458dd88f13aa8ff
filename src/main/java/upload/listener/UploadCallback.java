/*
 * Implementers are notified of an upload's address and credential, video ID and image URL, byte
 * progress, success, error or pause.
 */
package upload.listener;

public interface UploadCallback {
    // 获取到上传地址
    void onUploadUrlReceived(String uploadAddress, String uploadAuth);

    // 获取到视频ID
    void onVideoIdReceived(String videoId, String imageUrl);

    void onUploadSucceeded();

    void onUploadError(String errorCode, String errorMessage);

    void onUploadPaused();

    void onProgress(long uploadedSize, long totalSize);
}
