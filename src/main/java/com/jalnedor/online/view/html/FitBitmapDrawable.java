/*
 * Draws the whole image held in the bitmap field, stretched to the width and height of the
 * drawable's bounds. It ignores the bitmap held by BitmapDrawable itself and draws nothing while
 * the field is null.
 */
package com.jalnedor.online.view.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class FitBitmapDrawable extends BitmapDrawable {
    /**
     * Filled in from outside, by HtmlImageGetter's load callback; null until the image arrives.
     */
    protected Bitmap bitmap;
    /**
     * Both rects are reused on every draw instead of being allocated each time.
     */
    private Rect sourceRect = new Rect();
    private Rect targetRect = new Rect();

    @Override
    public void draw(Canvas canvas) {
        if (null != bitmap) {
            sourceRect.top = 0;
            sourceRect.left = 0;
            sourceRect.right = bitmap.getWidth();
            sourceRect.bottom = bitmap.getHeight();

            // The target always starts at 0,0 and takes only the bounds' size, so a 400x200 bitmap
            // with bounds 0,0,1080,540 is scaled to fill 1080x540.
            targetRect.top = 0;
            targetRect.left = 0;
            targetRect.right = getBounds().width();
            targetRect.bottom = getBounds().height();
            canvas.drawBitmap(bitmap, sourceRect, targetRect, getPaint());
        }
    }
}
