/*
 * Grid entry used by both the submission rows and the result sections. It always reports
 * ITEM_CONTENT (9), a code taken from the result grid base.
 */
package com.jalnedor.online.bean.course.personcheck.submit;

import com.jalnedor.online.bean.course.personcheck.result.BaseCheckResultGridItem;

public class PersonCheckGridItem extends BaseCheckResultGridItem {

    /**
     * Object-typed fields keep whatever value type is assigned, so readers must cast them.
     */
    public Object
            baseKey,
    items,
    map,
    parentName,
    parentMinValue,
    parentMaxValue;

    /**
     * Primitive ints default to 0, so an unset range reads as 0 to 0.
     */
    public int
            baseType,//脸型类型
    maxValue,
    minValue;
    public String
            baseDesc,//脸型细分介绍
    baseUrl,//脸型url
    createTime,//创建时间
    id,//脸型id
    parentId,
    title;

    @Override
    public int getItemType() {
        return ITEM_CONTENT;
    }
}
