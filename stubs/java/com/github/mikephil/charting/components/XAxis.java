package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart's XAxis: only the members this app calls.
public class XAxis extends AxisBase {
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    /**
     * Only BOTTOM exists here: on a horizontal bar chart that is the left side, where the stand-in draws it.
     */
    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
