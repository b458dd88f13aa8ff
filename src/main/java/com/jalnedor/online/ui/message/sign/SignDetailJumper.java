/*
 * Opens the sign-up success detail screen and passes the message parameter along as the id that
 * screen loads.
 */
package com.jalnedor.online.ui.message.sign;

import android.content.Context;

import com.jalnedor.online.ui.message.MessageJumper;

/**
 * 约课详情跳转
 */
public class SignDetailJumper implements MessageJumper {

    @Override
    public void jump(Context context, String param) {
        SignUpSuccessMessageActivity.start(context, param);
    }
}
