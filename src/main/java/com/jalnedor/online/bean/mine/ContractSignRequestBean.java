/*
 * Carries the signer's identity and contact details, together with an order course id, for a
 * contract signing request.
 */
package com.jalnedor.online.bean.mine;

public class ContractSignRequestBean {
    public String orderCourseId;
    public String realName;
    public String address;
    public String idCardNo;
    public String mobile;
    public String email;
}
