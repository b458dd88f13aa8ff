/*
 * Describes one purchasable balance product as shown by BuyBalanceAdapter: a numeric price and its
 * display string, an app-store product id, a creation time and a deleted flag. Every field is
 * reached through a plain getter and setter.
 */
package com.jalnedor.online.bean;

public class BuyBalancesBean {

    private int id;
    private int price;
    /**
     * The display form of the price; BuyBalanceAdapter reads this field, not price, for both price
     * labels.
     */
    private String priceStr;
    private String appStoreProductId;
    private String createTime;
    private boolean deleted;

    public String getAppStoreProductId() {
        return appStoreProductId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setAppStoreProductId(String appStoreProductId) {
        this.appStoreProductId = appStoreProductId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    /**
     * String fields are wrapped in single quotes while id, price and deleted appear bare, so a
     * null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "BuyBalancesBean{" +
                "id=" + id +
                ", price=" + price +
                ", priceStr='" + priceStr + '\'' +
                ", appStoreProductId='" + appStoreProductId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", deleted=" + deleted +
                '}';
    }
}
