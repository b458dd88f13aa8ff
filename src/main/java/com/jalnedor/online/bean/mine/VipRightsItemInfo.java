/*
 * One VIP benefit entry with a title, an image and the course id it points to.
 */
package com.jalnedor.online.bean.mine;

public class VipRightsItemInfo {
    public String id;
    public String title;
    public String courseId;
    public String image;
}
