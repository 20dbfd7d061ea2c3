package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

// Stand-in for MPAndroidChart's IAxisValueFormatter: only the member this app calls.
public interface IAxisValueFormatter {

    /**
     * Returns the label shown for the given axis value.
     */
    String getFormattedValue(float value, AxisBase axis);
}
