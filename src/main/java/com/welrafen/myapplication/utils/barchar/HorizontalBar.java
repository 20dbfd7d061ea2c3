/*
 * Sets up a horizontal bar chart in one pass: the constructor stores the chart and bar count and
 * calls initView, which configures the chart, axes and legend and, before the fit and animate
 * calls, hands the values to setData. setData builds one entry per bar at x = 0, 1, 2 and so on,
 * colours them through the colorData list kept on the instance, then refills the chart's first
 * existing data set or creates a fresh one. XFormatter labels the x axis by indexing the text list
 * with those same positions. Both selection callbacks are empty.
 */
package com.welrafen.myapplication.utils.barchar;

import android.graphics.Color;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.MirApplication;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBar implements OnChartValueSelectedListener {
    private HorizontalBarChart barChart;
    private XAxis xl;
    /**
     * Bar count, reused as the x-axis label count and as the number of values read from the array.
     */
    private int sCount = 3;
    /**
     * Per-bar colours filled by setData, one for each bar position.
     */
    private List<Integer> colorData = new ArrayList<>();

    public HorizontalBar(HorizontalBarChart barChart, List<String> text, float[] value, String title ,int sCount) {
        this.barChart = barChart;
        this.sCount = sCount;
        initView(text, value, title);
    }

    public void initView(List<String> text, float[] value, String title) {

        barChart.setTouchEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        // 不显示描述
        barChart.getDescription().setEnabled(false);
        // 没有数据时显示的文字
        barChart.setNoDataText("KKK");
        // 不允许双指同时缩放
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.getAxisLeft().setEnabled(false);

        xl = barChart.getXAxis();
        // 设置x轴显示的值
        xl.setValueFormatter(new XFormatter(text));
        // 设置x轴数据在底部
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        // 设置x轴数据偏移量
        xl.setCenterAxisLabels(false);
        xl.setGranularity(1f);
        // Bars sit at whole-number x positions, so starting half a step before 0 keeps the first
        // bar, half-width 0.4, inside the chart.
        xl.setAxisMinimum(-0.5f);
        xl.setLabelCount(sCount);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisMinimum(0f);


        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        // Transparent text hides the right axis labels while its line still shows.
        rightAxis.setTextColor(Color.TRANSPARENT);
        setData(sCount, value, title);

        barChart.setFitBars(true);
        barChart.animateXY(0, 2000);

        Legend l = barChart.getLegend();
        l.setEnabled(true);
        l.setWordWrapEnabled(true);

    }


    // 设置显示的数据
    private void setData(int count, float[] range, String title) {
        ArrayList<BarEntry> vals1 = new ArrayList<>();
        // The value array must hold at least count numbers, or range[i] throws.
        for (int i = 0; i < count; i++) {
            vals1.add(new BarEntry(i * 1f, range[i], MirApplication.getContext().getResources().getDrawable(R.drawable.ic_launcher_background)));
        }
        // 设置柱子颜色
        if(count ==3) {
            this.colorData.add(0, Color.parseColor("#FCD150"));
            this.colorData.add(1, Color.parseColor("#3091F2"));
            this.colorData.add(2, Color.parseColor("#FF1C1C"));
        }else{
            for(int i=0;i< count;++i){
                this.colorData.add(i, Color.parseColor("#FF3A3A"));
            }
        }

        // An existing data set is refilled in place and the chart told to recompute; otherwise a
        // new single-set BarData is built with per-entry icons switched off.
        if (barChart.getData() != null &&  barChart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            try {
                set1.setColors(this.colorData);
            }catch (Exception e){}
            set1.setValues(vals1);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {

            BarDataSet set1 = new BarDataSet(vals1, title);
            try {
                set1.setColors(this.colorData);
            }catch (Exception e){}
            set1.setDrawIcons(false);
            List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 0.8 leaves a 0.2 gap between neighbouring bars placed 1 apart.
            data.setBarWidth(0.8f);

            barChart.setData(data);

        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
