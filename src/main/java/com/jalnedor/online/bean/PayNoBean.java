/*
 * Holds a single recharge number string with a getter and a setter.
 */
package com.jalnedor.online.bean;

public class PayNoBean {
    private String rechargeNo;

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }
}
