package upload.listener;

import upload.vod.sdk.core.client.listener.model.UploadTask;

/**
 * Every callback has an empty body, so a subclass overrides only the events it needs.
 */
public abstract class UploadListener {
    /**
     * 上传成功的回调
     *
     *
     */
    public void onUploadSucceeded(UploadTask uploadTask){

    }

    /**
     * 界面进度的回调
     *
     */
    public void onProgress(UploadTask uploadTask, long uploadedSize, long totalSize){

    }

    /**
     * 上传失败的回调
     *
     * @param code 错误码
     * @param message 错误信息信息
     */
    public void onUploadError(String code, String message){

    }

    /**
     * 上传开始的回调
     *
     * @param uploadAddress 上传地址
     * @param uploadAuth 上传凭证
     */
    public void onUploadStarted(UploadTask uploadTask, String uploadAddress, String uploadAuth){

    }

    /**
     * 上传取消的回调
     *
     */
    public void onUploadCanceled(UploadTask uploadTask){

    }

    /**
     * 上传暂停的回调
     */
    public void onUploadPaused(){

    }

    /**
     * 上传继续
     */
    public void onUploadResumed(){

    }

}
