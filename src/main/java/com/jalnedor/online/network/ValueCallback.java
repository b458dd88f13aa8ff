/*
 * Single-method callback that takes one untyped Object, which receivers cast as needed.
 */
package com.jalnedor.online.network;

public interface ValueCallback {
    void invoke(Object object);
}
