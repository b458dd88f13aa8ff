package com.jalnedor.online.ui.message;

import android.content.Context;

/**
 * Opens the page a message points to; param is the message's jumpId.
 */
public interface MessageJumper {

    void jump(Context context, String param);
}
