/*
 * Holds an address as four plain strings: province, city, county and a detail line.
 */
package com.jalnedor.online.bean;

public class AddressInfo {
    public String province;
    public String city;
    public String county;
    public String detail;
}
