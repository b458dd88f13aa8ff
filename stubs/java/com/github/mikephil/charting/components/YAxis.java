package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: a vertical axis, its label count and the room left above
 * the highest value (in percent of the range) when no maximum is set.
 */
public class YAxis extends AxisBase {
    private float spaceTop = 10f;
    private int labelCount = 6;
    private boolean forceLabels;

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setLabelCount(int count, boolean force) {
        // MPAndroidChart also caps the count at 25; this stub only raises values below 2.
        this.labelCount = Math.max(2, count);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
