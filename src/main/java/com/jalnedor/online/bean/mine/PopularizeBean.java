/*
 * Read-only holder for one promoted item as the server sends it. Every field is a string,
 * including createTime and sellPriceStr, so the price is kept as text rather than as a number.
 */
package com.jalnedor.online.bean.mine;

/**
 * One promoted item (course, article or short video) in the promotion list.
 */
public class PopularizeBean {

    private String id;
    private String title;
    private String description;
    private String imageUrl;
    private String createTime;
    private String sellPriceStr;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSellPriceStr() {
        return sellPriceStr;
    }
}
