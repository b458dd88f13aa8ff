package upload.listener;

import upload.vod.sdk.core.client.listener.config.UploadCredentials;

/**
 * 上传控制器
 */
public interface UploadController {
    // 启动上传
    void start();
    // 取消上传
    void cancel();
    // 中断上传
    void pause();
    // 重置上传状态
    void reset();
    // 释放资源
    void release();
    // 设置事件回调
    void setEventHandlers(UploadCredentials credentials, UploadCallback callback);
    // 设置自动重试
    void setAutoRetry(boolean autoRetry);
    // 设置上传地址(视频)
    void setUploadAddress(String uploadAddress);
    // 设置上传凭证
    void setUploadAuth(String uploadAuth);
    // 启动上传
    void startWithCredentials(String filePath, String endpoint, String accessKeyId,
                              String accessKeySecret);
}
