/*
 * Shows per-row check-in, order, paid-in-full and refund counts as a grouped bar chart, with one
 * group of four bars for each row. initData finds the chart and calls setupChart, which fixes
 * styling and axis formatters once. onResult then passes a row list to showRows, which rebuilds
 * the data, zoom and axis ranges on every call. The rows field is shared: showRows stores it and
 * the x-axis formatter reads it to turn a group index into that row's time label, so labels only
 * resolve after showRows has run.
 */
package com.jalnedor.online.ui.mine;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.gy.library.ui.BaseFragment;
import com.jalnedor.online.R;
import com.jalnedor.online.bean.mine.PerformanceBean;
import com.jalnedor.online.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

public class PerformanceBarChartFragment extends BaseFragment implements ObjectCallback {
    /**
     * Assigned in initData before setupChart runs; setupChart and showRows both dereference it, so
     * neither can run before initData.
     */
    private BarChart barChart;
    /**
     * The last list given to showRows. It is null until then, and the x-axis formatter falls back
     * to the raw axis value in that case.
     */
    private List<PerformanceBean.Row> rows;

    // 设置bar图样式
    private void setupChart() {
        // Styling only: no data is set here, so this can run before any result arrives. Scaling is
        // fully disabled below, so the only zoom is the matrix that showRows applies, and the user
        // can pan but not rescale.
        barChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);

        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setDrawBarShadow(false);

        barChart.setDrawGridBackground(false);

        //设置bar图被选中时的回调事件
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Only the left axis shows values.
        barChart.getAxisRight().setEnabled(false);

        // 图例设置
        Legend legend = barChart.getLegend();
        // The legend lists the four data sets under the names given in showRows, centred above the
        // plot.
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormToTextSpace(8f);
        legend.setStackSpace(13f);
        legend.setXOffset(0f);
        legend.setYOffset(10f);
        legend.setTextSize(12f);
        legend.setTextColor(getResources().getColor(R.color.color_777777));
        legend.setFormSize(8f);


        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        // Labels are centred on groups. With the grouping in showRows each group spans exactly one
        // x unit, so the label for group i falls near i + 0.5, which the formatter truncates back
        // to index i.
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(R.color.color_777777));
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(getResources().getColor(R.color.black));
        xAxis.setAxisLineWidth(0.5f);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String text = "";
                // An index outside rows, or a call while rows is still null, throws. The exception
                // is swallowed and the finally block substitutes the raw float text, which also
                // covers an empty time string.
                try {
                    text = String.valueOf(rows.get((int) value).time);
                } catch (Exception e) {

                } finally {
                    if (TextUtils.isEmpty(text)) {
                        text = String.valueOf(value);
                    }
                }
                return text;
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates to whole counts; showRows picks a maximum and a label count that keep
                // every tick an integer.
                return String.valueOf((int)(value));
            }
        });
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);
    }

    /**
     * Stores the rows for the x-axis formatter and zooms the x-axis so about three groups fit on
     * screen. It then builds four data sets with one entry per row, fixes the y range and groups
     * the bars. A null list leaves the current chart untouched.
     */
    private void showRows(List<PerformanceBean.Row> rows) {
        if (null == rows) {
            return;
        }
        this.rows = rows;
        // Since left equals rows.size(), xLeft is always 0 and the whole list is plotted from x =
        // 0.
        int left = rows.size();
        // 左侧x轴起始位置
        int xLeft = rows.size() - left;
        // 右侧x轴结束位置
        int xRight = rows.size() - 1;

        // 缩放比例
        float scale = rows.size() <= 3 ? 1 : rows.size() / 3.0f;
        String scaleStr = rows.size() + ":" + scale;
        // A fresh matrix is built on each call, so the zoom depends only on the current row count.
        // For example, 2 rows keep scale 1, while 6 rows give 6 / 3 = 2, showing roughly three
        // groups with the rest reachable by dragging.
        Matrix matrix = new Matrix();
        // x轴放大一定比例
        matrix.postScale(scale, 1);

        // Installs the matrix on the viewport without redrawing; the invalidate at the end of this
        // method does the redraw.
        barChart.getViewPortHandler().refresh(matrix, barChart, false);
        // 是否可以拖动
        barChart.setDragEnabled(true);

        // 获取每日 签到，下单，完款，退单人数
        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();
        ArrayList<BarEntry> values3 = new ArrayList<>();
        ArrayList<BarEntry> values4 = new ArrayList<>();

        // Tallest bar across all four series, used below to size the y-axis.
        int gestMax = 0;
        // The bound includes xRight, so every row gets entries; with 4 rows indices 0 to 3 are
        // plotted.
        for (int i = xLeft; i <= xRight; i++) {
            int checkInCount = rows.get(i).checkInCount;
            int orderCount = rows.get(i).orderCount;
            int finalOrderCount = rows.get(i).doneOrderCount;
            int refundOrderCount = rows.get(i).refundOrderCount;
            values1.add(new BarEntry(i, checkInCount));
            values2.add(new BarEntry(i, orderCount));
            values3.add(new BarEntry(i, finalOrderCount));
            values4.add(new BarEntry(i, refundOrderCount));

            gestMax = Math.max(gestMax, checkInCount);
            gestMax = Math.max(gestMax, orderCount);
            gestMax = Math.max(gestMax, finalOrderCount);
            gestMax = Math.max(gestMax, refundOrderCount);
        }
        BarDataSet set1;
        // Data-set names become the legend labels, and each series keeps a fixed colour.
        set1 = new BarDataSet(values1, "签到人数");
        set1.setColor(Color.parseColor("#FF5B8FF9"));

        BarDataSet set2;
        set2 = new BarDataSet(values2, "下单人数");
        set2.setColor(Color.parseColor("#FF5AD8A6"));

        BarDataSet set3;
        set3 = new BarDataSet(values3, "完款人数");
        set3.setColor(Color.parseColor("#FF5D7092"));

        BarDataSet set4;
        set4 = new BarDataSet(values4, "退单人数");
        set4.setColor(Color.parseColor("#FFF9C738"));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);

        BarData data = new BarData(dataSets);
        // 设置条目上显示的数据
        data.setValueFormatter(new IValueFormatter() {
            // Zero counts get no label above their bar.
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value > 0 ? (int)(value) + "" : "";
            }
        });
        barChart.setData(data);
        // y轴最大值取大于最大值的6的倍数
        if (gestMax > 0) {
            // Rounds to the next multiple of 6 strictly above the maximum. For example, 13 gives 6
            // * (2 + 1) = 18, and 12 also gives 18, which leaves headroom. An all-zero chart gets
            // 6.
            gestMax = 6 * (gestMax / 6 + 1);
        } else {
            gestMax = 6;
        }
        // 设置y轴最大值
        barChart.getAxisLeft().setAxisMaximum(gestMax);
        // 设置y轴分割段数
        barChart.getAxisLeft().setLabelCount(7, true);
        // 设置y轴最小值=0，为了不让柱状图和y轴重合
        barChart.getAxisRight().setAxisMinimum(0);
        // With the maximum a multiple of 6 and exactly 7 forced labels from 0, each tick step is
        // max / 6, for example 0, 3, 6 … 18, so the integer y formatter never rounds a tick.
        barChart.getAxisLeft().setAxisMinimum(0);

        // This must precede getGroupWidth and groupBars, which both read the bar width: 0.08 + 4 *
        // (0.2 + 0.03) = 1.0 per group.
        barChart.getBarData().setBarWidth(0.2f);

        //初始设置x轴的范围
        barChart.getXAxis().setAxisMinimum(0 + xLeft);
        // With a group width of 1.0 the axis runs from 0 to rows.size(), one unit per row.
        // groupBars then lays the four bars of row i inside [i, i + 1).
        barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(0.08f, 0.03f) * left + xLeft);
        barChart.groupBars(xLeft, 0.08f, 0.03f);
        barChart.invalidate();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide the barchart and tv_empty views looked up later.
        return inflater.inflate(R.layout.fragment_mine_performance_barchart, container, false);
    }


    @Override
    public void initData() {
        super.initData();
        rootView.hideTitleBar();
        // setupChart uses barChart, so this lookup must come first.
        barChart = (BarChart) rootView.findViewById(R.id.barchart);
        // 设置bar图样式
        setupChart();
    }

    @Override
    public void onResult(Object result) {
        // Only null shows the empty-state text. Any other result is cast to a row list, so a
        // non-list throws ClassCastException, and an empty list hides the empty text and draws no
        // bars.
        if (null != result) {
            rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
            // 展示bar图
            showRows((List<PerformanceBean.Row>) result);
        } else {
            rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
    }
}
