/*
 * Holds three lists of grid items named ACOLOR, BCOLOR and COLOR; each is null until assigned.
 */
package com.jalnedor.online.bean.course.personcheck;

import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckGridItem;

import java.util.List;

public class FitColorMap {
    public List<PersonCheckGridItem> ACOLOR;
    public List<PersonCheckGridItem> BCOLOR;
    public List<PersonCheckGridItem> COLOR;
}
