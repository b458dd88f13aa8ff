/*
 * Callback interface with two void methods, confirm and reset, that take no arguments.
 */
package com.jalnedor.online.network;

public interface ConfirmResetListener {
    void confirm();

    void reset();
}
