package upload.listener;

import upload.vod.sdk.core.client.listener.model.UploadResult;
import upload.vod.sdk.core.client.listener.model.UploadTask;

/**
 * 在UploadListener基础上增加onUploadFinished回调的空实现
 */
public abstract class AbstractUploadListener extends UploadListener {



    // 完成上传回调
    public void onUploadFinished(UploadTask uploadTask, UploadResult uploadResult){

    }
}
