/*
 * Retrofit callback that reads the raw response body as a string and passes it to onSuccess, or
 * reports to onError with type -2 for transport failures and -1 for errors while handling a
 * response. cancel sets a flag that makes any later onResponse return before logging or reading
 * the body.
 */
package com.jalnedor.online.network;

import android.text.TextUtils;

import com.gy.library.util.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseHttpCallback implements Callback<ResponseBody> {

    public abstract void onSuccess(String data);

    public abstract void onError(int type, String error);

    //是否取消处理请求回调
    private boolean canceled;

    public void cancel() {
        canceled = true;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
            onError(-2, t.getMessage());
        } else {
            onError(-2, "t == null");
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        //已取消则不处理回调
        if (canceled) {
            return;
        }
        Logger.logVerboseWithTag("HttpCallback", "=====response===>" + response.code());
        try {
            // string() consumes and closes the body, so it can be read only once. Retrofit gives a
            // null body for a non-2xx status, so such a response throws here and reaches the catch
            // as type -1.
            String responseBody = response.body().string();
            if (!TextUtils.isEmpty(responseBody) || response.isSuccessful()) {
                onSuccess(responseBody);
            } else {
                onError(-1, "请求失败，请稍后再试code=-2");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(-1, "请求失败，请稍后再试code=-1");
        }
    }

}
