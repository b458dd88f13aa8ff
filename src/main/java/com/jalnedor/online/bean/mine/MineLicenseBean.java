/*
 * Holds one course certificate entry: image, course id, name, status text, certificate URL and a
 * time description.
 */
package com.jalnedor.online.bean.mine;

public class MineLicenseBean {

    public String imageUrl;
    public String courseId;
    public String name;
    public String statusDesc;
    public String certificateUrl;
    public String costTimeDesc;
}
