/*
 * Base RxJava 1 subscriber for the BaseResponse streams that the API interfaces return. onNext
 * saves any token the response carries, then calls onSuccess on the success code and handleResult
 * otherwise. handleResult logs out and opens LoginActivity for the failed or pending codes, then
 * calls checkCode. onError logs the throwable and, when checkCode reports failure, posts it to
 * CrashReport and shows toasts for network errors. Subclasses implement onSuccess and may override
 * handleResult or checkCode.
 */
package com.jalnedor.online.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.gy.library.BaseApplication;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.Logger;
import com.jalnedor.online.ui.login.LoginActivity;
import com.jalnedor.online.utils.UserManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

public abstract class DefaultObserver<T> extends Subscriber<T> {


    public static int SUCCESS_CODE = 1;
    public static int FAIL_CODE = 0;


    /**
     * Runs before the code check in onNext, so a token is stored even from a non-success response;
     * a null or empty token leaves the saved one untouched.
     */
    private void saveToken(T t) {
        if (t instanceof BaseResponse) {
            BaseResponse res = (BaseResponse) t;
            if (!TextUtils.isEmpty(res.token)) {
                UserManager.saveUserInfo(null, res.token);
                UserManager.registerPushId();
            }
        }
    }

    public void handleResult(BaseResponse result) {
        if (TextUtils.equals(ResultCode.CODE_FAILED, result.code)
                || TextUtils.equals(ResultCode.CODE_PENDING, result.code)) {
            // 退出登录并回到登录页
            UserManager.logout();
            ActivityStack.getInstance().startActivity(LoginActivity.class);
            ActivityStack.getInstance().finishAll();
        }
        // Runs for every non-success code, including right after the logout above; its return
        // value is ignored here.
        checkCode(result.code, result.msg);
    }


    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.logInfo("DefaultObservers---onError");
        if (e != null) {
            String msg = ("onError: " + e.getMessage());
            Logger.logError(msg);
            e.printStackTrace();
            // "0" is no success code, so checkCode returns FAIL_CODE and the error is reported
            // below, unless a subclass override returns SUCCESS_CODE.
            if (checkCode("0", msg) == FAIL_CODE) {
                Context appContext = BaseApplication.getContext();
                // Posted for every error that reaches this branch; throwables outside the branches
                // below get only this report and no toast.
                CrashReport.postCatchedException(e);
                // 无网络
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    // 没有可用网络
                    Toast.makeText(appContext, "没有可用网络", Toast.LENGTH_SHORT).show();
                } else if (e instanceof HttpException) {
                    // HttpException is Retrofit's error for a non-2xx HTTP status.
                    Toast.makeText(appContext, "网络异常", Toast.LENGTH_SHORT).show();
                    Logger.logInfo("onError: 网络异常:" + e.toString());
                } else if (e instanceof EOFException) {
                    Logger.logInfo("EOFException e=" + e.toString());
                } else if (e instanceof IOException) {
                    // Order matters: UnknownHostException, ConnectException and EOFException are
                    // all IOExceptions, so this general branch has to come last.
                    Logger.logInfo("IOException e=" + e.toString());
                }
            }
        } else {
            // With a null throwable nothing is shown or reported; this call only gives an
            // overriding checkCode a chance to react.
            checkCode("0", "");
        }
    }

    /**
     * 统一判断 code
     */
    public int checkCode(String code, String msg) {
        // Only the success code "10000" counts as success, as in onNext; a null code counts as
        // failure.
        if (!ResultCode.CODE_SUCCESS.equals(code)) {
            return FAIL_CODE;
        }
        return SUCCESS_CODE;
    }

    public abstract void onSuccess(T t);


    @Override
    public void onNext(T t) {
        Logger.logInfo("DefaultObservers---onNext");
        // Items that are not a BaseResponse are dropped, so neither onSuccess nor handleResult
        // runs for them.
        if (t instanceof BaseResponse) {
            saveToken(t);
            BaseResponse response = (BaseResponse) t;
            if (ResultCode.CODE_SUCCESS.equals(response.code)) {
                onSuccess(t);
            } else {
                handleResult(response);
            }
        }
    }
}
