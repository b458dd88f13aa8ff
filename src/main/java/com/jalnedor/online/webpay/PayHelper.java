/*
 * Starts a paid punch order. choosePayStyle shows a PayWayDialog, and the style the user picks is
 * passed to requestPay, which sends the order through OrderApi. If the server returns
 * CODE_SUCCESS, the result goes either straight to the caller's PayCallback or on to the WeChat
 * payment flow. Any other code, or a request failure, only shows the message in a toast.
 */
package com.jalnedor.online.webpay;

import android.content.Context;
import android.text.TextUtils;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.OrderApi;
import com.jalnedor.online.bean.buy.PayResultBean;
import com.jalnedor.online.bean.course.PayStyle;
import com.jalnedor.online.utils.MoneyUtils;
import com.jalnedor.online.utils.callback.PayCallback;
import com.jalnedor.online.view.dialog.PayWayDialog;

public class PayHelper {

    // 选择支付方式
    public static void choosePayStyle(Context context, String punchId, int amount, PayCallback callback) {
        // Nothing is requested until the user picks a style, so closing the dialog without
        // choosing leaves the callback uncalled.
        PayWayDialog payWayDialog = new PayWayDialog(context);
        payWayDialog.setListener(new PayWayDialog.PayStyleListener() {
            @Override
            public void onPayStyleSelected(PayStyle style) {
                requestPay(context, punchId, amount, style, callback);
            }
        });
        payWayDialog.show();
    }

    private static void requestPay(Context context, String punchId, int amount, PayStyle style, PayCallback callback) {
        OrderApi orderApi = new OrderApi();
        orderApi.payPunch(punchId, amount, style, new ResponseCallback<BaseResponse<PayResultBean>>() {
            @Override
            public void onResponse(BaseResponse<PayResultBean> result) {
                // Only CODE_SUCCESS continues; otherwise the server's msg is toasted and the
                // callback is not invoked.
                if (TextUtils.equals(result.code, ResultCode.CODE_SUCCESS)) {
                    PayResultBean payResultBean = result.data;
                    // A balance payment that the server reports with status 1 is finished, so
                    // onSucceed is called and the WeChat step is skipped. Any other successful
                    // result, including a balance result with a different status, goes on to the
                    // block below.
                    if (style == PayStyle.BALANCE) {
                        if (payResultBean != null && payResultBean.status == 1) {
                            callback.onSucceed();
                            return;
                        }
                    }
                    // With a null data payload nothing further happens and the callback gets no
                    // result; otherwise the server's map is given to startWechatPay, which
                    // receives the same callback.
                    if (payResultBean != null) {
                        MoneyUtils.startWechatPay(context, payResultBean.map, callback);
                    }
                } else {
                    ToastUtil.showLongToast(context, result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showLongToast(context, error);
            }
        });
    }
}
