package upload.listener;

import upload.vod.sdk.core.client.listener.config.UploadConfig;
import upload.vod.sdk.core.client.listener.model.UploadTask;
import upload.vod.sdk.core.client.listener.model.VideoInfo;
import upload.vod.sdk.core.client.listener.session.UploadSession;

import java.util.List;

/**
 * 上传管理器
 */
public interface UploadManager {

    /**
     * 更新视频信息
     *
     * @param videoId                视频ID
     * @param videoInfo                视频信息
     */
    void updateVideoInfo(String videoId, VideoInfo videoInfo);

    /**
     * 获取上传任务列表
     *
     * @return the upload tasks
     */
    List<UploadTask> getListeners();

    /**
     * Turns debug behaviour on or off for the manager.
     */
    void setDebugMode(boolean enabled);

    /**
     * 添加listener
     */
    void addListener(UploadListener listener);

    /**
     * 获取上传者
     * @return uploader session
     */
    UploadSession getUploader();

    /**
     * 启动上传
     */
    void start();

    /**
     * 上传视频
     *
     *
     * @param filePath 文件路径
     */
    void uploadVideo(String accessKeyId, String accessKeySecret, String securityToken,
                     String filePath, VideoInfo videoInfo);


    /**
     * Uploads an image file with the given credentials; the security token goes with the key pair.
     */
    void uploadImage(String accessKeyId, String accessKeySecret, String securityToken, String filePath);

    /**
     * 上传视频
     *
     * @param accessKeyId API的公钥
     * @param accessKeySecret API的授权串
     * @param filePath 文件路径
     */
    void uploadFile(String accessKeyId, String accessKeySecret, String securityToken, String filePath,
                    UploadListener listener);

    /**
     * Uploads a video file with the given credentials but no VideoInfo or listener.
     */
    void uploadVideoFile(String accessKeyId, String accessKeySecret, String securityToken,
                             String filePath);

    /**
     * 使用凭证和监听器初始化
     *
     * @param accessKeyId API的公钥
     * @param accessKeySecret API的授权串
     * @param listener 上传监听器
     */
    void init(String accessKeyId, String accessKeySecret, UploadListener listener);

    /**
     * Removes the task with the given upload ID from the manager.
     */
    void removeTask(String uploadId);

    // 停止上传
    void stop();

    // 设置重试次数
    void setRetryCount(int maxRetryCount);

    // 设置上传超时时间
    void setTimeout(int connectTimeout);

    // 设置是否根据网络状态自动重试
    void setAutoRetry(boolean autoRetry);

    // 重置上传器
    void reset();

    // 暂停上传
    void pause();

    // 恢复上传
    void resume();

    // 设置线程池的数量
    void setMaxConcurrent(int maxConcurrentCount);

    // 设置上传的chunk大小
    void setChunkSize(long length);

    // 根据id删除任务
    void deleteVideo(String videoId);

    /**
     * 设定加速节点
     * @param endpoint
     */
    void setEndpoint(String endpoint);

    /**
     * Sets the token used by later requests.
     */
    void setToken(String token);

    /**
     * Sets the region used by later requests.
     */
    void setRegion(String region);

    /**
     * Replaces the upload configuration as a whole.
     */
    void setConfig(UploadConfig config);

    /**
     * Cancels one task by its ID, unlike stop, which has no task argument.
     */
    void cancelTask(String taskId);

    /**
     * Reports a failure for the given task with an error code and a message.
     */
    void notifyTaskFailed(UploadTask task, String errorCode, String errorMessage);

}
