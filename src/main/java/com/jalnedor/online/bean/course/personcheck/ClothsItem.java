/*
 * Groups result grids into six public lists, three named by season and three by letter; each list
 * stays null unless assigned.
 */
package com.jalnedor.online.bean.course.personcheck;

import com.jalnedor.online.bean.course.personcheck.result.CollocationResultGrid;

import java.util.List;

public class ClothsItem {
    public List<CollocationResultGrid> SPRING;
    public List<CollocationResultGrid> SUMMER;
    public List<CollocationResultGrid> WINTER;

    public List<CollocationResultGrid> A;
    public List<CollocationResultGrid> B;
    public List<CollocationResultGrid> C;
}
