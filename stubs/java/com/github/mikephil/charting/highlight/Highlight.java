package com.github.mikephil.charting.highlight;

// Stand-in for MPAndroidChart's Highlight: the app only names the type (the stand-in chart selects nothing).
public class Highlight {
}
