/*
 * Hair-style section of a check result. It holds the face-shape grid entry and a hair count, and
 * reports ITEM_HAIR_STYLE (0) as its view type.
 */
package com.jalnedor.online.bean.course.personcheck.result;

import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;

//发型（直接总结 检测点名称 + 检测点说明）
public class HairStyleResult extends BasePersonCheckResult {
    //脸型
    public PersonCheckGridItem faceShape;

    /**
     * Primitive int that reads 0 until it is assigned.
     */
    public int hairCount;

    @Override
    public int getItemType() {
        return ITEM_HAIR_STYLE;
    }
}
