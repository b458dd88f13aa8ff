/*
 * A vertical LinearLayout that puts a text header above its own children and parks it above the
 * top edge with a negative top margin. Touch handling takes a downward drag only once no
 * descendant can scroll up. It then moves the header down by half the finger travel. On release it
 * either starts a refresh or hides the header again. The running flag is set by start and cleared
 * by stop, and all pull handling is off while it is set; refreshComplete stores the date shown
 * under the pull hint on the next drag.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新容器：内容已在顶部时下拉露出头部，拉过头部高度后松手开始刷新（回调 UpdateHandle.onUpdate），
 * 刷新结束时调用 refreshComplete 收起头部并记下更新时间。
 */
public class PullDownView extends LinearLayout implements DateRefresher {
    private static final int HEADER_HEIGHT_DP = 50;

    private final TextView headerView;
    /**
     * Header height in pixels: 50 dp, for example 150 px at density 3.
     */
    private final int headerHeight;
    /**
     * The minimum downward movement before the drag is taken away from the children.
     */
    private final int touchSlop;
    private UpdateHandle updateHandle;
    private boolean enable = true;
    private boolean running;
    private Date date;
    private float downY;
    private boolean dragging;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        headerView.setTextSize(13);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        // 头部在布局中的子View之前，默认藏在顶部之外
        addView(headerView, 0, params);
    }

    /**
     * @param offset 头部露出的高度，0 为完全隐藏
     */
    private void setHeaderOffset(int offset) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // topMargin is offset minus headerHeight. An offset of 0 gives -headerHeight (hidden), and
        // headerHeight gives 0 (fully shown).
        params.topMargin = offset - headerHeight;
        headerView.setLayoutParams(params);
    }

    private void setHeaderText(String text) {
        if (date != null) {
            // The last-update line is appended under the hint only after a date has been set.
            text += "\n上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        headerView.setText(text);
    }

    /**
     * True when this view, or any visible descendant at any depth, can still scroll toward its
     * top. Invisible or gone views count as not scrollable.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header itself is skipped; any other child that can scroll up keeps the gesture
            // for the content.
            if (child != headerView && canScrollUp(child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || running) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop, with all content at its top, turns into a
                // pull; upward moves never do.
                if (ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent, where downY from this down
        // event stays the reference point.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || running) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子View处理的按下也从这里开始下拉
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, never negative. With a 150 px header, a 240 px drag
                // gives 120 and the pull hint; a 300 px drag gives 150 and the release hint.
                int offset = (int) Math.max(0, (ev.getY() - downY) / 2);
                dragging = offset > 0;
                setHeaderOffset(offset);
                setHeaderText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LayoutParams params = (LayoutParams) headerView.getLayoutParams();
                // topMargin >= 0 means the header was pulled out to at least its full height. A
                // shorter pull, or one that ended back at zero, just collapses.
                boolean release = dragging && params.topMargin >= 0;
                dragging = false;
                if (release) {
                    start();
                } else {
                    setHeaderOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * 下拉刷新开关，关闭时不响应下拉
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 刷新结束：收起头部，记下更新时间
     */
    public void refreshComplete(Date date) {
        // The date is stored before collapsing, so the next pull shows it.
        setDate(date);
        stop();
    }

    /**
     * 显示刷新中的头部并通知刷新
     */
    @Override
    public void start() {
        // Setting running first makes touches pass straight to the children until stop clears it.
        running = true;
        setHeaderOffset(headerHeight);
        // The text is set directly rather than through setHeaderText, so no update time appears
        // while refreshing.
        headerView.setText("正在刷新...");
        if (updateHandle != null) {
            updateHandle.onUpdate();
        }
    }

    @Override
    public void stop() {
        running = false;
        setHeaderOffset(0);
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setUpdateHandle(UpdateHandle handle) {
        this.updateHandle = handle;
    }
}
