/*
 * Arranges child views in wrapping rows, left to right, with lineSpacing pixels between rows.
 * onMeasure runs the wrap rule to find the height. onLayout repeats it to place children, storing
 * the usable width in contentWidth and the child count of each row in lineCounts. The request
 * methods post work that reorders the children: arrangeOptimally packs rows by repeated knapsack
 * selection, justifyLines inserts SpaceView spacers so closed rows span the width, and
 * keepFirstLines trims to the first rows. Those posted steps read contentWidth, lineCounts and
 * measured widths, so they depend on a measure and layout pass having already run.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnedor.online.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {
    /**
     * Vertical gap in pixels added between rows in both onMeasure and onLayout; it comes from the
     * styled attribute or from the three-argument constructor.
     */
    private int lineSpacing = 0;
    /**
     * Width children may use, which is the layout width minus left and right padding. onLayout
     * overwrites it on every pass, and justifyLines and partitionViews use it as the row capacity.
     */
    private int contentWidth;
    /**
     * Views chosen by partitionViews, appended one row at a time. arrangeOptimally re-adds them in
     * this order and then clears the list, so it is empty between runs.
     */
    List<View> pendingViews = new ArrayList();
    /**
     * Number of non-GONE children on each row, in row order, rebuilt by every onLayout.
     * keepFirstLines sums its leading entries to know how many children to keep.
     */
    List<Integer> lineCounts = new ArrayList();
    private Context context;

    /**
     * Blank spacer inserted by justifyLines between the views of a row. Both rearranging methods
     * leave SpaceView children out when they collect and re-add views, so spacers from an earlier
     * run are dropped instead of piling up.
     */
    class SpaceView extends View {
        public SpaceView(Context context) {
            super(context);
        }
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Chains through the attribute constructor with no AttributeSet, then overwrites lineSpacing.
     * contentWidth holds only until the next onLayout recomputes it.
     */
    public FlowLayout(Context context, int lineSpacing, int contentWidth) {
        this(context, (AttributeSet) null);
        this.lineSpacing = lineSpacing;
        this.contentWidth = contentWidth;
    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Children inflated from XML get MarginLayoutParams, so their margins are read and counted in
     * every width and height sum below.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    public FlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Reads lineSpacing as a pixel size from the FlowLayout styleable entry at index 1,
        // defaulting to 0. The TypedArray is recycled as soon as that value is read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        this.lineSpacing = obtainStyledAttributes.getDimensionPixelSize(1, 0);
        obtainStyledAttributes.recycle();
    }

    /**
     * 两端对齐排列
     */
    private void justifyLines() {
        // Rebuilds the child list so each closed row is padded out to contentWidth. Non-spacer
        // children and their margin-inclusive widths are collected, all children are removed, and
        // rows are formed greedily. Between the k views of a closed row, k-1 spacers each get
        // (contentWidth - rowWidth) / (k-1) pixels. Example with contentWidth 100 and widths 30,
        // 30, 50: adding 50 to 60 exceeds 100, so the row becomes view0, a 40-pixel spacer and
        // view1, and view2 starts the next row.
        int childCount = getChildCount();
        if (childCount != 0) {
            int viewCount = 0;
            for (int index = 0; index < childCount; index++) {
                if (!(getChildAt(index) instanceof SpaceView)) {
                    viewCount++;
                }
            }
            // Sized from the first pass, which counted only non-spacer children.
            View[] views = new View[viewCount];
            int[] widths = new int[viewCount];
            int childIndex = 0;
            int viewIndex = 0;
            while (childIndex < childCount) {
                View childAt = getChildAt(childIndex);
                if (!(childAt instanceof SpaceView)) {
                    views[viewIndex] = childAt;
                    LayoutParams layoutParams = childAt.getLayoutParams();
                    int measuredWidth = childAt.getMeasuredWidth();
                    if (layoutParams instanceof MarginLayoutParams) {
                        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                        widths[viewIndex] = marginLayoutParams.leftMargin + measuredWidth + marginLayoutParams.rightMargin;
                    } else {
                        widths[viewIndex] = measuredWidth;
                    }
                    viewIndex++;
                }
                childIndex++;
            }
            // Widths were read above, before removal; each view is re-added below with its own
            // LayoutParams still attached.
            removeAllViews();
            int lineStart = 0;
            int lineWidth = 0;
            for (int current = 0; current < viewCount; current++) {
                // The current view does not fit beside the views already on this row, so the row
                // from lineStart to current-1 is closed.
                if (widths[current] + lineWidth > this.contentWidth) {
                    int remainingWidth = this.contentWidth - lineWidth;
                    int lineEnd = current - 1;
                    int gapCount = lineEnd - lineStart;
                    int nextIndex;
                    if (gapCount >= 0) {
                        if (gapCount > 0) {
                            // One params object is shared by every spacer of this row. Integer
                            // division drops the remainder: 41 spare pixels over 2 gaps gives two
                            // 20-pixel spacers. The row therefore stays within contentWidth, and
                            // onLayout keeps it on one line.
                            MarginLayoutParams spaceParams = new MarginLayoutParams(remainingWidth / gapCount, 0);
                            while (lineStart < lineEnd) {
                                addView(views[lineStart]);
                                addView(new SpaceView(this.context), spaceParams);
                                lineStart++;
                            }
                        }
                        addView(views[lineEnd]);
                        // Set so that, after the loop increment, the current view is examined
                        // again as the first view of the new row.
                        nextIndex = current - 1;
                    } else {
                        // 单个子View已超过一行宽度，独占一行
                        addView(views[current]);
                        // current is advanced so that lineStart, taken below, points past this
                        // view, while the rewind to nextIndex plus the loop increment resumes at
                        // the following view.
                        nextIndex = current;
                        current++;
                    }
                    // Resets for the new row; lineStart is read from current before current is
                    // rewound to nextIndex.
                    lineWidth = 0;
                    lineStart = current;
                    current = nextIndex;
                } else {
                    lineWidth += widths[current];
                }
            }
            // The last row is added without spacers, so it keeps its natural width.
            while (lineStart < viewCount) {
                addView(views[lineStart]);
                lineStart++;
            }
        }
    }

    /**
     * 每行尽量填满的排列
     */
    private void arrangeOptimally() {
        // Reorders children so each row is filled as closely as possible to contentWidth.
        // Non-spacer children and their margin-inclusive widths are collected, partitionViews
        // fills pendingViews row by row, and the children are re-added in that order; any spacers
        // are dropped. Example with contentWidth 100 and widths 60, 50, 40: the first row takes 60
        // and 40 and the second takes 50, so the order becomes view0, view2, view1.
        int childCount = getChildCount();
        if (childCount != 0) {
            int viewCount = 0;
            for (int index = 0; index < childCount; index++) {
                if (!(getChildAt(index) instanceof SpaceView)) {
                    viewCount++;
                }
            }
            View[] views = new View[viewCount];
            int[] widths = new int[viewCount];
            int viewIndex = 0;
            for (int index = 0; index < childCount; index++) {
                View childAt = getChildAt(index);
                if (!(childAt instanceof SpaceView)) {
                    views[viewIndex] = childAt;
                    LayoutParams layoutParams = childAt.getLayoutParams();
                    int measuredWidth = childAt.getMeasuredWidth();
                    if (layoutParams instanceof MarginLayoutParams) {
                        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                        widths[viewIndex] = marginLayoutParams.leftMargin + measuredWidth + marginLayoutParams.rightMargin;
                    } else {
                        widths[viewIndex] = measuredWidth;
                    }
                    viewIndex++;
                }
            }
            // A view wider than contentWidth is counted as exactly contentWidth, so it still fits
            // within the knapsack capacity.
            int[] clampedWidths = new int[viewCount];
            for (int index = 0; index < viewCount; index++) {
                int width = this.contentWidth;
                if (widths[index] <= width) {
                    width = widths[index];
                }
                clampedWidths[index] = width;
            }
            partitionViews(views, clampedWidths);
            // Children are removed only after partitionViews has filled pendingViews; the list is
            // cleared afterwards so the next run starts empty.
            removeAllViews();
            for (View view : this.pendingViews) {
                addView(view);
            }
            this.pendingViews.clear();
        }
    }

    /**
     * 用背包算法挑出尽量填满一行的子View，剩余的子View递归处理
     */
    private void partitionViews(View[] views, int[] widths) {
        // Builds one row at a time with a 0/1 knapsack, where table[i][c] is the largest total
        // width reachable with the first i views and capacity c. The views picked for the full
        // capacity are appended to pendingViews in their original order as one row. The method
        // then calls itself on the unpicked views, keeping their order, until none are left. The
        // widths passed in are already clamped to contentWidth by arrangeOptimally.
        int index = 0;
        int length = views.length;
        int rows = length + 1;
        int columns = this.contentWidth + 1;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        // Same shape as new int[rows][columns]: row 0 stands for no views, and column c for
        // capacity c from 0 to contentWidth.
        int[][] table = (int[][]) Array.newInstance(Integer.TYPE, dimensions);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < this.contentWidth; column++) {
                table[row][column] = 0;
            }
        }
        boolean[] selected = new boolean[length];
        for (int item = 0; item < length; item++) {
            selected[item] = false;
        }
        for (int item = 1; item <= length; item++) {
            int previous = item - 1;
            // Entries with capacity below the item's width are copied from the previous row.
            for (int capacity = 0; capacity <= this.contentWidth; capacity++) {
                int withoutItem = table[previous][capacity];
                // Taking view i-1 adds its width to the best fill of the capacity left over. With
                // widths 60 and 40 and capacity 100, table[2][100] = table[1][60] + 40 = 100.
                int withItem = capacity < widths[previous] ? withoutItem : table[previous][capacity - widths[previous]] + widths[previous];
                table[item][capacity] = withoutItem > withItem ? withoutItem : withItem;
            }
        }
        // Walks back from the last view. A view is taken when the table entry at the remaining
        // capacity equals the entry reached by adding it, and its width then leaves the capacity.
        int remainingWidth = this.contentWidth;
        for (int item = length; item > 0; item--) {
            int previous = item - 1;
            if (remainingWidth < widths[previous]) {
                continue;
            }
            if (table[item][remainingWidth] == table[previous][remainingWidth - widths[previous]] + widths[previous]) {
                selected[previous] = true;
                remainingWidth -= widths[previous];
            }
        }
        // remainingCount ends as the number of unpicked views, which sizes the arrays for the next
        // row.
        int remainingCount = length;
        for (int item = 0; item < length; item++) {
            if (selected[item]) {
                this.pendingViews.add(views[item]);
                remainingCount--;
            }
        }
        // Unpicked views keep their relative order, so the recursive call forms the following row
        // from them.
        if (remainingCount != 0) {
            View[] remainingViews = new View[remainingCount];
            int[] remainingWidths = new int[remainingCount];
            int remainingIndex = 0;
            while (index < length) {
                if (!selected[index]) {
                    remainingViews[remainingIndex] = views[index];
                    remainingWidths[remainingIndex] = widths[index];
                    remainingIndex++;
                }
                index++;
            }
            partitionViews(remainingViews, remainingWidths);
        }
    }

    /**
     * 请求两端对齐排列
     */
    public void requestJustify() {
        // post queues the work on the view's message queue. It runs later on the UI thread and
        // uses whatever measured widths and contentWidth the latest layout pass left.
        post(new Runnable() {
            @Override
            public void run() {
                justifyLines();
            }
        });
    }

    public void requestArrange() {
        // Same deferral as requestJustify, but this one only repacks rows and inserts no spacers.
        post(new Runnable() {
            @Override
            public void run() {
                arrangeOptimally();
            }
        });
    }

    public void requestFullLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                // Rows are packed first and spacers added second. arrangeOptimally drops any
                // spacers present, so running it after justifyLines would undo the padding.
                arrangeOptimally();
                justifyLines();
            }
        });
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params receive MarginLayoutParams with zero margins, so the
        // MarginLayoutParams checks in this class match them.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        // Builds MarginLayoutParams from the given params' width and height, with zero margins.
        return new MarginLayoutParams(layoutParams);
    }

    public void keepFirstLines(final int lineCount) {
        post(new Runnable() {

            @Override
            public void run() {
                // Keeps the children on the first lineCount rows from the last onLayout and
                // removes the rest; the request is clamped to the number of recorded rows.
                // Example: lineCounts [3, 2, 4] and lineCount 2 keep the first 5 children. When
                // lineCounts is empty, keepCount is 0 and every child is removed.
                int lines = lineCount;
                if (lines > lineCounts.size()) {
                    lines = lineCounts.size();
                }
                int keepCount = 0;
                for (int line = 0; line < lines; line++) {
                    keepCount += lineCounts.get(line);
                }
                List<View> keptViews = new ArrayList<>();
                for (int index = 0; index < keepCount; index++) {
                    keptViews.add(getChildAt(index));
                }
                // Kept views are collected before removeAllViews, since getChildAt can no longer
                // reach them after removal.
                removeAllViews();
                for (View view : keptViews) {
                    addView(view);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places children with the same wrap rule as onMeasure and records each row's child count.
        // lineWidth starts at the horizontal padding and is compared with the full width, which
        // equals comparing the children's total with contentWidth.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int lineTop = getPaddingTop();
        int width = right - left;
        this.contentWidth = width - paddingLeft - paddingRight;
        int horizontalPadding = paddingRight + paddingLeft;
        // Cleared on every pass, so lineCounts describes only the current arrangement.
        this.lineCounts.clear();
        int cursorX = paddingLeft;
        int lineWidth = horizontalPadding;
        int lineCount = 0;
        int lineHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            // GONE children take no space and are not counted in lineCounts.
            if (childAt.getVisibility() != View.GONE) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                LayoutParams layoutParams = childAt.getLayoutParams();
                boolean hasMargins = layoutParams instanceof MarginLayoutParams;
                int verticalMargin;
                int horizontalMargin;
                int viewRight;
                int viewBottom;
                int viewLeft;
                int viewTop;
                if (hasMargins) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                    int leftMargin = marginLayoutParams.leftMargin;
                    horizontalMargin = marginLayoutParams.rightMargin + leftMargin;
                    int topMargin = marginLayoutParams.topMargin;
                    verticalMargin = marginLayoutParams.bottomMargin + topMargin;
                    // Frame for the child on the current row, with the margins shifting it inside
                    // the space it occupies.
                    viewRight = leftMargin + cursorX + measuredWidth;
                    viewTop = lineTop + topMargin;
                    viewLeft = cursorX + leftMargin;
                    viewBottom = topMargin + lineTop + measuredHeight;
                } else {
                    viewRight = cursorX + measuredWidth;
                    viewTop = lineTop;
                    viewBottom = lineTop + measuredHeight;
                    viewLeft = cursorX;
                    verticalMargin = 0;
                    horizontalMargin = 0;
                }
                int occupiedWidth = horizontalMargin + measuredWidth;
                int occupiedHeight = verticalMargin + measuredHeight;
                // On wrap, the child is placed at the start of a new row even when it is wider
                // than the whole row.
                if (lineWidth + occupiedWidth > width) {
                    // 换行
                    this.lineCounts.add(Integer.valueOf(lineCount));
                    // The next row's top is the previous top plus the tallest margin-inclusive
                    // child on that row plus lineSpacing; a top of 10, a tallest child of 40 and a
                    // spacing of 8 give 58.
                    lineTop += lineHeight + this.lineSpacing;
                    if (hasMargins) {
                        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                        int leftMargin = marginLayoutParams.leftMargin;
                        int topMargin = marginLayoutParams.topMargin;
                        viewRight = leftMargin + paddingLeft + measuredWidth;
                        lineWidth = horizontalPadding;
                        cursorX = paddingLeft;
                        viewBottom = topMargin + lineTop + measuredHeight;
                        viewLeft = paddingLeft + leftMargin;
                        viewTop = lineTop + topMargin;
                    } else {
                        viewRight = paddingLeft + measuredWidth;
                        lineWidth = horizontalPadding;
                        cursorX = paddingLeft;
                        viewLeft = cursorX;
                        viewTop = lineTop;
                        viewBottom = lineTop + measuredHeight;
                    }
                    lineCount = 0;
                    lineHeight = 0;
                }
                childAt.layout(viewLeft, viewTop, viewRight, viewBottom);
                // Counts children placed on the current row; the count is stored when the row
                // wraps.
                lineCount++;
                if (occupiedHeight > lineHeight) {
                    lineHeight = occupiedHeight;
                }
                lineWidth += occupiedWidth;
                cursorX += occupiedWidth;
            }
        }
        // The last row's count is stored after the loop, so lineCounts has one entry per row. It
        // holds a single 0 when there are no children or all are GONE.
        this.lineCounts.add(Integer.valueOf(lineCount));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each non-GONE child and runs the same wrap test as onLayout against widthSize.
        // widthSize also becomes the measured width, so the height found here matches the rows
        // onLayout builds.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int lineTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = paddingLeft + paddingRight;
        int lineWidth = horizontalPadding;
        int lineHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != View.GONE) {
                LayoutParams layoutParams = childAt.getLayoutParams();
                int horizontalMargin;
                int verticalMargin;
                if (layoutParams instanceof MarginLayoutParams) {
                    // widthUsed is 0 and heightUsed is the running row top, so the height offered
                    // to each child shrinks as rows accumulate.
                    measureChildWithMargins(childAt, widthMeasureSpec, 0, heightMeasureSpec, lineTop);
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                    horizontalMargin = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
                    verticalMargin = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                } else {
                    measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                    horizontalMargin = 0;
                    verticalMargin = 0;
                }
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                int occupiedWidth = horizontalMargin + measuredWidth;
                int occupiedHeight = verticalMargin + measuredHeight;
                // A wrap starts a new row top below the tallest child so far plus lineSpacing.
                if (lineWidth + occupiedWidth > widthSize) {
                    lineTop += lineHeight + this.lineSpacing;
                    lineWidth = horizontalPadding;
                    lineHeight = 0;
                }
                if (occupiedHeight > lineHeight) {
                    lineHeight = occupiedHeight;
                }
                lineWidth += occupiedWidth;
            }
        }
        // Width is always the spec size. Height is the rows' total plus bottom padding unless the
        // height mode is EXACTLY. Example: top padding 10, rows 40 and 30 tall, spacing 8 and
        // bottom padding 10 give 10 + 40 + 8 + 30 + 10 = 98.
        setMeasuredDimension(widthSize, heightMode != MeasureSpec.EXACTLY ? lineTop + lineHeight + paddingBottom : heightSize);
    }
}
