/*
 * A region tree node: id and parentId link the levels, children nests further CityBean nodes, and
 * checked marks a selection.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {
    public String id;
    public String name;
    public String parentId;
    public String label;
    public String value;
    public boolean checked;//记录是否选中过
    public List<CityBean> children;
}
