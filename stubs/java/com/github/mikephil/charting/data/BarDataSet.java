package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Collections;
import java.util.List;

// Stand-in for MPAndroidChart's BarDataSet: only the members this app calls, plus the IBarDataSet getters.
public class BarDataSet implements IBarDataSet {
    private List<BarEntry> mValues;
    private String mLabel;
    private List<Integer> mColors = Collections.singletonList(Color.rgb(140, 234, 255));

    public BarDataSet(List<BarEntry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public void setValues(List<BarEntry> values) {
        mValues = values;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    /**
     * Nothing to set: the stand-in chart never draws entry icons.
     */
    public void setDrawIcons(boolean enabled) {
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    @Override
    public String getLabel() {
        return mLabel;
    }
}
