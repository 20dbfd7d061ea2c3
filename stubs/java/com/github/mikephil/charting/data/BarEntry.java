package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

// Stand-in for MPAndroidChart's BarEntry: a bar at position x with length y.
public class BarEntry extends Entry {

    /**
     * The icon is dropped: the stand-in chart draws no icons (the app turns them off).
     */
    public BarEntry(float x, float y, Drawable icon) {
        super(x, y);
    }
}
