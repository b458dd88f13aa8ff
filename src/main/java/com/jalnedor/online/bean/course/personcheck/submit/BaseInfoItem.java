/*
 * Basic-info row of the check submission form. It holds member and profile values and reports
 * ITEM_BASE_INFO (1).
 */
package com.jalnedor.online.bean.course.personcheck.submit;

public class BaseInfoItem extends BasePersonCheckSubmitItem {
    public String memberNo;
    /**
     * Height, age and weight are kept as String, not numbers, so any arithmetic needs parsing
     * first.
     */
    public String
            cityId,//城市id
    provinceId,//省id
    height,//身高
    realName,//姓名
    age,//年龄
    weight,//体重
    profession;
    public String
            location;

    @Override
    public int getItemType() {
        return ITEM_BASE_INFO;
    }
}
