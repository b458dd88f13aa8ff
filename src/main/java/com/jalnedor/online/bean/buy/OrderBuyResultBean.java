/*
 * Holds the response to placing a purchase order: order and payment numbers, an int state, a
 * payment URL, a record id and a nested MapBean. All are exposed through plain getters and
 * setters.
 */
package com.jalnedor.online.bean.buy;

public class OrderBuyResultBean {

    private MapBean map;
    private String orderNo;
    private String payNo;
    private int state;
    private String paymentUrl;
    private String recordId;

    public MapBean getMap() {
        return map;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Returns 0 when no state was set, because the field is a primitive int.
     */
    public int getState() {
        return state;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Unlike the other strings, paymentUrl is printed without quotes. map is printed through
        // its own toString.
        return "OrderBuyResultBean{" +
                "orderNo='" + orderNo + '\'' +
                ", payNo='" + payNo + '\'' +
                ", state=" + state +
                ", paymentUrl=" + paymentUrl +
                ", recordId='" + recordId + '\'' +
                ", map=" + map +
                '}';
    }
}
