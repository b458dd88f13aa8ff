/*
 * Provides one shared helper that asks the server for a QR code value and shows it in a
 * QrCodeDialog. Each checkActivation call creates the API object on first use, shows a loading
 * dialog, and starts the request. The response callback closes the loading dialog and then either
 * shows the QR dialog or a long toast. The failure callback also closes the loading dialog and
 * then shows the failure message as a toast.
 */
package com.jalnedor.online.ui.course.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.widget.LoadingDialog;
import com.gy.library.util.ToastUtil;
import com.gy.library.http.BaseResponse;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OnlineApi;
import com.jalnedor.online.view.dialog.QrCodeDialog;

/**
 * @Describe 课程相关的弹窗帮助类
 */
public class CourseDialogHelper {
    private static CourseDialogHelper instance;
    private OnlineApi api;

    private CourseDialogHelper() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CourseDialogHelper getInstance() {
        if (instance == null) {
            synchronized (CourseDialogHelper.class) {
                if (instance == null) {
                    instance = new CourseDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 请求数据，成功后展示弹窗，失败时提示
     */
    public void checkActivation(final Context context) {
        // Created on first use and reused by every later call on the shared instance.
        if (api == null) {
            api = new OnlineApi();
        }
        // A new loading dialog is made per call, and each of the two callback paths dismisses it
        // before doing anything else.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        api.getDiagCustQrCodeUrlByMemberNo(new ResponseCallback<BaseResponse<String>>() {
            @Override
            public void onResponse(BaseResponse<String> data) {
                loadingDialog.dismiss();
                // TextUtils.equals is null-safe, so a null or any non-success code takes the toast
                // branch instead of throwing.
                if (TextUtils.equals(ResultCode.CODE_SUCCESS, data.code)) {
                    QrCodeDialog dialog = new QrCodeDialog(context);
                    // On success, data.data carries the value that is encoded into the QR code.
                    dialog.setQrCodeContent(data.data);
                    dialog.show();
                } else {
                    ToastUtil.showLongToast(context, data.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.dismiss();
                // The failure message comes from the request layer, not from a server response
                // body.
                ToastUtil.showLongToast(context, message);
            }
        });
    }
}
