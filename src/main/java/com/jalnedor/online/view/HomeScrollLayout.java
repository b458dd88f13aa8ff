/*
 * Makes a ScrollView act as a nested-scrolling parent, so a header scrolls away before a scrolling
 * child moves. The scroll child must be a ViewGroup: onFinishInflate makes its first child topView
 * and its second bottomView, and onSizeChanged then reads topHeight. scrollTo keeps the offset
 * between 0 and topHeight. onMeasure stretches bottomView to this view's height, so the bottom
 * view fills the viewport once the header is gone. An enclosing PullDownView is disabled while a
 * nested scroll starts away from the top, and re-enabled when it stops.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gy.library.widget.PullDownView;

/**
 * 首页嵌套滚动的ScrollView
 */
public class HomeScrollLayout extends ScrollView implements NestedScrollingParent2 {
    private NestedScrollingParentHelper parentHelper;
    private View topView;
    private View bottomView;
    /**
     * Measured height of topView, which is the largest offset scrollTo allows.
     */
    private int topHeight;
    /**
     * Set only when the direct parent is a PullDownView.
     */
    private PullDownView pullDownView;
    ScrollChangeCallback scrollListener;

    public HomeScrollLayout(Context context) {
        this(context, null);
    }

    public HomeScrollLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * 返回当前嵌套滚动的方向
     */
    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * 让底部View的高度与本布局一致
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass gives this view's height. bottomView's params are then set to that
        // height, and a second pass measures the children with it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bottomView != null) {
            ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
            layoutParams.height = getMeasuredHeight();
            bottomView.setLayoutParams(layoutParams);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 嵌套滚动准备滚动
     *
     * @param target   触发嵌套滚动的子View
     * @param dx       水平滚动 距离（一般不使用）
     * @param dy       垂直滚动 距离
     * @param consumed 本布局消费的滚动距离
     * @param type     触发 嵌套滑动 的类型
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        //本布局可以向上滚动
        boolean bottomUp = dy > 0 && getScrollY() < topHeight;

        //本布局可以向下滚动
        boolean topDown = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1)
                && !bottomView.canScrollVertically(-1);  //本布局可以向下滚动，前提是 嵌套子View 不能向下滚动

        // Upward scroll is taken while the header is still partly visible; downward scroll only
        // when neither the target nor bottomView can move up. The whole dy is reported as consumed
        // even when scrollTo clamps it. At scrollY 280 with topHeight 300, dy 50 moves only 20 but
        // consumed[1] is 50, so the child gets none.
        if (bottomUp || topDown) {
            scrollBy(0, dy);
            //消费滚动距离
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //判断嵌套的子view是recyclerview
        if (target instanceof RecyclerView) {
            //本布局已在顶部且没有向上未消费的距离
            if (getScrollY() <= 0 && dyUnconsumed <= 0) {
                //停止child滚动
                ((RecyclerView) target).stopScroll();
            }
            //RecyclerView的显示范围+滚动偏移 >= RecyclerView的滚动总范围，即已到底部
            final boolean alreadyAtBottom = ((RecyclerView) target).computeVerticalScrollExtent()
                    + ((RecyclerView) target).computeVerticalScrollOffset()
                    >= ((RecyclerView) target).computeVerticalScrollRange();
            if (alreadyAtBottom) {
                ((RecyclerView) target).stopScroll();
            }

        }
        //顶部View还有未消费的向上滚动距离
        boolean bottomUp = dyUnconsumed > 0 && target == topView;

        //本布局自己再次滚动,子view不滚动
        if (bottomUp) {
            // Upward distance the header view could not use moves this layout instead, still
            // capped at topHeight by scrollTo.
            scrollBy(0, dyUnconsumed);
        }
    }

    /**
     * 接受嵌套滑动的发起
     *
     * @param axes 代表 按照那个方向
     * @param type 触发 嵌套滑动 的类型
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // The helper records the accepted axes that getNestedScrollAxes returns.
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    /**
     * @param left    当前 x 轴 滚动的距离
     * @param top     当前 y 轴 滚动的距离
     * @param oldLeft 更新前的 x 轴 滚动的距离
     * @param oldTop  更新前的 y 轴 滚动的距离
     */
    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }

    /**
     * 发生滚动的嵌套View 在xml中添加后触发执行
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a ViewGroup; with fewer than two children in it, topView or
        // bottomView stays null.
        ViewGroup parentLayout = (ViewGroup) getChildAt(0);

        if (parentLayout.getChildCount() > 0) {
            topView = parentLayout.getChildAt(0);
        }

        if (parentLayout.getChildCount() > 1) {
            bottomView = parentLayout.getChildAt(1);
        }
    }

    /**
     * 布局发生变更后触发执行，等 onFinishInflate 执行后执行
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (topView != null) {
            // Read here, after layout has given topView its measured height. Until then topHeight
            // is 0, so scrollTo pins the offset at 0.
            topHeight = topView.getMeasuredHeight();
        }
        if (pullDownView == null && getParent() != null && getParent() instanceof PullDownView) {
            pullDownView = (PullDownView) getParent();
        }
    }

    /**
     * 开始嵌套滚动时的 回调 ，在 嵌套滑动 流程中第一个回调
     * nestedScrollAxes 发生 嵌套 的 滚动坐标
     * target 是谁触发了 嵌套滑动
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        topView.stopNestedScroll();	//停止子View上一次的嵌套滚动
        bottomView.stopNestedScroll();
        //只处理垂直方向的嵌套滚动
        boolean accept = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (accept) {
            // Refresh is disabled only when a vertical nested scroll starts with this view
            // scrolled away from the top; onStopNestedScroll enables it again.
            if (pullDownView != null && getScrollY() != 0) {
                pullDownView.setEnable(false);//避免下拉刷新与此Scrollview竞争处理
            }
        }
        return accept;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (pullDownView != null) {
            // Re-enabled whenever a nested scroll ends, whether or not it was disabled at the
            // start.
            pullDownView.setEnable(true);
        }
        // 在 嵌套滑动 流程的最后一个回调
        parentHelper.onStopNestedScroll(target, type);
    }

    /**
     * 限制滚动范围在0到顶部View高度之间
     */
    @Override
    public void scrollTo(int x, int y) {
        // Every scroll that goes through scrollTo, including View's scrollBy, is clamped here. A y
        // of 500 with topHeight 300 becomes 300, and a y of -20 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > topHeight) {
            y = topHeight;
        }
        super.scrollTo(x, y);
    }

    /**
     * Takes this class's own ScrollChangeCallback type, so it overloads View's listener setter
     * rather than replacing it.
     */
    public void setOnScrollChangeListener(ScrollChangeCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollChangeCallback {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
