/*
 * Draws the pie, its hole and its labels, and picks a slice on tap by angle from the rotation
 * start, with fewer options acting than in the library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart's PieChart. It draws its slices plainly: a ring (or full pie) of
 * arcs in the series' colours from the rotation angle, the values (or percentages) on the slices,
 * the hole with its centre text, and the legend. A tap selects the slice under it, moves it out and
 * shows the marker there.
 */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only stored, since this stub has no drag-to-rotate handling, unlike the library, where
        // this lets the user turn the pie by touch.
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    private RectF pieBounds() {
        float shift = mData == null ? 0 : dp(mData.getDataSet().getSelectionShift());
        float left = dp(mExtraOffsets[0]) + shift;
        float top = dp(mExtraOffsets[1]) + shift + (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP ? legendHeight() : 0);
        float right = getWidth() - dp(mExtraOffsets[2]) - shift - legendWidth();
        float bottom = getHeight() - dp(mExtraOffsets[3]) - shift - (mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM ? legendHeight() : 0);
        float size = Math.max(0, Math.min(right - left, bottom - top));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        return new RectF(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
    }

    @Override
    protected Entry entryFor(Highlight h) {
        PieDataSet set = mData.getDataSet();
        int index = (int) h.getX();
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF bounds = pieBounds();
        float radius = bounds.width() / 2f;
        if (mData != null && radius > 0) {
            PieDataSet set = mData.getDataSet();
            float total = total(set);
            float angle = rotationAngle;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
                PieEntry entry = set.getEntryForIndex(i);
                float sweep = Math.abs(entry.getValue()) / total * 360f * mPhaseY;
                RectF slice = new RectF(bounds);
                if (mHighlightedEntry == entry) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float shift = dp(set.getSelectionShift());
                    slice.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
                }
                mPaint.setColor(set.getColor(i));
                // Slice space is taken as degrees here and removed from each sweep, whereas the
                // library takes it in dp and draws gaps of constant width.
                canvas.drawArc(slice, angle + set.getSliceSpace() / 2f, Math.max(0, sweep - set.getSliceSpace()), true, mPaint);
                angle += sweep;
            }
            if (drawHole) {
                mPaint.setColor(transparentCircleColor);
                mPaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius * transparentCircleRadius / 100f, mPaint);
                mPaint.setColor(holeColor);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius * holeRadius / 100f, mPaint);
            }
            drawValues(canvas, set, total, bounds);
        }
        if (drawCenterText && centerText.length() > 0 && radius > 0) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(dp(centerTextSize));
            int width = (int) Math.max(1, radius * (drawHole ? holeRadius / 100f : 1f) * 1.4f);
            StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(bounds.centerX() - width / 2f, bounds.centerY() - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        drawLegend(canvas);
        drawMarker(canvas);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, RectF bounds) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        float radius = bounds.width() / 2f;
        float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
        IValueFormatter formatter = set.getValueFormatter();
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = bounds.centerX() + (float) Math.cos(mid) * labelRadius;
            float y = bounds.centerY() + (float) Math.sin(mid) * labelRadius;
            float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
            String text = formatter != null ? formatter.getFormattedValue(value, entry, 0, mViewPortHandler)
                    : usePercentValues ? String.format("%.1f %%", value) : String.valueOf(value);
            mPaint.setColor(set.getValueTextColor());
            canvas.drawText(text, x, y, mPaint);
            if (drawEntryLabels && entry.getLabel() != null) {
                // Entry labels use the value text colour and sit one line below the value, whereas
                // the library draws them in their own entry label colour.
                canvas.drawText(entry.getLabel(), x, y + mPaint.getTextSize(), mPaint);
            }
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightPerTap || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        RectF bounds = pieBounds();
        float dx = event.getX() - bounds.centerX();
        float dy = event.getY() - bounds.centerY();
        double distance = Math.hypot(dx, dy);
        float radius = bounds.width() / 2f;
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        Highlight hit = null;
        Entry entry = null;
        if (distance <= radius && (!drawHole || distance >= radius * holeRadius / 100f) && total > 0) {
            float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
            float angle = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
            float start = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry slice = set.getEntryForIndex(i);
                float sweep = Math.abs(slice.getValue()) / total * 360f;
                if (angle >= start && angle < start + sweep) {
                    hit = new Highlight(i, slice.getValue(), 0);
                    entry = slice;
                    break;
                }
                start += sweep;
            }
        }
        if (entry != null && entry == mHighlightedEntry) {
            hit = null;
            entry = null;
        }
        mTouchX = event.getX();
        mTouchY = event.getY();
        selectByTap(hit, entry);
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
