/*
 * Message jumper that opens the live list screen; it ignores the message parameter, so every
 * message lands on the same list.
 */
package com.jalnedor.online.ui.message.report;

import android.content.Context;

import com.jalnedor.online.ui.message.MessageJumper;
import com.jalnedor.online.ui.mine.XiaoeLiveListActivity;

public class ReportDetailJumper implements MessageJumper {

    @Override
    public void jump(Context context, String param) {
        XiaoeLiveListActivity.start(context);
    }
}
