/*
 * Public fields let a JSON converter fill them by name; code is kept as a string.
 */
package com.gy.library.http;

/**
 * The envelope of every answer of the app's backend: {"code", "msg", "data", "token"}.
 * "10000" is success (see api.ResultCode).
 */
public class BaseResponse<T> {
    public String code;
    public String msg;
    public T data;
    public String token;
}
