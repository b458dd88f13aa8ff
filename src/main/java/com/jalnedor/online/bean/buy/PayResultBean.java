/*
 * Public-field holder for a payment's number, amount, status and MapBean.
 */
package com.jalnedor.online.bean.buy;

public class PayResultBean {

    public String payNo;
    public int amount;
    public int status;
    public MapBean map;

}
