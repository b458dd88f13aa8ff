/*
 * Horizontal ruler in which dragging moves the scale under a fixed centre indicator. The value is
 * kept in [minValue, maxValue] and reported to the listener on every change. A touch-down records
 * the start position and value, each move turns the pixel distance into units through unitWidth,
 * and release or cancel snaps the value. onDraw places every tick relative to currentValue, so a
 * value change only needs invalidate to scroll the scale.
 */
package com.jalnedor.online.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 尺子控件：左右拖动刻度选值，中间的指示线处为当前值。
 * 每个单位分成 indicateCount 格，每 10 个单位标一次数字；选整数时松手后取整。
 */
public class RulerView extends View {
    private static final int LABEL_STEP = 10;

    private float minValue = 0;
    private float maxValue = 100;
    /**
     * Always inside [minValue, maxValue] once set through setCurrentValue.
     */
    private float currentValue;
    /**
     * At least 1 through the setter, so the divisions by indicateCount in snap and onDraw never
     * divide by zero.
     */
    private int indicateCount = 1;
    private boolean selectInteger;
    private int gravity = Gravity.BOTTOM;
    private RulerScaleListener scaleListener;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float divisionWidth;
    private final float shortTick;
    private final float longTick;
    private float downX;
    private float downValue;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel sizes are computed once here from dp.
        divisionWidth = dp(8);
        shortTick = dp(12);
        longTick = dp(24);
        tickPaint.setColor(Color.parseColor("#CCCCCC"));
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        indicatorPaint.setColor(Color.parseColor("#FF5C77"));
        indicatorPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setScaleRange(int min, int max) {
        minValue = min;
        maxValue = max;
        // Clamps the current value into the new range and reports it. For example, a range of
        // 0..50 with current value 80 moves the value to 50.
        setCurrentValue(currentValue);
    }

    public void setCurrentValue(float value) {
        // For example, with the range 0..100, -3 becomes 0 and 120 becomes 100.
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
        // Called on every set, including each move event and range change, even when the value is
        // unchanged.
        if (scaleListener != null) {
            scaleListener.onScaleChanged(currentValue);
        }
    }

    /**
     * 每个单位的格数
     */
    public void setIndicateCount(int indicateCount) {
        // Values below 1 are raised to 1.
        this.indicateCount = Math.max(1, indicateCount);
        invalidate();
    }

    /**
     * 刻度从上边（Gravity.TOP）还是下边画起
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setSelectInteger(boolean selectInteger) {
        this.selectInteger = selectInteger;
        // Switching integer mode on snaps the current value at once; for example, 3.4 becomes 3.
        setCurrentValue(snap(currentValue));
    }

    public void setOnScaleListener(RulerScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    private float unitWidth() {
        return divisionWidth * indicateCount;
    }

    private float snap(float value) {
        // The step is one whole unit in integer mode, otherwise one division. For example, with
        // indicateCount 4, 2.6 / 0.25 = 10.4, which rounds to 10 and gives 2.5.
        float step = selectInteger ? 1f : 1f / indicateCount;
        return Math.round(value / step) * step;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = currentValue;
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down position, not from the previous event, so rounding does
                // not build up. Dragging right lowers the value. For example, with indicateCount 1
                // a unit is 8 dp, so dragging 16 dp right from 50 gives 48.
                setCurrentValue(downValue - (event.getX() - downX) / unitWidth());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snapping happens only on release, so the listener sees unsnapped values during
                // the drag.
                setCurrentValue(snap(currentValue));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        boolean fromTop = gravity == Gravity.TOP;
        float edge = fromTop ? 0 : getHeight();
        // Ticks grow down from the top edge or up from the bottom edge.
        float direction = fromTop ? 1 : -1;
        // For example, the range 0..100 with indicateCount 2 gives 200 divisions and 201 ticks.
        int divisions = Math.round((maxValue - minValue) * indicateCount);
        for (int i = 0; i <= divisions; i++) {
            float value = minValue + (float) i / indicateCount;
            // The tick for currentValue falls exactly on centerX; others are offset by their
            // distance in units.
            float x = centerX + (value - currentValue) * unitWidth();
            // Skips ticks more than one division outside the view.
            if (x < -divisionWidth || x > getWidth() + divisionWidth) {
                continue;
            }
            // Labels only whole units that are multiples of 10. For example, with indicateCount 2,
            // i = 20 is value 10 and gets a label, while i = 21 is 10.5 and does not.
            boolean isLabel = i % indicateCount == 0 && Math.round(value) % LABEL_STEP == 0;
            float length = isLabel ? longTick : shortTick;
            canvas.drawLine(x, edge, x, edge + direction * length, tickPaint);
            if (isLabel) {
                // Text sits 4 dp past the long tick. From the top, the text size is added because
                // drawText takes the baseline.
                float textY = fromTop ? longTick + textPaint.getTextSize() + dp(4) : getHeight() - longTick - dp(4);
                canvas.drawText(String.valueOf(Math.round(value)), x, textY, textPaint);
            }
        }
        // Drawn after the ticks so it lies on top; it is 4 dp longer than a long tick.
        canvas.drawLine(centerX, edge, centerX, edge + direction * (longTick + dp(4)), indicatorPaint);
    }

    /**
     * Receives the value after clamping and, on release, after snapping.
     */
    public interface RulerScaleListener {
        void onScaleChanged(float scale);
    }
}
