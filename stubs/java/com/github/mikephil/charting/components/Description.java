package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart's Description: only the member this app calls (the app sets no description text,
// so the stand-in chart has nothing to draw for it).
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
