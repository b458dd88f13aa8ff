/*
 * One page of chapters: total count, current maximum id, and the entries.
 */
package com.jalnedor.online.bean.course;

import java.io.Serializable;
import java.util.List;

public class ChapterListBean implements Serializable {
    public int length; // 总数
    public String maxId; // 当前最大id
    public List<ChapterBean> data;
}
