/*
 * Holds the status codes compared against server responses. They are strings, so compare them with
 * equals, not ==.
 */
package com.jalnedor.online.api;

/**
 * 功能描述：返回码
 */
public class ResultCode {
    public static final String CODE_SUCCESS = "10000";

    public static final String CODE_ACCOUNT_ERROR = "10001";

    public static final String CODE_NO_LOGIN = "10018";
    public static final String CODE_FORCE_LOGOUT = "50001";
    public static String CODE_PENDING = "20001";
    public static String CODE_FAILED = "10005";
}
