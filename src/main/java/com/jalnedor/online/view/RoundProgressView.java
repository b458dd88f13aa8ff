/*
 * Draws a progress ring: a full track circle, a progress arc starting at startAngle whose sweep is
 * the progress fraction of 360 degrees with a cap, and optional centre text. Sizes and angles are
 * read in the obtainAttributes hook. Colours, text settings, paint and dp2px come from
 * CustomHorizontalProgresNoNum. onMeasure restarts radius from configuredRadius, makes the view a
 * square of the smaller measured side, and shrinks radius to fit inside it. onDraw moves the
 * canvas origin to the centre and reuses the shared paint for every element, resetting colour,
 * width and style before each one.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.gy.library.util.Logger;
import com.jalnedor.online.R;
import com.jalnedor.online.view.progress.CustomHorizontalProgresNoNum;

/**
 * Circular progress ring with an optional percentage text at the centre, reusing the parent's
 * colours and text attributes.
 */
public class RoundProgressView extends CustomHorizontalProgresNoNum {

    // 默认的半径
    private static final int DEFAULT_RADIUS = 50;
    private static final int DEFAULT_PROGRESS_STROKE = 3;
    private static final int DEFAULT_TRACK_STROKE = 2;
    // 默认显示第文字
    private static final boolean DEFAULT_SHOW_TEXT = false;

    // 默认起始角
    private static final int DEFAULT_START_ANGLE = 0;
    // 默认0~360度
    private static final int FULL_CIRCLE_DEGREES = 360;
    // 半径
    private int radius;
    // 属性中配置的半径
    private int configuredRadius;

    // 背景弧的宽度
    private int trackStrokeWidth;
    // 进度弧的宽度
    private int progressStrokeWidth;

    private RectF arcRect;

    // 起始角
    private int startAngle;
    // 偏移角
    private int sweepAngle;

    // 是否显示第文字
    private boolean showText;

    // 中心文字，为空时显示进度百分比
    private String progressText;


    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets the text style on the shared paint after the parent constructor returns. onDraw
        // sets size and colour again before drawing text, so these values matter only until the
        // first draw.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
    }

    /**
     * 设置圆环中心显示的文字
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
        // Turns the text on even when the attribute turned it off. A null text still shows the
        // text, which then falls back to the percentage.
        showText = true;
        invalidate();
    }

    @Override
    protected void obtainAttributes(AttributeSet attrs) {
        super.obtainAttributes(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomCircleProgresStyle);
        // getDimension returns pixels; the 50 dp default is converted with dp2px.
        radius = (int) typedArray.getDimension(R.styleable.CustomCircleProgresStyle_radius,
                dp2px(getContext(), DEFAULT_RADIUS));
        configuredRadius = radius;
        // trackStrokeWidth is read from reach_stroke_width and progressStrokeWidth from
        // unreach_stroke_width.
        trackStrokeWidth = (int) typedArray.getDimension(R.styleable.CustomCircleProgresStyle_reach_stroke_width,
                dp2px(getContext(), DEFAULT_TRACK_STROKE));
        progressStrokeWidth = (int) typedArray.getDimension(R.styleable.CustomCircleProgresStyle_unreach_stroke_width,
                dp2px(getContext(), DEFAULT_PROGRESS_STROKE));
        // Angles are canvas degrees, where 0 points to 3 o'clock and positive values go clockwise.
        startAngle = typedArray.getInteger(R.styleable.CustomCircleProgresStyle_start_angle,
                DEFAULT_START_ANGLE);
        sweepAngle = typedArray.getInteger(R.styleable.CustomCircleProgresStyle_sweep_angle,
                FULL_CIRCLE_DEGREES);
        showText = typedArray.getBoolean(R.styleable.CustomCircleProgresStyle_is_show_progress_text,
                DEFAULT_SHOW_TEXT);
        typedArray.recycle();
    }


    @Override
    protected int measureHeight(int height) {
        // Without an exact size the height is padding plus the diameter, and AT_MOST clamps it to
        // the limit. For example, radius 150 px with 10 px padding on each side under AT_MOST 200
        // gives min(320, 200) = 200.
        int result;
        int mode = MeasureSpec.getMode(height);
        int size = MeasureSpec.getSize(height);
        if (mode != MeasureSpec.EXACTLY) {
            result = getPaddingTop() + getPaddingBottom() + 2 * radius;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        } else {
            result = size;
        }
        return result;
    }

    @Override
    protected int measureWidth(int width) {
        int result;
        int mode = MeasureSpec.getMode(width);
        int size = MeasureSpec.getSize(width);
        if (mode == MeasureSpec.EXACTLY) {
            // Under EXACTLY the width is capped at the diameter, so a larger exact width is not
            // used.
            result = Math.min(size, 2 * radius);

        } else {
            // radius is already in pixels, so passing it through dp2px scales it a second time.
            result = dp2px(getContext(), 2 * radius);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        // STROKE makes the circle and the arc draw as outlines of the set widths.
        paint.setStyle(Paint.Style.STROKE);
        int xCenter = getWidth() / 2;
        int yCenter = getHeight() / 2;
        // Paired with restore at the end so the moved origin does not affect anything drawn after
        // this view.
        canvas.save();
        canvas.translate(xCenter, yCenter);
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackStrokeWidth);

        /**
         * 画背景圆环
         */
        canvas.drawCircle(0, 0, radius, paint);
        paint.setColor(progressColor);
        paint.setStrokeWidth(progressStrokeWidth);

        float per = getProgress() * 1.0f / getMax();

        // Example: progress 25 of 100 gives a 90-degree sweep.
        int sweep = (int) (per * FULL_CIRCLE_DEGREES);

        // The arc is capped at |startAngle| + |sweepAngle| degrees; with the defaults 0 and 360
        // the cap is a full circle.
        int sumAngle = Math.abs(startAngle) + Math.abs(sweepAngle);


        // If the sweep is within the cap, the arc follows progress; otherwise it stops at the cap.
        // For example, with startAngle -90 and sweepAngle 180 the cap is 270, so at 100% progress
        // the sweep of 360 is drawn as 270.
        if (sweep <= sumAngle) {
            if (arcRect == null) {
                arcRect = new RectF(-radius, -radius, radius, radius);
            }
            // The rect is reused across draws but reset each time, because radius can change
            // between measure passes.
            arcRect.set(-radius, -radius, radius, radius);
            canvas.drawArc(arcRect, startAngle, sweep, false, paint);
        }else {
            if (arcRect == null) {
                arcRect = new RectF(-radius, -radius, radius, radius);
            }
            arcRect.set(-radius, -radius, radius, radius);
            canvas.drawArc(arcRect, startAngle, sumAngle, false, paint);
        }

        /**
         * 画进度文字
         */
        if (showText) {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // FILL makes the glyphs solid. The next onDraw sets STROKE again at its start.
            paint.setStyle(Paint.Style.FILL);
            // For example, progress 42 with no custom text shows "42%".
            String text = progressText != null ? progressText : getProgress() + "%";
            Rect textBound = new Rect();
            paint.getTextBounds(text, 0, text.length(), textBound);
            // The text centre is placed on the ring's centre, since the canvas origin was moved
            // there.
            canvas.drawText(text, 0 - textBound.width() / 2, textBound.height() / 2 + 0, paint);
        }
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without this reset, every measure pass would subtract the half stroke from the value the
        // previous pass left behind.
        radius = configuredRadius;
        // The parent's measurement is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        // The view is made square using the smaller of the two sides.
        int realWidth = Math.min(width, height);
        Logger.logInfo("mCustomCircleRadio--" + radius + "--width--" + realWidth / 2);
        // For example, configured radius 150 px with measured sides 200 and 320 gives realWidth
        // 200. radius becomes 100, then 97 after removing half of a 6 px progress stroke.
        if (radius > realWidth / 2) {
            radius = realWidth / 2;
        }
        // radius is recomputed from the configured value on every measure pass;
        // the reduction keeps the stroke inside the view.
        radius = radius - progressStrokeWidth / 2;
        setMeasuredDimension(realWidth, realWidth);
    }
}
