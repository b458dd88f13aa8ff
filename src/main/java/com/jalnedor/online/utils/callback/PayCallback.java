/*
 * WxPayHelper calls exactly one of these per payment, on the main thread.
 */
package com.jalnedor.online.utils.callback;

/**
 * Outcome of a payment, reported by whichever pay channel ran it.
 */
public interface PayCallback {
    void onSucceed();

    void onFailure();

    void onCancel();
}
