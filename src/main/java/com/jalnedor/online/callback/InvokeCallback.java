package com.jalnedor.online.callback;

import com.jalnedor.online.network.ValueCallback;

/**
 * A ValueCallback under the name the filter dialogs' callers use.
 */
public interface InvokeCallback extends ValueCallback {
}
