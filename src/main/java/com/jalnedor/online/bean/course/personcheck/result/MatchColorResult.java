/*
 * Color-matching section of a check result: eye and skin grid entries, a FitColorMap and a count,
 * reported as ITEM_MATCH_COLOR (1).
 */
package com.jalnedor.online.bean.course.personcheck.result;

import com.jalnedor.online.bean.course.personcheck.FitColorMap;
import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;

//匹配色彩
public class MatchColorResult extends BasePersonCheckResult {
    //眼睛
    public PersonCheckGridItem eyeColor;
    //肤色
    public PersonCheckGridItem skinColor;
    //适合颜色
    public FitColorMap fitColorMap;

    /**
     * Stored on its own and not derived from fitColorMap here, so it must be kept in step with the
     * map by whoever sets it.
     */
    public int fitColorCount;


    @Override
    public int getItemType() {
        return ITEM_MATCH_COLOR;
    }
}
