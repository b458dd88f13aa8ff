/*
 * One gift entry with an id, a name and an image, as listed in CheckInSuccessBean.giftList.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;

public class CheckGift implements Serializable {

    public String id;
    public String name;
    public String giftImg;
}
