/*
 * Pairs a title with a list of result grids behind getters and setters.
 */
package com.jalnedor.online.bean.course.personcheck;

import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGrid;

import java.util.ArrayList;
import java.util.List;

public class MineCollocationBean {
    private String title;
    /**
     * Starts as an empty list so getList never returns null on a new instance, but setList accepts
     * null and stores the caller's list itself rather than a copy.
     */
    private List<CollocationResultGrid> list = new ArrayList<>();

    public List<CollocationResultGrid> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<CollocationResultGrid> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
