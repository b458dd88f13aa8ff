/*
 * Content cell of a collocation result grid. It keeps its view type in a mutable field, so one
 * class can draw as more than one kind of grid cell.
 */
package com.jalnedor.online.bean.course.personcheck.result;

public class CollocationResultGrid extends BaseCheckResultGridItem {
    /**
     * Defaults to ITEM_CONTENT (9). setItemType can switch it, for example to ITEM_CONTENT_LAST
     * (10), and nothing checks the value.
     */
    private int itemType = ITEM_CONTENT;
    /**
     * Typed as Object, so these fields accept any value type.
     */
    public Object
            describe,//描述
    fsId,//肥瘦code
    fsName,//肥瘦name
    gzId,
    gzName,
    psId,
    psName,
    state,//状态
    txId,
    txName;
    public String
            id,//物品id
    imgUrl,//物品图片
    name,//物品名称
    season,//季节
    seasonId,//季节id
    stateName,//状态
    type,//物品类型
    typeName//物品类型名称
    ;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
