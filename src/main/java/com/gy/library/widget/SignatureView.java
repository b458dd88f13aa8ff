/*
 * Captures a handwritten signature: touch events build a Path of quadratic curves, and each onDraw
 * strokes that path into an offscreen bitmap and then draws the bitmap to the screen. The bitmap
 * keeps earlier strokes after the path is reset when the finger lifts. The bitmap is created
 * either by a posted runnable or in onSizeChanged, and onSizeChanged copies the old content when
 * the size changes. saveToFile writes the view's drawing cache as a PNG, and clear wipes the
 * bitmap.
 */
package com.gy.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自定义签名画板，支持保存到指定路径
 */

public class SignatureView extends View {

    private Canvas canvas; //画在bitmap上的画布
    private Bitmap bitmap;  //保存签名笔迹的bitmap
    private Paint paint;
    private Path path; //当前笔画的路径

    /**
     * The last accepted touch point, used as the curve's control point. saveToFile also treats
     * lastY == 0 as "nothing signed".
     */
    private float lastX, lastY;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化画笔，并post一个runnable获取宽高创建bitmap和canvas
     */
    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(5f);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        //线段连接处为圆角
        paint.setStrokeJoin(Paint.Join.ROUND);
        //两端为圆角
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        post(new Runnable() { // 布局完成后才能拿到宽高
            @Override
            public void run() {
                // The bitmap null check matters because onSizeChanged may already have created the
                // bitmap before this runnable runs.
                if (bitmap == null && getWidth() > 0 && getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old bitmap is copied at 0,0, so strokes survive a resize; anything outside the new
        // size is cut off, and new area is transparent.
        if (w > 0 && h > 0 && (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h)) {
            Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas(newBitmap);
            if (bitmap != null) {
                newCanvas.drawBitmap(bitmap, 0, 0, null);
            }
            bitmap = newBitmap;
            canvas = newCanvas;
            invalidate();
        }
    }

    private void drawPath() {//画在自己的画布上
        // canvas is null until a bitmap exists, which is why onDraw calls this only after its
        // bitmap check.
        canvas.drawPath(path, paint);
    }

    public void clear() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        // Later strokes are drawn with SRC mode, which differs from the paint's starting state.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        path.reset();
        // Resetting lastY to 0 makes saveToFile return false until the next touch.
        lastX = lastY = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {//未创建完毕前bitmap为null
            // The growing path is stroked into the bitmap on every frame, so a stroke stays in the
            // bitmap after ACTION_UP resets the path.
            drawPath();
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //AT_MOST 时默认取200
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, 200);
        }
    }

    /**
     * 把签名保存为PNG
     *
     * @param savePath 保存路径
     * @return 保存成功true，未签名或保存失败false
     */
    public boolean saveToFile(String savePath) {
        // No touch since construction or since clear counts as unsigned, and so does a stroke that
        // last rested at y = 0.
        if (bitmap == null || lastY == 0) {
            return false;
        }
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache(true);
        // The drawing cache is the whole rendered view, background included, not just the
        // signature bitmap.
        Bitmap fromBitmap = this.getDrawingCache(true);
        File file = new File(savePath);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Returns true only when compression succeeds; exceptions are printed and the method
            // falls through to false.
            if (fromBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                fileOutputStream.flush();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutputStream);
        }
        return false;
    }

    // 关闭stream
    private void closeQuietly(FileOutputStream fos) {
        if (null != fos) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int type = event.getAction();
        float poinX = event.getX();
        float poinY = event.getY();
        switch (type) {
            case MotionEvent.ACTION_DOWN:
            {
                lastX = poinX;
                lastY = poinY;
                path.moveTo(poinX, poinY);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                float avgX,avgY;
                float diffX = Math.abs(poinX - lastX);
                float diffY = Math.abs(poinY - lastY);
                // Moves under 8 pixels on both axes add no curve, and the last point stays until
                // the distance is reached.
                if (diffX >= 8 || diffY >= 8) {//移动距离足够时才画
                    //以上一个点为控制点，画到与当前点的中点
                    avgX = (lastX + poinX) / 2;
                    avgY = (lastY + poinY) / 2;
                    // Example: last point (100,100) and current point (110,104) give diffX 10, so
                    // a curve is drawn with control point (100,100) to (105,102), and (110,104)
                    // becomes the last point.
                    path.quadTo(lastX, lastY, avgX, avgY);
                    lastX = poinX;
                    lastY = poinY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finished stroke is already in the bitmap; the next ACTION_DOWN starts a new
                // path with moveTo.
                path.reset();
                break;
            default:
                break;
        }
        // Each event redraws the view, and onDraw is where the path is stored into the bitmap.
        invalidate();

        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }
}
