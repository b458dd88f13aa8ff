/*
 * Starts a QR scan once the camera permission is granted, and interprets a scan result Intent.
 * startScan opens CaptureActivity for REQUEST_CODE_SCAN. handleResult reads the result_type and
 * result_string extras and picks one action: a check-in request, the offline course sign-in
 * screen, or opening the scanned text in a web view. Exceptions while parsing are printed and
 * swallowed.
 */
package com.jalnedor.online.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.CheckInSuccessBean;
import com.jalnedor.online.bean.mine.QrResultBean;
import com.jalnedor.online.ui.course.detail.OfflineCourseSignActivity;
import com.jalnedor.online.ui.home.CheckInSuccessActivity;
import com.jalnedor.online.utils.permission.PermissionListener;
import com.jalnedor.online.utils.permission.PermissionUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.net.URLDecoder;

public class ScanResultHandler {

    public static final int REQUEST_CODE_SCAN = 10001;

    public static void handleResult(Context context, Intent intent) {
        if (null != intent) {
            // A missing result_type counts as 2, the failure value, so only an explicit other type
            // goes on to parsing.
            if (intent.getIntExtra("result_type", 2) == 2) {
                ToastUtil.showLongToast(context, "扫描失败");
            } else {
                String result = intent.getStringExtra("result_string");
                Logger.logVerboseWithTag("QRResult", result);
                try {
                    String url;
                    // Only text containing # is parsed for query parameters, with every # removed.
                    // Otherwise the Uri is empty, yields no parameters, and the flow falls through
                    // to the plain-link branch. For example, text carrying courseId=5 and
                    // courseSessionId=9 after a # yields both ids and opens sign-in.
                    if (result.contains("#")) {
                        url = result.replace("#", "");
                    } else {
                        url = "";
                    }
                    Uri uri = Uri.parse(url);
                    String courseId = uri.getQueryParameter("courseId");
                    String courseSessionId = uri.getQueryParameter("courseSessionId");
                    String params = uri.getQueryParameter("params");
                    // A params value takes priority over the course ids. It is URL-decoded a
                    // second time, parsed as JSON into QrResultBean, and its type picks the
                    // action. A null bean or an unlisted type does nothing.
                    if (!TextUtils.isEmpty(params)) {
                        String decode = URLDecoder.decode(params, "UTF-8");
                        QrResultBean qrResultBean = JsonUtils.fromJsonString(decode, QrResultBean.class);
                        if (qrResultBean != null) {
                            if ("session".equals(qrResultBean.type)) {
                                MineRepository mineRepository = new MineRepository();
                                mineRepository.checkIn(qrResultBean.info, new ResponseCallback<BaseResponse<CheckInSuccessBean>>() {
                                    @Override
                                    public void onResponse(BaseResponse<CheckInSuccessBean> response) {
                                        // Success is judged by comparing the response code string
                                        // with ResultCode.CODE_SUCCESS. Any other code shows the
                                        // server's message.
                                        if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                                            CheckInSuccessActivity.start(context, response.data);
                                        } else {
                                            ToastUtil.showShortToast(context, response.msg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String err) {
                                        ToastUtil.showLongToast(context, err);
                                    }
                                });
                            } else if ("questionnaire".equals(qrResultBean.type)) {
                                // Opens the full scanned text with its # kept, not the stripped
                                // url, and only when the text begins with http.
                                if (result.startsWith("https") || result.startsWith("http")) {
                                    WebViewLauncher.open(context, result, "");
                                }
                            } else if ("web".equals(qrResultBean.type)) {
                                if (result.startsWith("https") || result.startsWith("http")) {
                                    WebViewLauncher.open(context, result, "");
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(courseSessionId)) { // 课程签到
                        // Both ids must be non-empty. The session id is passed before the course
                        // id.
                        OfflineCourseSignActivity.start(context, courseSessionId, courseId);
                    } else {
                        // A plain link with neither params nor course ids opens as a web page.
                        if (result.startsWith("https") || result.startsWith("http")) {
                            WebViewLauncher.open(context, result, "");
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, including a null result_string, is printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开始扫码
     *
     * @param activity activity
     */
    public static void startScan(Activity activity) {
        PermissionUtils.requestPermissions(activity, new PermissionListener() {
            @Override
            public void accept() {
                super.accept();
                // Runs only on accept. No refuse override is given here.
                Intent intent = new Intent(activity, CaptureActivity.class);
                activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        }, Manifest.permission.CAMERA);
    }

}
