/*
 * Draws a thin horizontal line across the view's vertical middle: orange from the left edge to the
 * progress point, white for the rest. onMeasure caches the width and line positions. setProgress
 * stores the value and redraws, and onDraw splits the line at progress / max of the width.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class WebViewProgressBar extends View {
    private int lineEndY;
    private int lineStartY;
    float density;
    private int width, height, startX, endX;
    private float progress = 0.f;
    private float max = 100.f;
    private int strokeWidth = 2;
    private Paint paint;

    /**
     * The stroke is 2 times the display density. For example, density 3 gives a 6px line.
     */
    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These colour literals have a full alpha byte.
        paint.setColor(0xFFFA6400);
        // Example: progress 40, max 100 and width 1000 split the line at 400px.
        canvas.drawLine(startX, lineStartY, progress / max * width, lineEndY, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawLine(progress / max * width, lineStartY, endX, lineEndY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        startX = 0;
        endX = width;
        // Both ends share one y value, so the line is horizontal and centered in the view's
        // height.
        lineStartY = height / 2;
        lineEndY = height / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    /**
     * Only negative values are changed, set to 0. The stored value is later divided by max, which
     * is 100.
     */
    public void setProgress(int progress) {
        this.progress = progress < 0 ? 0 : progress;
        invalidate();
    }
}
