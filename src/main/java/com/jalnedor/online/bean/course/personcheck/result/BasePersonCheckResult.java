/*
 * Base type for the three check-result sections. Each section holds a list of grid cells and
 * reports the hair-style code as its view type unless a subclass overrides it.
 */
package com.jalnedor.online.bean.course.personcheck.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class BasePersonCheckResult implements MultiItemEntity {
    public static final int ITEM_HAIR_STYLE=0;
    public static final int ITEM_MATCH_COLOR =1;
    public static final int ITEM_COLLOCATION=2;


    /**
     * Starts as an empty list rather than null, so callers can add to it or loop over it before
     * any setList call.
     */
    protected List<BaseCheckResultGridItem> list =new ArrayList<>();

    public List<BaseCheckResultGridItem> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show here.
     */
    public void setList(List<BaseCheckResultGridItem> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return ITEM_HAIR_STYLE;
    }
}
