package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler: the chart's zoom and pan, as a matrix whose x
 * scale shows a part of the x range and whose x translation is the pan.
 */
public class ViewPortHandler {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    /** Takes the new zoom and pan, and redraws the chart when asked to. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // MPAndroidChart limits both scales and the translation to the content, then writes the
        // result back into newMatrix and returns newMatrix; this stub only raises the x scale to
        // 1, leaves newMatrix untouched and returns its own matrix.
        matrix.set(newMatrix);
        matrix.getValues(values);
        if (values[Matrix.MSCALE_X] < 1f) {
            values[Matrix.MSCALE_X] = 1f;
            matrix.setValues(values);
        }
        if (invalidate) {
            chart.invalidate();
        }
        return matrix;
    }

    public float getScaleX() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getTransX() {
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Pans by dx pixels, keeping a content of the given width inside the view. */
    public void panX(float dx, float contentWidth) {
        matrix.getValues(values);
        float min = -contentWidth * (values[Matrix.MSCALE_X] - 1f);
        values[Matrix.MTRANS_X] = Math.max(min, Math.min(0f, values[Matrix.MTRANS_X] + dx));
        matrix.setValues(values);
    }
}
