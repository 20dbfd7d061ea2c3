package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

// Stand-in for MPAndroidChart's IBarDataSet: only what the stand-in chart reads to draw a data set.
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /**
     * Colour of the bar at the given index; the colours repeat when there are fewer colours than bars.
     */
    int getColor(int index);

    String getLabel();
}
