/*
 * Holds the four values sent when passing an order's ticket to a receiver.
 */
package com.jalnedor.online.bean.mine;

public class SendTicketRequest {

    public String cityId;
    public String orderNo;
    public String receiveMobile;
    public String receiveRealName;
}
