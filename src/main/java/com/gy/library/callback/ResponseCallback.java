/*
 * Receives a request's result; a failure carries only a message text.
 */
package com.gy.library.callback;

/**
 * 网络请求结果回调
 *
 * @param <T> 响应类型，一般为 BaseResponse
 */
public interface ResponseCallback<T> {

    void onResponse(T response);

    void onFailure(String msg);
}
