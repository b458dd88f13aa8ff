package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity: an item that tells a
 * BaseMultiItemQuickAdapter which row layout it takes.
 */
public interface MultiItemEntity {
    int getItemType();
}
