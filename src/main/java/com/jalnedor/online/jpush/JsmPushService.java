/*
 * Registers a JPush common service subclass that adds no behaviour of its own.
 */
package com.jalnedor.online.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光消息推送服务
 */
public class JsmPushService extends JCommonService {

    public JsmPushService() {
        super();
    }
}
