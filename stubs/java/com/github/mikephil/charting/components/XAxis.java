package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart's XAxis: only the members this app calls.
public class XAxis extends AxisBase {

    /**
     * Only BOTTOM exists here: on a horizontal bar chart that is the left side, where the stand-in always draws it.
     */
    public void setPosition(XAxisPosition position) {
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
