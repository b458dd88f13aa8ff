/*
 * Holds one coupon record with its order and course links, validity dates and amounts, and
 * implements Serializable so it can be written with Java serialization.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class CouponBean implements Serializable{

    public String id;
    public String couponId;
    public String nickname;
    public String orderNo;
    public String orderAmount;
    public String realAmount;
    public String payableAmount;
    public String status;
    public String statusName;
    public String courseName;
    public String courseId;
    public String remark;
    public String startDate;
    public String endDate;
    public String title;
    public int quality;
    public String tradeTime;
    public String unpaidAmount;
    /**
     * Both an int cost and a separate string costStr are stored; this class does not derive one
     * from the other.
     */
    public int cost;
    public String costStr;
    public boolean giftCoupon;
}
