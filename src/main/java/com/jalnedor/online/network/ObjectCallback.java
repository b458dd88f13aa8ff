/*
 * Single-method callback that delivers one untyped Object, which receivers must cast.
 */
package com.jalnedor.online.network;

public interface ObjectCallback {
    void onResult(Object value);
}
