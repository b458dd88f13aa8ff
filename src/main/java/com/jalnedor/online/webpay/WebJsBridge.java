/*
 * Connects a web page to native features. The page calls openPage with a JSON string such as
 * {"action":"goto_share_poster","value":{"imageUrl":"…"}}. That handler switches to the UI thread
 * and dispatches on action to sharing, saving, course and punch purchase, sign forms, closing,
 * clearing the page, and media capture. Media results are uploaded and returned to the page by
 * calling the JavaScript function getAppUrl(level, text). The host activity must forward its
 * onActivityResult here so video picks and sign-order results are handled. It also acts as the
 * PayCallback for punch payments.
 */
package com.jalnedor.online.webpay;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gy.library.ui.BaseActivity;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.gy.library.web.WebJsInterface;
import com.jalnedor.online.bean.course.CourseListBean;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.backui.WebViewActivity;
import com.jalnedor.online.ui.mine.change_course.MediaResultListener;
import com.jalnedor.online.ui.mine.sign_form.InputSignFormActivity;
import com.jalnedor.online.ui.wallet.CourseBuyActivity;
import com.jalnedor.online.utils.ImageSaver;
import com.jalnedor.online.utils.MediaUploader;
import com.jalnedor.online.utils.PictureHelper;
import com.jalnedor.online.utils.callback.PayCallback;
import com.jalnedor.online.utils.permission.PermissionListener;
import com.jalnedor.online.utils.permission.PermissionUtils;
import com.jalnedor.online.utils.share.ShareHelper;
import com.jalnedor.online.view.dialog.RecordAudioDialog;
import com.jalnedor.online.view.dialog.TakePhotoDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge implements WebJsInterface, PayCallback {
    public static final String SEND_PAY_RESULT = "send_pay_result";
    //    拍摄视频
    public static final int VIDEO_CAPTURE = 274;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult: the two video
     * codes come from openVideoCapture and REQUEST_CODE_SIGN_ORDER from the sign-order action.
     */
    public static final int REQUEST_VIDEO_ALBUM = 278;
    public static final int REQUEST_CODE_GALLERY = 273;
    public static final int REQUEST_CODE_CAMERA = 275;
    public static final int RECORD_AUDIO = 276;
    public static final int REQUEST_CODE_SIGN_ORDER = 279;
    /**
     * Action names compared against the "action" field of the JSON that the page passes to
     * openPage.
     */
    public static final String GOTO_SHARE_ARTICLE = "goto_share_article";
    public static final String GOTO_SHARE_POSTER = "goto_share_poster";
    public static final String GOTO_SAVE_IMAGE = "goto_save_image";
    public static final String GOTO_SIGN_ORDER = "goto_sign_order";
    public static final String GOTO_INPUT_SIGN_FORM = "goto_input_sign_form";
    public static final String CLOSE_WEB = "close_web";
    public static final String GOTO_CLEAR_WEB_HISTORY = "goto_clear_web_history";
    public static final String GOTO_BUY_PUNCH_COST = "goto_buy_punch_cost";
    public static final String GOTO_SHARE_POSTER_WITH_BASE64 = "goto_share_poster_with_base64";
    public static final String GOTO_IMAGE_SELECT = "goto_image_select";
    public static final String GOTO_VIDEO_RECORD = "goto_video_record";
    public static final String GOTO_AUDIO_RECORD = "goto_audio_record";

    /**
     * Both fields point to the same activity, which is read once at construction; later code uses
     * either one, often casting it to WebViewActivity.
     */
    private WeakReference<BaseActivity> activityRef;
    private Context context;

    public WebJsBridge(Context context) {
        // The context must be a BaseActivity, or this cast throws ClassCastException before the
        // bridge exists.
        this.activityRef = new WeakReference<>((BaseActivity) context);
        this.context = activityRef.get();
    }

    /**
     * Requests the permissions a media action needs; the matching dialog opens only from accept,
     * that is, after they are granted.
     */
    private void requestMediaPermission(String action) {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void accept() {
                // Runs the listener's base accept first, then opens the recorder that matches the
                // action captured from the enclosing call.
                super.accept();
                switch (action) {
                    case WebJsBridge.GOTO_VIDEO_RECORD:
                        openVideoCapture();
                        break;
                    case WebJsBridge.GOTO_AUDIO_RECORD:
                        showAudioRecorder();
                        break;
                }
            }
        };
        // Video needs CAMERA and WRITE_EXTERNAL_STORAGE, and audio needs RECORD_AUDIO and
        // WRITE_EXTERNAL_STORAGE; an action not listed requests nothing.
        switch (action) {
            case GOTO_VIDEO_RECORD:
            case GOTO_IMAGE_SELECT:
                PermissionUtils.requestPermissions((WebViewActivity) context, permissionListener, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case GOTO_AUDIO_RECORD:
                PermissionUtils.requestPermissions((WebViewActivity) context, permissionListener, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Runs on the UI thread via openPage. Invalid JSON is only logged by the catch at the end, an
     * empty or missing action shows the parse-failed toast, and an unknown action does nothing.
     */
    private void handleJsonAction(String jsValue) {
        try {
            JSONObject jsonObject = new JSONObject(jsValue);
            String action = jsonObject.optString("action");
            if (TextUtils.isEmpty(action)) {
                ToastUtil.showShortToast(context, "解析参数失败");
                return;
            }
            // optJSONObject gives null when value is missing or is not an object, so each action
            // that reads it first checks for null.
            JSONObject value = jsonObject.optJSONObject("value");
            // 分享数据
            if (GOTO_SHARE_ARTICLE.equals(action)) {
                if (value == null) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                // optString returns an empty string for a missing key, so an absent id reaches
                // shareByCategory as "".
                String id = value.optString("id");
                ShareHelper.shareByCategory(context, id);
            }
            // 调用分享图片弹窗
            else if (GOTO_SHARE_POSTER.equals(action)) {
                if (value == null) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                String imageUrl = value.optString("imageUrl");
                if (TextUtils.isEmpty(imageUrl)) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                ShareHelper.showShareImageDialog(context, imageUrl);
            }
            // 保存图片到本地
            else if (GOTO_SAVE_IMAGE.equals(action)) {
                if (value == null) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                // Glide loads the bitmap asynchronously; the image is saved only when
                // onResourceReady fires, and then against the activity from the weak reference.
                String imageUrl = value.optString("imageUrl");
                // 保存当前图片
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                ImageSaver.saveBitmap((Activity) activityRef.get(), resource);
                            }
                        });
            }
            // 课程购买
            else if (GOTO_SIGN_ORDER.equals(action)) {
                if (value == null) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                // 课程详情，拼接所需数据
                CourseListBean.CourseItemBean bean = new CourseListBean.CourseItemBean();
                bean.id = value.optString("id");
                bean.name = value.optString("name");
                bean.imageUrl = value.optString("imageUrl");
                bean.sellPrice = value.optInt("sellPrice");
                bean.sellPriceStr = value.optString("sellPriceStr");
                bean.locationId = String.valueOf(value.optInt("cityId"));
                // An absent enableMBuyYn reads as false, so balance use is off unless the page
                // sends true.
                boolean useBalance = value.optBoolean("enableMBuyYn");
                String backUrl = value.optString("backUrl");
                String signCourseSessionId = value.optString("signCourseSessionId");

                // 课程购买
                CourseBuyActivity.CourseBuyBuilder.create()
                        .setCourseInfo(bean)
                        .setCanUseBalance(useBalance)
                        .setBackUrl(backUrl)
                        .setSignCourseSessionId(signCourseSessionId)
                        .setSignOrder(true)
                        .startForResult((Activity) context, REQUEST_CODE_SIGN_ORDER);
            }
            // 填写报名表
            else if (GOTO_INPUT_SIGN_FORM.equals(action)) {
                if (value == null) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                String orderNo = value.optString("orderNo");
                String courseId = value.optString("id");
                // orderNo wins when both are present; if both are empty nothing opens.
                if (!TextUtils.isEmpty(orderNo)) {
                    InputSignFormActivity.startByOrderNo(context, orderNo);
                } else if (!TextUtils.isEmpty(courseId)) {
                    // A non-numeric id shows the parse-failed toast and stops the action.
                    long id;
                    try {
                        id = Long.parseLong(courseId);
                    } catch (NumberFormatException e) {
                        ToastUtil.showShortToast(context, "解析参数失败");
                        return;
                    }
                    InputSignFormActivity.startById(context, id);
                }
            }
            // 关闭web
            else if (CLOSE_WEB.equals(action)) {
                // Finishes only when the context is an Activity; otherwise the action is ignored.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            // 清除web历史记录
            else if (GOTO_CLEAR_WEB_HISTORY.equals(action)) {
                ((WebViewActivity) context).clearWebCache();
            }
            // 分享海报
            else if (GOTO_SHARE_POSTER_WITH_BASE64.equals(action)) {
                if (value == null) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                String base64 = value.optString("base64");
                if (TextUtils.isEmpty(base64)) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                ShareHelper.showShareThumbDialog(context, base64);
            }
            // 打卡购买
            else if (GOTO_BUY_PUNCH_COST.equals(action)) {
                if (value == null) {
                    ToastUtil.showShortToast(context, "解析参数失败");
                    return;
                }
                String punchId = value.optString("punchId");
                int amount = value.optInt("amount");
                // Passing this as the PayCallback sends the outcome to onSucceed, onFailure or
                // onCancel below.
                PayHelper.choosePayStyle(context, punchId, amount, this);
            }
            // 图片选择
            else if (GOTO_IMAGE_SELECT.equals(action)) {
                // Without a value, one image with no suffix is allowed; with one, an absent or 0
                // selectMaxSize becomes 1, so {"fileSuffix":"jpg"} also yields a limit of 1.
                if (value == null) {
                    showImagePicker(null, 1);
                } else {
                    String fileSuffix = value.optString("fileSuffix");
                    int selectMaxSize = value.optInt("selectMaxSize");
                    if (selectMaxSize == 0) {
                        selectMaxSize = 1;
                    }
                    showImagePicker(fileSuffix, selectMaxSize);
                }
            } else if (GOTO_VIDEO_RECORD.equals(action)) {
                // Video and audio first go through the permission request; the capture or record
                // dialog appears only after the permissions are granted.
                requestMediaPermission(action);
            } else if (GOTO_AUDIO_RECORD.equals(action)) {
                requestMediaPermission(action);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First argument of getAppUrl, telling the page what kind of result it receives: 2 for picked
     * images, 3 for video, 4 for audio.
     */
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    private static final int LEVEL_FOUR = 4;

    /**
     * Joins the URLs with commas, with none trailing: ["a","b","c"] becomes "a,b,c" and an empty
     * list becomes "". It then calls getAppUrl('2', "a,b,c") in the page.
     */
    private void sendUploadedUrls(List<String> imageUrls) {
        WebViewActivity activity = (WebViewActivity) context;
        StringBuilder sbResult = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i != imageUrls.size() - 1) {
                sbResult.append(imageUrls.get(i)).append(",");
            } else {
                sbResult.append(imageUrls.get(i));
            }
        }
        activity.getWebView().loadUrl("javascript:getAppUrl" + "('" + LEVEL_TWO + "'," + toJsString(sbResult.toString()) + ")");
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Each picker action builds a fresh MediaResultListener holding the weak activity reference
     * and the suffix filter. Its callback sends the resulting URL list to the page as level 2.
     */
    private void showImagePicker(String fileSuffix, int maxSize) {
        TakePhotoDialog takePhotoDialog = new TakePhotoDialog(context);
        takePhotoDialog.setOnPickerActionListener(new TakePhotoDialog.OnPickerActionListener() {
            @Override
            public void onPickerAction(TakePhotoDialog.PickerAction action) {
                MediaResultListener mediaListener = new MediaResultListener(activityRef, fileSuffix, new ValueCallback() {
                    @Override
                    public void invoke(Object data) {
                        // The listener's data is treated as a List<String>; anything else would
                        // fail this cast.
                        sendUploadedUrls((List<String>) data);
                    }
                });
                if (action == TakePhotoDialog.PickerAction.OPEN_ALBUM) {
                    // The album honours maxSize, while the camera path takes one photo regardless.
                    PictureHelper.pickImages(activityRef.get(), maxSize, mediaListener);
                } else if (action == TakePhotoDialog.PickerAction.OPEN_CAMERA) {
                    PictureHelper.takePhoto(activityRef.get(), mediaListener);
                }
            }
        });
        takePhotoDialog.show();
    }

    /**
     * Both choices leave the app, and the chosen video returns through onActivityResult under
     * VIDEO_CAPTURE or REQUEST_VIDEO_ALBUM.
     */
    private void openVideoCapture() {
        TakePhotoDialog takePhotoDialog = new TakePhotoDialog(context, TakePhotoDialog.PickerType.VIDEO_PICKER);
        takePhotoDialog.setOnPickerActionListener(new TakePhotoDialog.OnPickerActionListener() {
            @Override
            public void onPickerAction(TakePhotoDialog.PickerAction action) {
                if (action == TakePhotoDialog.PickerAction.OPEN_VIDEO) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Quality 1 is MediaStore's high-quality setting, and the duration limit is in
                    // seconds, so recording stops at 60 seconds.
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                    ((WebViewActivity) context).startActivityForResult(intent, VIDEO_CAPTURE);
                } else if (action == TakePhotoDialog.PickerAction.OPEN_VIDEO_ALBUM) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    ((WebViewActivity) context).startActivityForResult(intent, REQUEST_VIDEO_ALBUM);
                }
            }
        });
        takePhotoDialog.show();
    }

    /**
     * Shows the audio recorder. A non-empty saved path is uploaded and then
     * sent to the page as level 4. An empty path does nothing.
     */
    private void showAudioRecorder() {
        RecordAudioDialog recordAudioDialog = new RecordAudioDialog(context);
        recordAudioDialog.setSaveListener(new RecordAudioDialog.RecordSaveListener() {
            @Override
            public void onRecordSaved(String recordPath) {
                if (!TextUtils.isEmpty(recordPath)) {
                    WebViewActivity activity = (WebViewActivity) context;
                    activity.showLoadingDialog();
                    // The loading dialog is dismissed before the result is checked, so it closes
                    // both on success and when the callback receives an Exception.
                    MediaUploader.getInstance().requestInfo(recordPath, new ValueCallback() {
                        @Override
                        public void invoke(Object data) {
                            activity.dismissLoadingDialog();
                            if (data instanceof Exception) {
                                ToastUtil.showLongToast(context, ((Exception) data).getMessage());
                                return;
                            }
                            // Level 4 tells the page that the text is the uploaded audio result.
                            activity.getWebView().loadUrl("javascript:getAppUrl" + "('" + LEVEL_FOUR + "'," + toJsString(data.toString()) + ")");
                        }
                    });
                }
            }
        });
        recordAudioDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null Intent is handled; cancelled or empty results are dropped
        // silently.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            Cursor cursor = null;
            Uri uri = data.getData();
            if (requestCode == VIDEO_CAPTURE) {
                if (uri == null) {
                    ToastUtil.showLongToast(context, "视频录制失败");
                    return;
                }
                try {
                    // Images.Media.DATA and SIZE are the shared MediaColumns names, so they also
                    // work on a video row. When there is no cursor or the path is empty, the URI's
                    // own path is used instead.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    String local = "";
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndex(proj[0]);
                        local = cursor.getString(column_index);
                    }
                    if (TextUtils.isEmpty(local)) {
                        local = uri.getPath();
                    }
                    uploadVideo(local);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (requestCode == REQUEST_VIDEO_ALBUM) {
                if (uri == null) {
                    ToastUtil.showLongToast(context, "视频选择失败");
                    return;
                }
                try {
                    String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
                    cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    String local = "";
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int sizeIndex = cursor.getColumnIndex(proj[1]);
                        long size = cursor.getLong(sizeIndex);
                        // A reported size of 0 or less stops with a toast before any upload
                        // starts.
                        if (size <= 0) {
                            ToastUtil.showLongToast(context, "视频大小为0");
                            return;
                        }
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        local = cursor.getString(columnIndex);
                    }
                    if (TextUtils.isEmpty(local)) {
                        local = uri.getPath();
                    }
                    uploadVideo(local);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (requestCode == REQUEST_CODE_SIGN_ORDER) {
                // payState defaults to false, so a result without the extra leaves the page as it
                // is.
                boolean payState = data.getBooleanExtra("payState", false);
                // 重新加载web
                if (payState) {
                    ((WebViewActivity) context).reloadPage();
                }
            }
        }
    }

    @Override
    public void onCancel() {
        // These three callbacks report the punch payment from PayHelper; only success changes the
        // page.
        ToastUtil.showLongToast(context, "支付取消");
    }

    @Override
    public void onFailure() {
        ToastUtil.showLongToast(context, "支付失败");
    }

    @Override
    public void onSucceed() {
        ToastUtil.showLongToast(context, "支付成功");
        // Reloads so the page shows the paid state; a non-WebViewActivity host only sees the
        // toast.
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).reloadPage();
        }
    }

    @Override
    @JavascriptInterface
    public void openPage(final String params) {
        Logger.logInfo("openPage:" + "params: " + params);
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleJsonAction(params);
            }
        });
    }

    /**
     * Public so the host can also upload a local video path. The callback receives either an
     * Exception, which is toasted, or a value whose text is sent to the page as level 3.
     */
    public void uploadVideo(String local) {
        Log.e("WEBView", "onActivityResult: videoUrl--->" + local);
        final WebViewActivity activity = (WebViewActivity) context;
        activity.showLoadingDialog();
        // The loading dialog stays up until fetchRecord's callback runs, which dismisses it before
        // checking the result.
        MediaUploader.getInstance().fetchRecord(local, new ValueCallback() {
            @Override
            public void invoke(Object data) {
                activity.dismissLoadingDialog();
                if (data instanceof Exception) {
                    ToastUtil.showLongToast(context, ((Exception) data).getMessage());
                    return;
                }
                activity.getWebView().loadUrl("javascript:getAppUrl" + "('" + LEVEL_THREE + "'," + toJsString(data.toString()) + ")");
            }
        });
    }
}
