/*
 * Body-form row of the submission list: a list of grid entries, reported as ITEM_BODY (4).
 */
package com.jalnedor.online.bean.course.personcheck.submit;

import java.util.List;

public class BodyItem extends BasePersonCheckSubmitItem{
    /**
     * Not initialized, so it stays null until assigned.
     */
    public List<PersonCheckGridItem> bodyFormItems;

    @Override
    public int getItemType() {
        return ITEM_BODY;
    }
}
