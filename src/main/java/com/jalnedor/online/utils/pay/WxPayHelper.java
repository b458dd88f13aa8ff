/*
 * pay gets a result code from payAnswer at once on the calling thread, then posts it to the main
 * looper. There onPayResult maps ERR_OK to onSucceed, ERR_USER_CANCEL to onCancel and any other
 * code to onFailure. payAnswer is static, so setPayAnswer changes the result for every helper
 * instance.
 */
package com.jalnedor.online.utils.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.jalnedor.online.utils.callback.PayCallback;

import java.util.HashMap;

/**
 * 微信支付：把订单的支付参数（appid、partnerid、prepayid、noncestr、timestamp、packagevalue、sign）
 * 交给微信，并把微信的支付结果转给 PayCallback。
 * <p>
 * No WeChat SDK is linked in this build. WeChat pay is stood in for by the answer below: it
 * answers unpaid, and only a test sets it to paid.
 */
public class WxPayHelper {
    /**
     * 微信支付结果码：成功、失败、用户取消
     */
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    /**
     * What the stand-in for WeChat pay does with the pay parameters it is handed; it answers with
     * a result code.
     */
    @VisibleForTesting
    public interface PayAnswer {
        int answer(HashMap<String, String> params);
    }

    private static PayAnswer payAnswer = params -> ERR_COMM;

    private final PayCallback callback;

    public WxPayHelper(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets what the stand-in for WeChat pay answers to the next payments.
     */
    @VisibleForTesting
    public static void setPayAnswer(int errCode) {
        // The lambda captures errCode, so every later pay gets that code until setPayAnswer is
        // called again.
        payAnswer = params -> errCode;
    }

    /**
     * Sets what the stand-in for WeChat pay does with the next payments: a test pays them there,
     * as the user would in WeChat, before the answer comes back.
     */
    @VisibleForTesting
    public static void setPayAnswer(PayAnswer answer) {
        payAnswer = answer;
    }

    /**
     * 调起微信支付，结果在主线程回调
     */
    public void pay(Context context, HashMap<String, String> params) {
        // The answer runs before anything is posted, so a PayAnswer that blocks holds up the
        // thread that called pay.
        final int errCode = payAnswer.answer(params);
        // The result is posted even when pay runs on the main thread, so the callback always
        // arrives after pay has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPayResult(errCode);
            }
        });
    }

    private void onPayResult(int errCode) {
        // With a null callback the answer still runs, but nothing is reported.
        if (callback == null) {
            return;
        }
        if (errCode == ERR_OK) {
            callback.onSucceed();
        } else if (errCode == ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onFailure();
        }
    }
}
