/*
 * Share links for an invite record: a page URL, a QR code URL and a short text.
 */
package com.jalnedor.online.bean;

public class ShareUrlBean {

    public String inviteRecordId;
    public String shareQrCodeUrl;
    public String shareUrl;
    public String shortChainText;
    public boolean endYn;//分享课程是否已过期
}
