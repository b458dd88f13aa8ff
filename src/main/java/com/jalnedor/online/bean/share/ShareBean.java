/*
 * Plain holder with four public string fields and no logic, read straight from the reply.
 */
package com.jalnedor.online.bean.share;

/**
 * A share card from api/wechat/share/*: the link, its title and description, and the thumbnail
 * image shown with it.
 */
public class ShareBean {
    public String title;
    public String description;
    public String url;
    public String imgUrl;
}
