/*
 * Single-method callback that passes three ints in the order status, position, type.
 */
package com.jalnedor.online.network;

public interface TripleIntCallback {
    void onValuesChanged(int status, int postion, int type);
}
