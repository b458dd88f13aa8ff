package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for MPAndroidChart's BarChart. It draws its bars plainly: the left axis' labels and
 * grid, the bars of every series at their x (grouped with groupBars), their values above them,
 * the x axis line and labels (centred between the steps when asked), and the legend. The x range
 * is shown at the view port's zoom, and can be dragged sideways when dragging is on. A tap selects
 * the bar under it.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn by this stub; MPAndroidChart draws the right axis too while it is enabled, which
     * is its default.
     */
    private final YAxis axisRight = new YAxis();
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private float lastX, downX;
    private boolean dragging;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Stored only, like the two scale flags below: this stub has no pinch, double-tap or scale
     * gestures, while MPAndroidChart zooms with them when scaling is enabled.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    private float[] xRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        // Every bar's half width pads the range here, which MPAndroidChart does only after
        // setFitBars(true); otherwise it spans the entry x values alone.
        float half = mData == null ? 0 : mData.getBarWidth() / 2f;
        if (mData != null) {
            for (IBarDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    min = Math.min(min, set.getEntryForIndex(i).getX() - half);
                    max = Math.max(max, set.getEntryForIndex(i).getX() + half);
                }
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        return new float[]{xAxis.getAxisMinimum(min), xAxis.getAxisMaximum(max)};
    }

    private float[] yRange() {
        float max = 0;
        if (mData != null) {
            for (IBarDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    max = Math.max(max, set.getEntryForIndex(i).getY());
                }
            }
        }
        float min = axisLeft.getAxisMinimum(0);
        float top = axisLeft.isAxisMaximumCustom() ? axisLeft.getAxisMaximum(max) : max + (max - min) * axisLeft.getSpaceTop() / 100f;
        if (top <= min) {
            top = min + 1;
        }
        return new float[]{min, top};
    }

    private RectF content() {
        mPaint.setTextSize(dp(axisLeft.getTextSize()));
        float left = dp(mExtraOffsets[0]) + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()
                ? mPaint.measureText(axisLeft.getFormattedLabel(yRange()[1])) + dp(axisLeft.getXOffset()) * 2 : dp(5));
        float top = dp(mExtraOffsets[1]) + dp(10) + (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? legendHeight() : 0);
        float right = getWidth() - dp(mExtraOffsets[2]) - dp(10);
        mPaint.setTextSize(dp(xAxis.getTextSize()));
        float bottom = getHeight() - dp(mExtraOffsets[3]) - (xAxis.isDrawLabelsEnabled() ? mPaint.getTextSize() + dp(xAxis.getYOffset()) * 2 : 0)
                - (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM ? legendHeight() : 0);
        return new RectF(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    private float toPixelX(float x, RectF content, float[] range) {
        float scale = mViewPortHandler.getScaleX();
        return content.left + mViewPortHandler.getTransX() + (x - range[0]) / (range[1] - range[0]) * content.width() * scale;
    }

    private float toPixelY(float y, RectF content, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    @Override
    protected Entry entryFor(Highlight h) {
        IBarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = content();
        float[] xr = xRange();
        float[] yr = yRange();
        if (drawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mPaint);
        }
        drawLeftAxis(canvas, content, yr);
        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        if (mData != null) {
            float half = mData.getBarWidth() / 2f;
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                IValueFormatter formatter = set.getValueFormatter();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry entry = set.getEntryForIndex(i);
                    float left = toPixelX(entry.getX() - half, content, xr);
                    float right = toPixelX(entry.getX() + half, content, xr);
                    if (drawBarShadow) {
                        mPaint.setColor(Color.rgb(215, 215, 215));
                        canvas.drawRect(left, content.top, right, content.bottom, mPaint);
                    }
                    float top = toPixelY(yr[0] + (entry.getY() - yr[0]) * mPhaseY, content, yr);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(i));
                    // The selected bar is drawn in its own colour at alpha 120; MPAndroidChart
                    // draws it normally and lays the set's highlight colour over it.
                    if (mHighlightedEntry == entry) {
                        mPaint.setAlpha(120);
                    }
                    canvas.drawRect(left, top, right, content.bottom, mPaint);
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Values are drawn for every bar; MPAndroidChart skips them when the set's
                    // value drawing is off or the chart shows more entries than its maximum
                    // visible count.
                    String text = formatter != null ? formatter.getFormattedValue(entry.getY(), entry, s, mViewPortHandler) : String.valueOf(entry.getY());
                    canvas.drawText(text, (left + right) / 2f, top - dp(3), mPaint);
                }
            }
        }
        drawXAxis(canvas, content, xr);
        canvas.restore();
        drawLegend(canvas);
        drawMarker(canvas);
    }

    private void drawLeftAxis(Canvas canvas, RectF content, float[] yr) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        mPaint.setTextSize(dp(axisLeft.getTextSize()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        int count = axisLeft.getLabelCount();
        for (int i = 0; i < count; i++) {
            // Labels split the range into equal steps; MPAndroidChart rounds the interval to a
            // tidy number unless the label count is forced.
            float value = yr[0] + (yr[1] - yr[0]) * i / (count - 1);
            float y = toPixelY(value, content, yr);
            if (axisLeft.isDrawGridLinesEnabled()) {
                // Grid lines here take a fixed grey on both axes, where MPAndroidChart uses each
                // axis' grid colour.
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                mPaint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getFormattedLabel(value), content.left - dp(axisLeft.getXOffset()), y + mPaint.getTextSize() / 3f, mPaint);
            }
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(axisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
            mPaint.setStrokeWidth(0);
        }
    }

    private void drawXAxis(Canvas canvas, RectF content, float[] xr) {
        if (!xAxis.isEnabled()) {
            return;
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(xAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
            mPaint.setStrokeWidth(0);
        }
        if (!xAxis.isDrawLabelsEnabled()) {
            return;
        }
        mPaint.setTextSize(dp(xAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float shift = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        // One label per granularity step (1 when unset) with no cap on how many; MPAndroidChart
        // spaces labels by the axis label count and uses granularity only as the smallest step.
        for (float value = xr[0]; value + shift <= xr[1] + 1e-4f; value += step) {
            float x = toPixelX(value + shift, content, xr);
            if (xAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            mPaint.setColor(xAxis.getTextColor());
            canvas.drawText(xAxis.getFormattedLabel(value), x, content.bottom + dp(xAxis.getYOffset()) + mPaint.getTextSize(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && Math.abs(event.getX() - downX) > dp(8)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    mViewPortHandler.panX(event.getX() - lastX, content().width());
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && mHighlightPerTap) {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(float px, float py) {
        RectF content = content();
        float[] xr = xRange();
        float half = mData.getBarWidth() / 2f;
        Highlight hit = null;
        Entry hitEntry = null;
        for (int s = 0; s < mData.getDataSetCount() && hitEntry == null; s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (px >= toPixelX(entry.getX() - half, content, xr) && px <= toPixelX(entry.getX() + half, content, xr)) {
                    hit = new Highlight(entry.getX(), entry.getY(), s);
                    hitEntry = entry;
                    break;
                }
            }
        }
        if (hitEntry != null && hitEntry == mHighlightedEntry) {
            hit = null;
            hitEntry = null;
        }
        mTouchX = px;
        mTouchY = py;
        selectByTap(hit, hitEntry);
    }
}
