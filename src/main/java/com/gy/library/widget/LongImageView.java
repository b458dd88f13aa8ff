/*
 * Shows a bitmap scaled to the view's full width with its aspect ratio kept, and draws it in
 * horizontal strips of at most SLICE_HEIGHT source rows. setBitmap asks for both layout and redraw
 * because the measured height depends on the bitmap.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示长图：宽度铺满，高度按比例；分段绘制，避免单张位图超过绘制尺寸上限
 */
public class LongImageView extends View {
    /**
     * 每段从位图中取的最大高度（像素）
     */
    private static final int SLICE_HEIGHT = 2048;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private Bitmap bitmap;

    public LongImageView(Context context) {
        super(context);
    }

    public LongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A null or zero-width bitmap falls back to default measuring, which also avoids dividing
        // by zero below.
        if (bitmap == null || bitmap.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Long arithmetic keeps width times height from overflowing int; for example, width 1080
        // and a 720x9000 bitmap give 13500.
        int height = (int) ((long) width * bitmap.getHeight() / bitmap.getWidth());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.getWidth() == 0) {
            return;
        }
        float scale = (float) getWidth() / bitmap.getWidth();
        for (int top = 0; top < bitmap.getHeight(); top += SLICE_HEIGHT) {
            int bottom = Math.min(top + SLICE_HEIGHT, bitmap.getHeight());
            src.set(0, top, bitmap.getWidth(), bottom);
            // Adjacent strips share the same rounded boundary top*scale, so they meet without
            // gaps; with scale 1.5, source rows 2048..4096 land at 3072..6144.
            dst.set(0, Math.round(top * scale), getWidth(), Math.round(bottom * scale));
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }
}
