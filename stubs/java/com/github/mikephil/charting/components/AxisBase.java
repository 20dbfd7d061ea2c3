package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

// Stand-in for MPAndroidChart's AxisBase: only the members this app calls, plus the getters the stand-in chart
// reads to draw an axis.
public abstract class AxisBase {
    private static final DecimalFormat FORMAT = new DecimalFormat("0.##");
    private boolean mEnabled = true;
    private int mTextColor = Color.DKGRAY;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mCenterAxisLabels;
    private float mGranularity;
    private boolean mCustomAxisMin;
    private float mAxisMinimum;
    private int mLabelCount = 6;
    private IAxisValueFormatter mValueFormatter;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /**
     * When set, labels sit halfway between the label steps instead of on them.
     */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    /**
     * The smallest step between two labels.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /**
     * Fixes the start of the axis; without it the chart starts the axis from its data.
     */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMinimum(float dataMin) {
        return mCustomAxisMin ? mAxisMinimum : dataMin;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, this) : FORMAT.format(value);
    }

    /**
     * The values in [min, max] that get a label: about labelCount of them, a round step apart (1, 2, .. 10 times a
     * power of ten) and never closer than the granularity.
     */
    public List<Float> getLabelValues(float min, float max) {
        float step = (max - min) / mLabelCount;
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(step)));
        step = Math.max((float) Math.ceil(step / magnitude) * magnitude, mGranularity);
        float first = (float) Math.ceil(min / step) * step + (mCenterAxisLabels ? step / 2 : 0);
        List<Float> values = new ArrayList<>();
        for (int i = 0; first + i * step <= max + step * 1e-4f; i++) {
            values.add(first + i * step);
        }
        return values;
    }
}
