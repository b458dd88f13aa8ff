/*
 * Base row type for the person-check submission list. It defines six view-type codes, 0 to 5, and
 * reports the header code unless a subclass overrides it.
 */
package com.jalnedor.online.bean.course.personcheck.submit;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BasePersonCheckSubmitItem implements MultiItemEntity {
    /**
     * Values 0 to 2 overlap the section codes in BasePersonCheckResult.
     */
    public static final int ITEM_HEADER=0;
    public static final int ITEM_BASE_INFO=1;
    public static final int ITEM_FACE = 2;
    public static final int ITEM_FACE_COLOR=3;
    public static final int ITEM_BODY =4;
    public static final int ITEM_EYE_COLOR = 5;


    @Override
    public int getItemType() {
        return ITEM_HEADER;
    }
}
