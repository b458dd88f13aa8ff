/*
 * A tag with a name, a sort order, a deleted flag and an objectType int; HOME_OBJECT_TYPE defines
 * keys 1 and 2 under that field name.
 */
package com.jalnedor.online.bean;

public class HomeTypeBean {

    public int id;
    public String tagName;
    public int sort;
    public int objectType;
    public boolean deleted;

}
