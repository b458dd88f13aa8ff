/*
 * Message jumper that opens the order detail screen in the mine package and forwards the message
 * parameter unchanged.
 */
package com.jalnedor.online.ui.message.order;

import android.content.Context;

import com.jalnedor.online.ui.message.MessageJumper;
import com.jalnedor.online.ui.mine.MyOrderDetailActivity;

public class LegacyJumper implements MessageJumper {

    @Override
    public void jump(Context context, String param) {
        MyOrderDetailActivity.start(context, param);
    }
}
