package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart's YAxis: the value axis; only the AxisBase members are used.
public class YAxis extends AxisBase {
}
