/*
 * Shows per-course order counts as a donut chart and fills two summary text fields. initViews
 * builds a five-colour palette, and initData finds the views and applies setupChart's fixed
 * styling. onResult routes each result by type: a StatisticsBase fills the count and amount texts,
 * while any other non-null result is treated as a course list and handed to showRows. showRows
 * draws the slices, a matching custom legend, a marker and a centre total, taking each colour from
 * the shared palette by index.
 */
package com.jalnedor.online.ui.mine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.gy.library.ui.BaseFragment;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.PerformanceBean;
import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.view.PerformancePieMarkView;

import java.util.ArrayList;
import java.util.List;

/**业绩 - 饼图
 */
public class PerformancePieChartFragment extends BaseFragment implements ObjectCallback {
    private PieChart pieChart;
    /**
     * Built in initViews. showRows indexes it modulo its size, and the data set is given the same
     * list, so slices and legend cycle through the same colours.
     */
    private List<Integer> colors;

    private TextView orderCountView;
    private TextView orderAmountView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_performance_piechart, container, false);
    }

    /**
     * Index 3 is the line break after the three-character heading, and length - 1 excludes the
     * trailing unit character. For a count of 12 the string has length 8, so the enlarged dark
     * span [3, 7) covers the line break, "12" and the following space.
     */
    private SpannableString buildCenterText(String orderCount) {
        SpannableString string = new SpannableString("总人数" + "\n" + orderCount + " 人");
        string.setSpan(new RelativeSizeSpan(1.4f), 3, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 3, string.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Five colours: with more courses they repeat, so the sixth course (index 5) reuses the
        // first.
        colors = new ArrayList<>();
        colors.add(Color.parseColor("#FF5B8FF9"));
        colors.add(Color.parseColor("#FF7AD9B2"));
        colors.add(Color.parseColor("#FFF18096"));
        colors.add(Color.parseColor("#FF657798"));
        colors.add(Color.parseColor("#FFEFBA1C"));
    }

    @Override
    public void initData() {
        super.initData();
        pieChart = (PieChart) rootView.findViewById(R.id.chart_signup);
        orderCountView = (TextView) rootView.findViewById(R.id.tv_order_count);
        orderAmountView = (TextView) rootView.findViewById(R.id.tv_order_amount);
        rootView.hideTitleBar();
        // Styling only; no data is set until onResult passes a course list.
        setupChart(pieChart);
    }

    private void setupChart(PieChart pieChart) {
        // The later setUsePercentValues(false) is the call in effect, so slice values stay raw
        // counts for the formatter in showRows.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(0, 0, 0, 0);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // 设置文本颜色
        pieChart.setCenterTextColor(getResources().getColor(R.color.color_aaaaaa));
        // 设置文本字号
        pieChart.setCenterTextSize(11f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        // Zero alpha, plus the zero radius below, keeps the translucent ring around the hole from
        // showing.
        pieChart.setTransparentCircleAlpha(0);

        // The hole takes 55% of the radius, leaving room for the centre total.
        pieChart.setHoleRadius(55f);
        pieChart.setTransparentCircleRadius(0f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // Slice labels are off; course names appear only in the custom legend.
        pieChart.setDrawEntryLabels(false);

        // 是否显示除法百分比
        pieChart.setUsePercentValues(false);

        pieChart.animateY(1400, Easing.EasingOption.EaseInOutSine);

        Legend l = pieChart.getLegend();
        l.setDrawInside(false);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);

        l.setYEntrySpace(8f);
        l.setYOffset(-40f);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormToTextSpace(5f);
        l.setTextColor(getResources().getColor(R.color.color_777777));
        l.setTextSize(12f);
    }

    /**
     * Adds one slice and one legend entry per course in list order, both coloured colors[i %
     * size]. It then sets a centre text and a marker from the summed count. Null or empty input
     * leaves the chart as it was.
     */
    private void showRows(PieChart pieChart, List<PerformanceBean.CourseStatistics> rows) {
        if(null == rows || rows.size() <= 0){
            return;
        }
        int totalCount = 0;

        ArrayList<LegendEntry> entries = new ArrayList<>();
        ArrayList<PieEntry> entries1 = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            PerformanceBean.CourseStatistics item = rows.get(i);
            // 图例设置
            LegendEntry legendEntry = new LegendEntry(
                    (item.courseName + "  " + item.orderCount + "人"), //标签
                    Legend.LegendForm.CIRCLE, //示例图形样式
                    8f, //示例图形大小
                    3f, //示例线的宽度
                    null,
                    colors.get(i % colors.size()) //示例图形颜色
            );
            entries.add(legendEntry);
            // The label passed here is replaced by setLabel below, so getLabel on this entry
            // returns the course name.
            PieChartEntry pieChartEntry = new PieChartEntry(item.orderCount, item.orderCount + "人", null);
            pieChartEntry.setColor(colors.get(i % colors.size()));
            pieChartEntry.setLabel(item.courseName);
            entries1.add(pieChartEntry);
            // The running total feeds both the centre text and the marker view.
            totalCount += item.orderCount;
        }

        pieChart.setCenterText(buildCenterText(String.valueOf(totalCount)));
        Legend l = pieChart.getLegend();
        // setCustom replaces the legend derived from the data set, so each line shows the course
        // name followed by its count.
        l.setCustom(entries);

        // A new marker is made on each call with the current total and replaces any earlier one.
        PerformancePieMarkView mv = new PerformancePieMarkView(getActivity());
        mv.setChartView(pieChart);
        mv.setTotalCount(totalCount);
        pieChart.setMarker(mv); // 设置markview

        PieDataSet dataSet = new PieDataSet(entries1, "类别");
        dataSet.setDrawIcons(false);
        dataSet.setValueTextSize(10f);
        // 图块间隙（外部间隙大小）
        dataSet.setSliceSpace(0f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        // 图块被选中时与中心圆点的距离
        dataSet.setSelectionShift(5f);
        // Same palette in the same order as the per-entry colours, so slice i and legend entry i
        // match.
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Shows whole counts with the unit suffix; this fits because percent mode is off.
                return (int) value + "人";
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // 清除点击的图块，重新选择
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * custom Pie ChartEntry
     */
    public static class PieChartEntry extends PieEntry {
        /**
         * Own storage for colour and label. The overridden label accessors below use this field
         * instead of the superclass's.
         */
        private int color;
        private String label;

        /**
         * Not an override; only callers that know this type can read the
         * colour.
         */
        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * The constructors only forward to PieEntry; none of them sets color, which stays 0 until
         * setColor is called.
         */
        public PieChartEntry(float value) {
            super(value);
        }

        public PieChartEntry(float value, Object data) {
            super(value, data);
        }

        public PieChartEntry(float value, Drawable icon, Object data) {
            super(value, icon, data);
        }

        public PieChartEntry(float value, String label) {
            super(value, label);
        }

        public PieChartEntry(float value, String label, Object data) {
            super(value, label, data);
        }

        public PieChartEntry(float value, String label, Drawable icon) {
            super(value, label, icon);
        }

        public PieChartEntry(float value, String label, Drawable icon, Object data) {
            super(value, label, icon, data);
        }
    }

    @Override
    public void onResult(Object result) {
        // A StatisticsBase fills the two summary texts and leaves the chart alone. Anything else
        // that is non-null must be a List<CourseStatistics>, since it is cast without a check.
        if (result instanceof PerformanceBean.StatisticsBase) {
            PerformanceBean.StatisticsBase statisticsBase = (PerformanceBean.StatisticsBase) result;
            orderCountView.setText(statisticsBase.orderCount + "人");
            orderAmountView.setText(statisticsBase.totalOrderAmountStr + "元");
        }
        else {
            // Null or an empty list shows the empty-state text and keeps whatever chart was drawn
            // before.
            if (null != result && ((List<PerformanceBean.CourseStatistics>) result).size() > 0) {
                rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                // 展示饼状图
                showRows(pieChart, (List<PerformanceBean.CourseStatistics>) result);
            } else {
                rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
        }
    }
}
