/*
 * Message jumper that opens the VIP center home screen and ignores the message parameter it is
 * given.
 */
package com.jalnedor.online.ui.message.report;

import android.content.Context;

import com.jalnedor.online.ui.message.MessageJumper;
import com.jalnedor.online.ui.mine.vip.VipCenterHomeActivity;

public class ReportJumper implements MessageJumper {

    @Override
    public void jump(Context context, String param) {
        VipCenterHomeActivity.start(context);
    }
}
