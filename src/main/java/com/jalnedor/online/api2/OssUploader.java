/*
 * Uploads user media and loads two location lists for the app. Image and audio uploads first fetch
 * temporary STS credentials from the app API, then compressAndUpload shrinks images with Luban and
 * hands the file to uploadToOss, which puts it into the bucket named by those credentials; audio
 * then goes through fetchPlayUrl to turn the stored object URL into a play URL from the server.
 * Video takes a separate path: fetchPlayAuth gets an upload auth from the app API and uploadVideo
 * sends the file through the VOD upload client, reporting the media id. Each upload reports
 * through a ValueCallback whose one argument is a result (URL string, URL list or media id) or, on
 * failure, an Exception, so callers test it with instanceof.
 */
package com.jalnedor.online.api2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.google.gson.Gson;
import com.gy.library.BaseApplication;
import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.Md5Util;
import com.jalnedor.online.api.DefaultObserver;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api.ServiceManager;
import com.jalnedor.online.bean.AliOssBean;
import com.jalnedor.online.bean.AliOssFileBean;
import com.jalnedor.online.bean.PlayAuthBean;
import com.jalnedor.online.bean.ProvinceBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.utils.FileUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OssUploader {

    /**
     * Log tag for the compression-error and video-upload log lines.
     */
    public static final String TAG = "d";

    /**
     * Chooses the content type and file suffix in uploadToOss. It also decides whether the stored
     * URL goes through fetchPlayUrl (audio) or is returned directly. Any other value uploads with
     * no content type and no suffix.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    /**
     * Kept in a field so the listener built in uploadVideo can reach the client from
     * onUploadStarted. Each uploadVideo call replaces it with a new client.
     */
    private VODUploadClient vodUploader;

    /**
     * Builds the object key, attaches optional server-callback parameters and starts an
     * asynchronous put using the STS credentials in ossBean. It then resolves the URL handed to
     * callback in the completion handler.
     */
    private void uploadToOss(final AliOssBean ossBean, int type, final ValueCallback callback, final String filePath) {

        ObjectMetadata objMetaDataGraph = new ObjectMetadata();

        String fileSuffix = "";
        if (type == TYPE_IMAGE) {
            objMetaDataGraph.setContentType("image/png");
            fileSuffix = ".png";
        } else if (type == TYPE_AUDIO) {
            objMetaDataGraph.setContentType("audio/amr");
            fileSuffix = ".amr";
        }
        // The key is the ossKey folder, the 32-character MD5 hex of the local path, and the
        // suffix. For example, TYPE_IMAGE with ossKey "img" gives "img/<md5>.png", so uploading
        // the same local path twice writes to the same object.
        final String fileName = ossBean.ossKey + "/" + Md5Util.md5Hex(filePath) + fileSuffix;
        PutObjectRequest requestGraph = new PutObjectRequest(ossBean.bucketName, fileName, filePath, objMetaDataGraph);

        // Only non-empty fields are sent. If all three are empty, no callback parameter is set,
        // the server's reply body comes back empty, and the constructed URL is used below.
        final Map<String, String> mCallback = new HashMap<String, String>();
        if (!TextUtils.isEmpty(ossBean.callBackUrl)) {
            mCallback.put("callbackUrl", ossBean.callBackUrl);
        }

        if (!TextUtils.isEmpty(ossBean.callBackUrlBody)) {
            mCallback.put("callbackBody", ossBean.callBackUrlBody);
        }
        if (!TextUtils.isEmpty(ossBean.callbackBodyType)) {
            mCallback.put("callbackBodyType", ossBean.callbackBodyType);
        }
        if (!mCallback.isEmpty())
            requestGraph.setCallbackParam(mCallback);

        requestGraph.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                String info = "currentSize: " + currentSize + " totalSize: " + totalSize;
            }
        });
        String endPoint = ossBean.endpoint;
        // Signs requests with the temporary key id, secret and security token carried in ossBean
        // rather than with long-lived keys.
        OSSStsTokenCredentialProvider stsCredentialProvider =
                new OSSStsTokenCredentialProvider(ossBean.AccessKeyId, ossBean.AccessKeySecret, ossBean.SecurityToken);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时15秒
        configuration.setSocketTimeout(15 * 1000); // socket超时15秒
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数5个
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // A new client is built per upload on the application context, so no client state carries
        // over between uploads.
        OSSClient oss = new OSSClient(BaseApplication.getContext(), endPoint, stsCredentialProvider);

        oss.asyncPutObject(requestGraph, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                String eTag = result.getETag(); // etag
                String requestId = result.getRequestId(); // requestId
                // Fallback address: the bucket name as host prefix in front of the endpoint, then
                // the object key as path.
                final String fullFilName = "http://" + ossBean.bucketName + "." + ossBean.endpoint + "/" + fileName;
                // Audio is not returned as the raw object URL; fetchPlayUrl asks the server for a
                // play URL and reports that, or an Exception, to callback.
                if (type == TYPE_AUDIO) {
                    fetchPlayUrl(fullFilName, callback);
                } else {
                    // 取自服务器
                    String remoteFileUrl = null;
                    // For images, the server callback's reply is preferred. If it parses to an
                    // AliOssFileBean with a non-empty data.filename, that value becomes the
                    // result; otherwise the constructed URL is returned.
                    String respString = result.getServerCallbackReturnBody();

                    if (!TextUtils.isEmpty(respString)) {
                        Gson gson = new Gson();
                        AliOssFileBean aliOssFileBean = gson.fromJson(respString, AliOssFileBean.class);
                        if (aliOssFileBean != null && aliOssFileBean.data != null && !TextUtils.isEmpty(aliOssFileBean.data.filename)) {
                            remoteFileUrl = aliOssFileBean.data.filename;
                        }
                    }
                    if (TextUtils.isEmpty(remoteFileUrl)) {
                        remoteFileUrl = fullFilName;
                    }

                    if (callback != null)
                        callback.invoke(remoteFileUrl);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // When both exceptions are present, serviceException is reported because it is
                // assigned second. When neither is present, callback receives null.
                Exception exception = null;
                if (clientExcepion != null) {
                    exception = clientExcepion;
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    exception = serviceException;
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                if (callback != null)
                    callback.invoke(exception);
            }
        });

    }

    /**
     * Asks the app API for a URL for an uploaded object address. On the success code, callback
     * gets data's string form; on any other code it gets an Exception carrying the server's msg.
     */
    public void fetchPlayUrl(String fullFilName, final ValueCallback callback) {
        Observable<BaseResponse> observable = ServiceManager.getInstance().getApiService().getVideoUrl(fullFilName);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse>() {
                    // Failures that DefaultObserver routes here become an Exception with the
                    // server message before its default handling runs.
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.invoke(new Exception(msg));
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                            if (callback != null)
                                callback.invoke(response.data.toString());
                        } else {
                            if (callback != null) {
                                callback.invoke(new Exception(response.msg));
                            }
                        }
                    }
                });
    }

    /**
     * Images are compressed with Luban into an "images" folder under the media dir, and
     * ignoreBy(100) leaves files below about 100 KB uncompressed. The path of the file Luban
     * returns, not filePath, is uploaded, so the object key's MD5 comes from that path. Other
     * types upload the original file unchanged.
     */
    public void compressAndUpload(final AliOssBean ossBean, final int type, final String filePath, final ValueCallback callback) {
        Context context = BaseApplication.getContext();
        String path = filePath;
        if (type == TYPE_IMAGE) {
            String targetDir = FileUtils.getMediaDir(context) + File.separator + "images";
            File targetDirFile = new File(targetDir);
            // The target folder is created before Luban writes into it.
            if (!targetDirFile.exists()) {
                targetDirFile.mkdirs();
            }
            Luban.with(BaseApplication.getContext()).load(filePath).ignoreBy(100)
                    .setTargetDir(targetDir).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // Upload starts only after compression finishes, from Luban's listener.
                    uploadToOss(ossBean, type, callback, file.getPath());
                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure is wrapped in an Exception and nothing is uploaded for
                    // that file.
                    if (callback != null)
                        callback.invoke(new Exception(e));
                    Log.e(TAG, "onError: ------------>" + e.getMessage());
                }
            }).launch();
        } else {
            uploadToOss(ossBean, type, callback, path);
        }
    }

    /**
     * Same Rx shape as the bookmark calls: checkCode failures go to onFailure with msg, and
     * success passes the whole province-list response.
     */
    public void loadProvinces(final ResponseCallback<BaseResponse<List<ProvinceBean>>> callback) {
        ServiceManager.getInstance().getApiService().getProvinceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<ProvinceBean>>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ProvinceBean>> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * Identical flow to loadProvinces, but fetches the location list, which is typed with the same
     * ProvinceBean list.
     */
    public void loadCities(final ResponseCallback<BaseResponse<List<ProvinceBean>>> callback) {
        ServiceManager.getInstance().getApiService().getLocationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<List<ProvinceBean>>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<ProvinceBean>> response) {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }


    /**
     * Creates a fresh VOD client, registers the listener with init, queues the single file and
     * starts it. The listener must be registered before start so upload events have somewhere to
     * go.
     */
    public void uploadVideo(final PlayAuthBean playAuth, final String path, final ValueCallback callback) {
        vodUploader = new VODUploadClientImpl(BaseApplication.getInstance());
        VODUploadCallback listener = new VODUploadCallback() {

            @Override
            public void onUploadFailed(UploadFileInfo task, String code, String message) {
                Log.e(TAG, "onfailed ------------------ " + task.getFilePath() + " " + code + " " + message);
                if (callback != null)
                    callback.invoke(new Exception(message));
            }

            @Override
            public void onUploadStarted(UploadFileInfo task) {
                Log.e(TAG, "onUploadStarted: uploadFileInfo-->" + task.toString());
                // 开始上传时设置上传凭证和地址
                vodUploader.setUploadAuthAndAddress(task, playAuth.uploadAuth, playAuth.uploadAddress);
            }

            @Override
            public void onUploadSucceed(UploadFileInfo task) {
                // Only the task for this path is reported. Because this client holds just that one
                // file, success gives callback the media id, not a URL.
                if (task.getFilePath().equals(path)) {
                    if (callback != null)
                        callback.invoke(playAuth.mediaId);
                }
            }
        };
        // Title is the file name, with a fixed description and category id 1.
        VodInfo videoInfo = new VodInfo();
        File file = new File(path);
        videoInfo.setTitle(file.getName());
        videoInfo.setDesc("打卡视频");
        videoInfo.setCateId(1);
        vodUploader.init(listener);
        vodUploader.addFile(path, videoInfo);
        vodUploader.start();
    }

    /**
     * Fetches STS credentials without a biz value, then uploads as TYPE_AUDIO, which skips
     * compression. uploadToOss sends the stored URL through fetchPlayUrl, so callback ends with a
     * play URL or an Exception.
     */
    public void uploadAudio(final String path, final ValueCallback callback) {
        ServiceManager.getInstance().getApiService().getStsToken(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<AliOssBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.invoke(new Exception(msg));
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AliOssBean> response) {
                        if (response != null && response.data != null) {
                            compressAndUpload(response.data, TYPE_AUDIO, path, callback);
                        } else {
                            if (callback != null) {
                                callback.invoke(new Exception("data is null"));
                            }
                        }
                    }
                });
    }


    /**
     * One STS credential set is fetched with biz and shared by every path. Each path is then
     * compressed and uploaded on its own, and the uploads run concurrently.
     */
    public void uploadImages(final List<String> paths, String biz, final ValueCallback callback) {

        ServiceManager.getInstance().getApiService().getStsToken(biz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<AliOssBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.invoke(new Exception(msg));
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AliOssBean> response) {
                        // Example: with three paths where the second fails, callback first
                        // receives that Exception, results stops at two, and the list is never
                        // delivered. An empty paths list starts no uploads, so callback is never
                        // invoked.
                        if (response != null && response.data != null) {
                            final List<String> results = new ArrayList<>();
                            for (String path : paths) {
                                compressAndUpload(response.data, TYPE_IMAGE, path, new ValueCallback() {
                                    @Override
                                    public void invoke(Object url) {
                                        // Each failing file passes its Exception straight to
                                        // callback, so callback can receive several exceptions
                                        // from one uploadImages call.
                                        if (url instanceof Exception) {
                                            if (callback != null) {
                                                callback.invoke(url);
                                            }
                                        } else {
                                            // 全部上传完成后才回调地址列表
                                            synchronized (results) {
                                                results.add(url.toString());
                                                if (results.size() == paths.size()) {
                                                    if (callback != null) {
                                                        callback.invoke(results);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            if (callback != null) {
                                callback.invoke(new Exception("data is null"));
                            }
                        }
                    }
                });
    }

    /**
     * Single-image form of uploadImages: STS credentials are fetched without biz, and callback
     * receives the URL string directly rather than a list.
     */
    public void uploadImage(final String path, final ValueCallback callback) {

        ServiceManager.getInstance().getApiService().getStsToken(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<AliOssBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.invoke(new Exception(msg));
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AliOssBean> response) {
                        if (response != null && response.data != null) {
                            compressAndUpload(response.data, TYPE_IMAGE, path, callback);
                        } else {
                            if (callback != null) {
                                callback.invoke(new Exception("data is null"));
                            }
                        }
                    }
                });
    }

    /**
     * Requests a video upload auth titled with the MD5 hex of fileName and with type 1, then
     * passes that auth to uploadVideo. fileName is the local file path, which uploadVideo uploads
     * and matches in onUploadSucceed.
     */
    public void fetchPlayAuth(final String fileName, final ValueCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("title", Md5Util.md5Hex(fileName));
        body.put("type", 1);

        ServiceManager.getInstance().getApiService().getPlayAuth(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PlayAuthBean>>() {
                    @Override
                    public int checkCode(String code, String msg) {
                        if (callback != null) {
                            callback.invoke(new Exception(msg));
                        }
                        return super.checkCode(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<PlayAuthBean> authResponse) {
                        if (authResponse != null && authResponse.data != null) {
                            // The media id from this auth is what callback finally receives once
                            // the VOD upload succeeds.
                            uploadVideo(authResponse.data, fileName, callback);
                        } else {
                            if (callback != null) {
                                callback.invoke(new Exception("data is null"));
                            }
                        }
                    }
                });
    }


}
