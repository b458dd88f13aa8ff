/*
 * The top node of the region tree, with the same fields as CityBean and children holding its
 * cities. toString prints children through List.toString, so each CityBean appears in Object's
 * default form, because CityBean does not override toString.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {
    public String id;
    public String name;
    public String parentId;
    public String label;
    public String value;
    public boolean checked;//记录是否选中过
    public List<CityBean> children;

    @Override
    public String toString() {
        return "ProvinceBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", parentId='" + parentId + '\'' +
                ", label='" + label + '\'' +
                ", value='" + value + '\'' +
                ", checked=" + checked +
                ", children=" + children +
                '}';
    }
}
