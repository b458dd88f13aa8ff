/*
 * Grid cell base type for check-result lists: it defines three view-type codes and reports the
 * title code unless a subclass overrides getItemType.
 */
package com.jalnedor.online.bean.course.personcheck.result;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A multi-type adapter from the com.chad.library package reads getItemType to pick a layout for
 * each cell.
 */
public class BaseCheckResultGridItem implements MultiItemEntity {
    public static final int ITEM_TITLE=8;
    public static final int ITEM_CONTENT=9;
    public static final int ITEM_CONTENT_LAST=10;

    @Override
    public int getItemType() {
        return ITEM_TITLE;
    }
}
