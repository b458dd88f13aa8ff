/*
 * Holds one page of items of type T with a maxId and a length; whole-object serialization also
 * needs the stored items to be serializable.
 */
package com.jalnedor.online.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 带游标的列表分页bean
 */
public class BaseListBean<T> implements Serializable {

    public String maxId;
    public int length;
    public List<T> data;
}
