/*
 * Watches a RecyclerView's scroll state and calls the abstract onLoadMore once scrolling has come
 * to rest with the last adapter position visible. It handles LinearLayoutManager, which
 * GridLayoutManager extends, and StaggeredGridLayoutManager. On each state change it caches the
 * manager in a field and reads the item count and last visible position from it.
 */
package com.jalnedor.online.adapter.loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 类功能:
 * 底部自动加载更多滚动监听器
 */
abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 最后一个可见条目的位置
     */
    private int lastVisiblePosition;
    private int totalItemCount;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Last visible position of each span, refilled on each state change for a staggered manager.
     */
    private int[] lastPositions;

    /**
     * 当触发加载更多事件时回调
     */
    public abstract void onLoadMore();
    /**
     * 该方法会在列表状态改变时回调
     * <p>
     * 列表有3种状态: dragging, settling, and idle.<br/>
     * 可以通过{@link RecyclerView#getScrollState()}获得当前列表状态/
     * </p>
     *
     * @param recyclerView RecyclerView
     * @param newState     当前状态
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Passing null makes the manager allocate an array with one entry per span.
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        }

        // 当前显示的子视图个数
        int visibleItemCount = recyclerView.getChildCount();

        if (null != linearLayoutManager) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (null != staggeredLayoutManager) {
            totalItemCount = staggeredLayoutManager.getItemCount();
            // The largest last visible position across all spans is compared with the last
            // adapter position.
            lastVisiblePosition = lastPositions[0];
            for (int position : lastPositions) {
                lastVisiblePosition = Math.max(lastVisiblePosition, position);
            }
        }

        // 判断是否需要加载更多 当RecyclerView不是在滚动时触发onLoadMore
        if (visibleItemCount > 0 && (totalItemCount - 1) == lastVisiblePosition && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // Fires only when at least one child is shown, the state is idle and the last visible
            // position equals count - 1. With 21 items it needs position 20, which is the footer
            // when the adapter adds one.
            onLoadMore();
        }
    }
}
