/*
 * Pairs a numeric contract status code with a URL string.
 */
package com.jalnedor.online.bean.mine;

public class ContractStateBean {
    public int contractStatus;
    public String url;
}
