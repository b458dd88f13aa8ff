/*
 * Holds one course search hit with id, value, name, level name, tip texts, image and a state
 * string.
 */
package com.jalnedor.online.bean.mine;

import java.io.Serializable;

public class CourseSearchResultBean implements Serializable {
    public String id;
    public String value;
    public String name;
    public String levelName;
    public String tipsValue;
    public String imageUrl;
    public String tipsMessage;
    public String state;//类型
}
