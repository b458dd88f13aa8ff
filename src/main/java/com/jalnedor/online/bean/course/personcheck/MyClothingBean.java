/*
 * Holds a member's clothing results with diagnosis and purchase flags.
 */
package com.jalnedor.online.bean.course.personcheck;

public class MyClothingBean {

    public String id;
    public String memberNo;
    public ClothsItem cloths;
    public boolean diagnoseYn;
    public boolean buyYn;

}
