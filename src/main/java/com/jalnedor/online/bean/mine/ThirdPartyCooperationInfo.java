/*
 * Holds one cooperation application with its text and image, and invite and audit states each kept
 * as a code plus a display name.
 */
package com.jalnedor.online.bean.mine;

public class ThirdPartyCooperationInfo {
    public String id;
    public String applyInfo;
    public String applyImgUrl;
    public int applyType;
    public String alliancePartnerMerchants;
    public int inviteStatus;
    public String inviteStatusName;
    public int auditStatus;
    public String auditStatusName;
}
