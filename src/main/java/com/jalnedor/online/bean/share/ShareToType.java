package com.jalnedor.online.bean.share;

/**
 * Share targets; the declaration order fixes ordinal(), so reordering changes any stored or
 * switched ordinal.
 */
public enum ShareToType {

    /**
     * 微信好友
     */
    WX,

    /**
     * 朋友圈
     */
    WX_PYQ,

    /**
     * 微博
     */
    WEIBO,

    /**
     * qq
     */
    QQ,

    /**
     * qq空间
     */
    QQ_ZONE
}
