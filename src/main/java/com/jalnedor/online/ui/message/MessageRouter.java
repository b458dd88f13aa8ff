package com.jalnedor.online.ui.message;

import android.content.Context;

import com.jalnedor.online.bean.message.MessageBean;
import com.jalnedor.online.bean.message.MessageType;
import com.jalnedor.online.ui.message.exam.ModifyExamUserInfoActivity;
import com.jalnedor.online.ui.message.notice.NoticeMsgDetailActivity;
import com.jalnedor.online.ui.message.order.CurrentJumper;
import com.jalnedor.online.ui.message.order.LegacyJumper;
import com.jalnedor.online.ui.message.report.ReportDetailJumper;
import com.jalnedor.online.ui.message.report.ReportJumper;
import com.jalnedor.online.ui.message.session_change.SessionChangeJumper;
import com.jalnedor.online.ui.message.sign.SignDetailJumper;
import com.jalnedor.online.ui.message.sign.SignJumper;

/**
 * 消息路由：按消息的 jumpType 打开对应页面，jumpId 作为页面参数
 */
public class MessageRouter {

    public static final int JUMP_NONE = 0;
    public static final int JUMP_ORDER = 1; // 订单详情，jumpTypeNew 为学员订单
    public static final int JUMP_SIGN_DETAIL = 2; // 约课详情
    public static final int JUMP_SIGN = 3; // 约课
    public static final int JUMP_SESSION_CHANGE = 4; // 场次信息变更
    public static final int JUMP_REPORT = 5; // 会员中心
    public static final int JUMP_REPORT_DETAIL = 6; // 直播列表
    public static final int JUMP_EXAM = 7; // 考试信息完善，消息内容为修改提示

    private static MessageJumper getJumper(MessageBean message) {
        switch (message.jumpType) {
            case JUMP_ORDER:
                return message.jumpTypeNew ? new CurrentJumper() : new LegacyJumper();
            case JUMP_SIGN_DETAIL:
                return new SignDetailJumper();
            case JUMP_SIGN:
                return new SignJumper();
            case JUMP_SESSION_CHANGE:
                return new SessionChangeJumper();
            case JUMP_REPORT:
                return new ReportJumper();
            case JUMP_REPORT_DETAIL:
                return new ReportDetailJumper();
            default:
                return null;
        }
    }

    /**
     * 路由到消息的目标页面；无跳转的公告打开公告详情
     *
     * @return 消息没有可打开的页面时为 false
     */
    public static boolean route(Context context, MessageBean message) {
        if (message == null) {
            return false;
        }
        if (message.jumpType == JUMP_EXAM) {
            // 参数在 Kotlin 一侧不可为空
            ModifyExamUserInfoActivity.start(context, message.jumpId == null ? "" : message.jumpId,
                    message.content == null ? "" : message.content);
            return true;
        }
        MessageJumper jumper = getJumper(message);
        if (jumper != null) {
            jumper.jump(context, message.jumpId);
            return true;
        }
        if (message.msgType == MessageType.NOTICE.type) {
            NoticeMsgDetailActivity.start(context, message);
            return true;
        }
        return false;
    }
}
