/*
 * Spaces grid items evenly by column, splitting horizontalSpacing between neighbouring columns and
 * adding topSpacing above every row after the first.
 */
package com.jalnedor.online.adapter.course;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AverageItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "AverageItemDecoration";

    private final int horizontalSpacing;
    private final int topSpacing;
    private final int spanCount;

    public AverageItemDecoration(int horizontalSpacing, int topSpacing, int spanCount) {
        this.horizontalSpacing = horizontalSpacing;
        this.topSpacing = topSpacing;
        this.spanCount = spanCount;
    }

    /**
     * For spanCount 3 and horizontalSpacing 20, spacing is 10. Column 0 gets left 0 and right 10,
     * column 1 gets 10 and 10, and column 2 gets 10 and 0, so each gap between columns is 20 and
     * the outer edges get none. Integer division truncates: with spanCount 4, spacing is 20/3 = 6,
     * giving gaps of 12.
     */
    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        // 获取view 在adapter中的位置。
        int itemPosition = parent.getChildAdapterPosition(itemView);
        // 所在的列
        int column = itemPosition % spanCount;
        // 左右相等间距
        int spacing = horizontalSpacing / (spanCount - 1);

        // 为itemView设置偏移量
        if (column == 0) { //第一列
            outRect.left = horizontalSpacing;
            outRect.left = 0;
            outRect.right = spacing;
        } else if (spanCount - column == 1) { // 最后一列
            outRect.left = spacing;
            outRect.right = 0;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }

        // Positions below spanCount make up the first row, which gets no top offset.
        if (itemPosition >= spanCount) {
            outRect.top = topSpacing;
        }
    }
}
