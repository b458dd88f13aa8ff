/*
 * Message jumper that opens the student order detail screen and passes the message parameter
 * through unchanged as its argument.
 */
package com.jalnedor.online.ui.message.order;

import android.content.Context;

import com.jalnedor.online.ui.message.MessageJumper;
import com.jalnedor.online.ui.mine.StudentOrderDetailActivity;

/**
 * 跳转 -> 学员订单详情
 */
public class CurrentJumper implements MessageJumper {

    @Override
    public void jump(Context context, String param) {
        StudentOrderDetailActivity.start(context, param);
    }
}
