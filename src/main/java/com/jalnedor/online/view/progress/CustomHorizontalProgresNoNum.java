/*
 * Draws a horizontal progress bar by hand, with no number shown. It clips to a rounded rectangle
 * as wide as the bar, fills the reached part from the left, and paints the track color over the
 * rest. Colors, heights, text size and offset come from the CustomHorizontalProgresStyle
 * attributes, with defaults when they are absent. The text size and color only set up the paint,
 * which measureHeight uses for the text's line height. onMeasure replaces the superclass size with
 * measureWidth and measureHeight, and onDraw works in a canvas moved to the vertical center.
 */
package com.jalnedor.online.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.jalnedor.online.R;

public class CustomHorizontalProgresNoNum extends ProgressBar {

    /**
     * Text size is in sp and the heights and width are in dp, converted when read; DEFAULT_INSET
     * is passed to textOffset as raw pixels.
     */
    protected static final int DEFAULT_TEXT_SIZE = 8;
    protected static final int DEFAULT_TEXT_COLOR = 0xFFD3D6DA;
    protected static final int DEFAULT_PROGRESS_COLOR = 0xFFFC00D1;
    protected static final int DEFAULT_TRACK_COLOR = 0xFFD3D6DA;
    protected static final int DEFAULT_PROGRESS_HEIGHT = 10;
    private static final int DEFAULT_TRACK_HEIGHT = 10;
    private static final int DEFAULT_MAX_WIDTH = 200;
    private static final int DEFAULT_INSET = 10;

    protected int textSize;
    protected int textColor;
    protected int progressColor;
    protected int trackColor;
    private int progressHeight;
    private int trackHeight;

    /**
     * Eight values give x and y radii for the four corners, 15 px each, used for the rounded clip
     * path.
     */
    protected float[] cornerRadii = {15, 15, 15, 15, 15, 15, 15, 15};
    protected int textOffset;

    protected Paint paint = new Paint();
    protected Path path;

    public CustomHorizontalProgresNoNum(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgresNoNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalProgresNoNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, because the paint set up next uses textSize and
        // textColor.
        obtainAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        path = new Path();
    }

    protected void obtainAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomHorizontalProgresStyle);
        trackColor = typedArray.getColor(R.styleable.CustomHorizontalProgresStyle_unreached_color,
                DEFAULT_TRACK_COLOR);
        progressColor = typedArray.getColor(R.styleable.CustomHorizontalProgresStyle_reached_color,
                DEFAULT_PROGRESS_COLOR);
        progressHeight = (int) typedArray.getDimension(
                R.styleable.CustomHorizontalProgresStyle_reached_height,
                dp2px(getContext(), DEFAULT_PROGRESS_HEIGHT));
        trackHeight = (int) typedArray.getDimension(
                R.styleable.CustomHorizontalProgresStyle_unreached_height,
                dp2px(getContext(), DEFAULT_TRACK_HEIGHT));
        textColor = typedArray.getColor(R.styleable.CustomHorizontalProgresStyle_progress_text_color,
                DEFAULT_TEXT_COLOR);
        textSize = (int) typedArray.getDimension(R.styleable.CustomHorizontalProgresStyle_progress_text_size,
                sp2px(getContext(), DEFAULT_TEXT_SIZE));
        textOffset = (int) typedArray.getDimension(R.styleable.CustomHorizontalProgresStyle_progress_text_offset,
                DEFAULT_INSET);
        typedArray.recycle();
    }

    /**
     * dp 2 px
     *
     * @param dpVal
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     *
     * @param spVal
     * @return
     */
    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    /**
     * In AT_MOST or UNSPECIFIED mode the height is the largest of the text height, progressHeight
     * and trackHeight, plus vertical padding. For example, text 14, bar 30 and padding 0 give 30.
     * AT_MOST then caps the result at the given size.
     */
    protected int measureHeight(int height) {
        int result;
        int mode = MeasureSpec.getMode(height);
        int size = MeasureSpec.getSize(height);

        // 非精确模式：按文字高度与进度条高度计算
        if (mode != MeasureSpec.EXACTLY) {
            int textHeight = (int) (paint.descent() - paint.ascent());
            result = Math.max(textHeight, Math.max(progressHeight, trackHeight))
                    + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        } else {
            result = size;
        }
        return result;
    }

    /**
     * Unless the size is exact, the width defaults to 200 dp, which is 600 px at density 3, capped
     * by the given size in AT_MOST mode.
     */
    protected int measureWidth(int width) {
        int result;
        int mode = MeasureSpec.getMode(width);
        int size = MeasureSpec.getSize(width);
        if (mode != MeasureSpec.EXACTLY) {
            result = dp2px(getContext(), DEFAULT_MAX_WIDTH);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        } else {
            result = size;
        }
        return result;
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // With the origin at the vertical middle, rectangles from -h/2 to h/2 are centered. The
        // top edge also adds getPaddingTop(), so top padding trims the bar from above.
        canvas.translate(0, getHeight() / 2);

        float ratio = getProgress() * 1.0f / getMax();

        // The reached length comes from the content width; progress 30 of 100 with width 500 and
        // padding 10+10 gives 144. This value is used directly as the right x coordinate.
        float progressReachWidth = ratio * (getWidth() - getPaddingLeft() - getPaddingRight());

        paint.setColor(progressColor);
        // The path is reset and rebuilt on every draw.
        path.reset();
        // The clip path's right edge is getWidth() minus both paddings, and its corners are
        // rounded by cornerRadii.
        path.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop() - progressHeight / 2,
                getWidth() - getPaddingLeft() - getPaddingRight(), progressHeight / 2), cornerRadii, Path.Direction.CW);
        // Every later drawing in this save block is limited to the rounded shape, so the plain
        // rectangles below show rounded ends.
        canvas.clipPath(path);
        paint.setStrokeWidth(progressHeight);
        // Radius 0 draws a plain rectangle; the rounding comes only from the clip.
        canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop() - progressHeight / 2,
                (int) progressReachWidth, progressHeight / 2), 0, 0, paint);
        // The track is skipped when the reached part already spans the content width, for example
        // at full progress.
        if (progressReachWidth < getWidth() - getPaddingLeft() - getPaddingRight()) {
            paint.setColor(trackColor);
            paint.setStrokeWidth(trackHeight);
            // The track starts 15 px left of the reached end, so its color covers the last 15 px
            // of the reached section.
            canvas.drawRoundRect(new RectF(progressReachWidth - 15, getPaddingTop() - trackHeight / 2,
                    getWidth() - getPaddingLeft() - getPaddingRight(), trackHeight / 2), 0, 0, paint);
        }
        // Undoes both the translation and the clip set up since save.
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure runs first, then its size is replaced through
        // setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
