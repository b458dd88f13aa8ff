/*
 * Holds the data, legend, marker and selection state for its subclasses, which call entryFor,
 * selectByTap, drawLegend and drawMarker from their own touch and draw code; many options are only
 * stored, and there are no renderers or offset calculation as in the library.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's Chart: keeps the data, the description, legend, marker and the
 * selected value, draws the legend plainly and grows the values in over an animation. Sizes given
 * in dp are turned into pixels with the display's density.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected Entry mHighlightedEntry;
    protected float mTouchX, mTouchY;
    protected boolean mHighlightPerTap = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected final float[] mExtraOffsets = new float[4];
    /** How far the values have grown in, 0 to 1. */
    protected float mPhaseY = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightedEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /**
     * The coefficient is stored but never read in this stub, whereas the library clamps it below 1
     * and uses it to slow a fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    /** Selects the given values (only the first one is shown); null or empty selects nothing. */
    public void highlightValues(Highlight[] highlights) {
        Highlight h = highlights == null || highlights.length == 0 ? null : highlights[0];
        Entry e = h == null || mData == null || h.getDataSetIndex() >= mData.getDataSetCount() ? null : entryFor(h);
        mHighlight = e == null ? null : h;
        mHighlightedEntry = e;
        invalidate();
    }

    /** The entry a highlight points at. */
    protected abstract Entry entryFor(Highlight h);

    /** A tap's selection: tells the listener and the marker, and redraws. */
    protected void selectByTap(Highlight h, Entry e) {
        mHighlight = h;
        mHighlightedEntry = e;
        if (mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, h);
            }
        }
        if (e != null && mMarker != null) {
            mMarker.refreshContent(e, h);
        }
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // Only EaseInOutSine gets its own curve here, and every other EasingOption runs linearly,
        // while the library applies each option's own easing function.
        animator.setInterpolator(easing == Easing.EasingOption.EaseInOutSine
                ? new AccelerateDecelerateInterpolator() : new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The legend's entries: the custom ones, or one per series in its colour. */
    protected List<LegendEntry> legendEntries() {
        if (mLegend.getCustom() != null) {
            return mLegend.getCustom();
        }
        List<LegendEntry> entries = new ArrayList<>();
        if (mData != null) {
            // Gives one legend entry per data set, whereas the library's legend for a pie data set
            // lists one entry per slice, with that slice's label and colour.
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                entries.add(new LegendEntry(set.getLabel(), mLegend.getForm(), mLegend.getFormSize(), 3f, null, set.getColor()));
            }
        }
        return entries;
    }

    /** The height a horizontal legend takes at the top or bottom, in pixels. */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.getOrientation() != Legend.LegendOrientation.HORIZONTAL || legendEntries().isEmpty()) {
            return 0;
        }
        return Math.max(dp(mLegend.getTextSize()), dp(mLegend.getFormSize())) + dp(mLegend.getYOffset()) * 2;
    }

    /** The width a vertical legend takes at the side, in pixels. */
    protected float legendWidth() {
        if (!mLegend.isEnabled() || mLegend.getOrientation() != Legend.LegendOrientation.VERTICAL) {
            return 0;
        }
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        float width = 0;
        for (LegendEntry entry : legendEntries()) {
            width = Math.max(width, mPaint.measureText(String.valueOf(entry.label)));
        }
        return width == 0 ? 0 : width + dp(mLegend.getFormSize() + mLegend.getFormToTextSpace() + mLegend.getXOffset() * 2);
    }

    /** Draws the legend in one row (horizontal) or one column (vertical) where it is aligned. */
    protected void drawLegend(Canvas canvas) {
        List<LegendEntry> entries = legendEntries();
        if (!mLegend.isEnabled() || entries.isEmpty()) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        mPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float lineHeight = Math.max(metrics.descent - metrics.ascent, dp(mLegend.getFormSize()));
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float x, y;
        if (vertical) {
            float total = entries.size() * lineHeight + (entries.size() - 1) * dp(mLegend.getYEntrySpace());
            x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                    ? getWidth() - legendWidth() + dp(mLegend.getXOffset()) : dp(mLegend.getXOffset());
            y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER ? (getHeight() - total) / 2f
                    : mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(mLegend.getYOffset())
                    : getHeight() - total - dp(mLegend.getYOffset());
            y += dp(mLegend.getYOffset()) * (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER ? 1 : 0);
        } else {
            float total = 0;
            for (LegendEntry entry : entries) {
                total += dp(entry.formSize) + dp(mLegend.getFormToTextSpace()) + mPaint.measureText(String.valueOf(entry.label)) + dp(mLegend.getStackSpace());
            }
            x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER ? (getWidth() - total) / 2f
                    : mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - total : 0;
            x += dp(mLegend.getXOffset());
            y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(mLegend.getYOffset())
                    : getHeight() - lineHeight - dp(mLegend.getYOffset());
        }
        for (LegendEntry entry : entries) {
            float form = dp(entry.formSize);
            mPaint.setColor(entry.formColor);
            if (entry.form == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, y + lineHeight / 2f, form / 2f, mPaint);
            } else if (entry.form != Legend.LegendForm.NONE && entry.form != Legend.LegendForm.EMPTY) {
                // LINE and the remaining forms are drawn as filled squares here, while the library
                // draws the LINE form as a line.
                canvas.drawRect(x, y + (lineHeight - form) / 2f, x + form, y + (lineHeight + form) / 2f, mPaint);
            }
            mPaint.setColor(mLegend.getTextColor());
            float textX = x + form + dp(mLegend.getFormToTextSpace());
            canvas.drawText(String.valueOf(entry.label), textX, y + (lineHeight - metrics.ascent - metrics.descent) / 2f, mPaint);
            if (vertical) {
                y += lineHeight + dp(mLegend.getYEntrySpace());
            } else {
                x = textX + mPaint.measureText(String.valueOf(entry.label)) + dp(mLegend.getStackSpace());
            }
        }
    }

    /** Draws the marker at the last tap when a value is selected. */
    protected void drawMarker(Canvas canvas) {
        if (mMarker != null && mHighlightedEntry != null) {
            // The marker is drawn at the last tap, and its content is refreshed only in
            // selectByTap; the library refreshes it on every draw and places it at the highlighted
            // value, so a value chosen with highlightValues shows stale content here.
            mMarker.draw(canvas, mTouchX, mTouchY);
        }
    }
}
