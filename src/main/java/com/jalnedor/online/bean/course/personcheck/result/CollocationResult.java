/*
 * Collocation section of a check result: it holds three grid entries and a cloth count, and
 * reports ITEM_COLLOCATION (2).
 */
package com.jalnedor.online.bean.course.personcheck.result;

import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;

public class CollocationResult extends BasePersonCheckResult {
    //身材
    public PersonCheckGridItem bodyForm;
    //肥瘦
    public PersonCheckGridItem fatThin;
    //身高数据映射
    public PersonCheckGridItem heightData;



    /**
     * A primitive int, so it reads 0 until it is assigned.
     */
    public int clothCount ;

    @Override
    public int getItemType() {
        return ITEM_COLLOCATION;
    }



}
