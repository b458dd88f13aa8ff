package com.jalnedor.online.callback;

import com.jalnedor.online.network.ValueCallback;

/**
 * A ValueCallback under the name the invoice screens use.
 */
public interface Callback extends ValueCallback {
}
