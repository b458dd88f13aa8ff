/*
 * Skin-color row of the submission list. Its grid entries sit in skinColorItems and its view type
 * is ITEM_FACE_COLOR (3).
 */
package com.jalnedor.online.bean.course.personcheck.submit;

import java.util.List;

public class SkinColorItem extends BasePersonCheckSubmitItem{
    /**
     * Not initialized, so it stays null until assigned.
     */
    public List<PersonCheckGridItem> skinColorItems;

    @Override
    public int getItemType() {
        return ITEM_FACE_COLOR;
    }
}
