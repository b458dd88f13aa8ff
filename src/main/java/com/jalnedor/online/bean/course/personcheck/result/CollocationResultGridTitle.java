/*
 * Title cell of a result grid: a text heading that always reports ITEM_TITLE (8).
 */
package com.jalnedor.online.bean.course.personcheck.result;

public class CollocationResultGridTitle extends BaseCheckResultGridItem {
    public String title  ;

    @Override
    public int getItemType() {
        return ITEM_TITLE;
    }

}
