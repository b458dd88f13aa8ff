/*
 * Receives a request's result, with the server's numeric error code on failure.
 */
package com.gy.library.callback;

/**
 * 网络请求结果回调，失败时带上服务端返回的错误码
 *
 * @param <T> 响应类型，一般为 BaseResponse
 */
public interface CodeResponseCallback<T> {

    void onResponse(T response);

    void onFailure(int code, String msg);
}
