/*
 * Maps each material kind to its integer type code; compare a category's type with getType, since
 * ordinals start at zero, not one.
 */
package com.jalnedor.online.bean.course;

/**
 * Kind of a material category (MaterialCategoryBean.type): the course centre opens an article,
 * video, poster or camp-poster list for it.
 */
public enum MaterialType {
    Article(1),
    Video(2),
    Poster(3),
    Poster_1(4);

    private int type;

    MaterialType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
