/*
 * Implementers write only update; the default onDone forwards to it, so they can be registered
 * wherever a VoidCallback is taken.
 */
package com.jalnedor.online.callback;

import com.jalnedor.online.network.VoidCallback;

/**
 * A page that reloads its content on request. It listens through EventDispatcher, whose action
 * (onDone) runs update.
 */
public interface IUpdate extends VoidCallback {
    void update();

    @Override
    default void onDone() {
        update();
    }
}
