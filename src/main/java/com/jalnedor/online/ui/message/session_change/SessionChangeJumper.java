/*
 * Hands the message parameter to the session info change screen, which uses it as the session id
 * to load.
 */
package com.jalnedor.online.ui.message.session_change;

import android.content.Context;

import com.jalnedor.online.ui.message.MessageJumper;

/**
 * 场次变更跳转器
 */
public class SessionChangeJumper implements MessageJumper {

    @Override
    public void jump(Context context, String param) {
        SessionInfoChangeMessageActivity.start(context, param);
    }
}
