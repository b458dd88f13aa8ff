/*
 * Draws a 270-degree arc whose start angle turns a full circle every second. A ValueAnimator
 * updates the rotation field and calls invalidateSelf, so frames redraw only while the drawable
 * has a callback set by its host view. Size and stroke width are fixed in dp at construction.
 */
package com.gy.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 旋转的圆弧加载动画，start() 开始旋转，stop() 停止
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private static final int SIZE_DP = 36;
    private static final int STROKE_DP = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final int size;
    private final ValueAnimator animator;
    private float rotation;

    public LoadingDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // E.g. at density 3 the intrinsic size is 108 px and the stroke is 9 px.
        size = (int) (SIZE_DP * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_DP * density);
        paint.setColor(0xFFFF5033);

        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the angle for draw to read and asks the host to redraw.
                rotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Insetting by half the stroke keeps the stroke inside the bounds, e.g. 4.5 px on each
        // side for a 9 px stroke.
        float inset = paint.getStrokeWidth() / 2;
        arcRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // Angles are in degrees, clockwise from the 3 o'clock position, so the 90-degree gap
        // travels with rotation.
        canvas.drawArc(arcRect, rotation, 270f, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Skipping an animator that has already started avoids restarting the spin from 0 degrees.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // cancel leaves rotation at its last value, so the arc stays drawn where it stopped; the
        // next start begins again from 0.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
