/*
 * Callback whose one method takes no arguments and returns nothing.
 */
package com.jalnedor.online.network;

public interface VoidCallback {
    void onDone();
}
