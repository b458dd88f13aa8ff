/*
 * Maps two coupon states to int codes: EFFECT is 0 and UNEFFECT is 1.
 */
package com.jalnedor.online.bean.mine;

public enum CouponStatus {
    EFFECT(0),
    UNEFFECT(1);
    public int status;
    CouponStatus(int status){
        this.status=status;
    }
}
