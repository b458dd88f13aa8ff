/*
 * Eye-color row of the submission list. Its entries sit in eyeShapeItems and it reports
 * ITEM_EYE_COLOR (5).
 */
package com.jalnedor.online.bean.course.personcheck.submit;

import java.util.List;

public class EyeColorItem extends BasePersonCheckSubmitItem {
    /**
     * Not initialized, so it stays null until assigned.
     */
    public List<PersonCheckGridItem> eyeShapeItems;

    @Override
    public int getItemType() {
        return ITEM_EYE_COLOR;
    }
}
