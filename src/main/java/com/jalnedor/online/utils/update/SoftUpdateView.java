/*
 * A ProgressBar that draws its progress as a red percentage string centred over the bar. The
 * string is recomputed on every setProgress call.
 */
package com.jalnedor.online.utils.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SoftUpdateView extends ProgressBar {
    private String text;
    private Paint paint;
    private boolean textVisible = true;

    public SoftUpdateView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public SoftUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SoftUpdateView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(25);
        paint.setColor(Color.RED);
    }

    /**
     * Progress 37 with max 200 gives 37 / 200 * 100 = 18.5, so the text is "18.50%"; when the text
     * is hidden it is empty.
     */
    private void setText(int progress) {
        if (textVisible) {
            text = String.format("%.2f%%",(((float) progress) / ((float) getMax()) * 100));
        } else {
            text = "";
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Offsetting by the centre of the bounds, rather than by the width alone, also corrects
        // for the baseline, so the text sits centred both across and down.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    @Override
    public void setProgress(int progress) {
        // The text is updated before super.setProgress so that any redraw it triggers uses the new
        // value.
        setText(progress);
        super.setProgress(progress);
    }

    public void setTextVisibility(boolean visibility){
        // The change takes effect at the next setProgress, when the text is recomputed.
        textVisible = visibility;
    }
}
