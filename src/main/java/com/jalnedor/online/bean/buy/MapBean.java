/*
 * Holds the fields of one WeChat app pay request, filled from the server reply. There are no
 * setters and every field is private, so after parsing the values can only be read, and they reach
 * the pay call exactly as the server signed them. Changing any value on the app side would break
 * the server's signature.
 */
package com.jalnedor.online.bean.buy;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters of an order, as the server signs them; MoneyUtils hands them to the pay
 * call unchanged. "package" is a Java keyword, so that key is read into packageX.
 */
public class MapBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Prints every field, sign included, so the output holds the complete signed request.
        return "MapBean{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packageX='" + packageX + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
