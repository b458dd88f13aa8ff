/*
 * Chart marker that, each time a pie slice is highlighted, writes the slice's label, its count and
 * its share of totalCount into a text view, and colours a swatch when the entry carries a colour.
 * setTotalCount has to be called before highlighting; otherwise the share shows as 0.
 */
package com.jalnedor.online.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.mine.PerformancePieChartFragment;

import java.util.Locale;

/**
 * 业绩饼图选中图块时的提示：课程名、人数和占总人数的比例
 */
public class PerformancePieMarkView extends MarkerView {
    private final TextView contentView;
    private final View colorView;
    private int totalCount;

    public PerformancePieMarkView(Context context) {
        super(context, R.layout.layout_performance_pie_mark_view);
        contentView = findViewById(R.id.tv_mark_content);
        colorView = findViewById(R.id.view_mark_color);
    }

    /**
     * 总人数，用于计算占比
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof PieEntry) {
            PieEntry entry = (PieEntry) e;
            // For example, a value of 30 with totalCount 120 gives 25.0. A totalCount of 0 shows 0
            // and avoids dividing by zero. The count is cast to int, so any fraction is dropped.
            float percent = totalCount > 0 ? entry.getValue() * 100f / totalCount : 0;
            contentView.setText(String.format(Locale.CHINA, "%s\n%d人  占比%.1f%%",
                    entry.getLabel(), (int) entry.getValue(), percent));
        }
        // Only this entry type sets the swatch; for other entries the swatch keeps its previous
        // colour.
        if (e instanceof PerformancePieChartFragment.PieChartEntry) {
            colorView.setBackgroundColor(((PerformancePieChartFragment.PieChartEntry) e).getColor());
        }
        // Called last so the library's measuring of the marker sees the new text.
        super.refreshContent(e, highlight);
    }
}
