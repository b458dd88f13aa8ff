/*
 * Face-shape row of the submission list. It holds its grid entries and reports ITEM_FACE (2).
 */
package com.jalnedor.online.bean.course.personcheck.submit;

import java.util.List;

public class FaceShapeItem extends BasePersonCheckSubmitItem{
    /**
     * Not initialized, so it stays null until assigned.
     */
    public List<PersonCheckGridItem> faceShapeItems;

    @Override
    public int getItemType() {
        return ITEM_FACE;
    }
}
