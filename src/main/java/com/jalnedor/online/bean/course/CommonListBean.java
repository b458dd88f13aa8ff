/*
 * Generic page of items of type T, with a total count and the current maximum id.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;
import java.util.List;

public class CommonListBean<T> implements Serializable {
    public int length; // 总数
    public String maxId; // 当前最大id
    public List<T> data;
}
