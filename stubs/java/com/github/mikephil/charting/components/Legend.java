package com.github.mikephil.charting.components;

// Stand-in for MPAndroidChart's Legend: only the members this app calls.
public class Legend {
    private boolean mEnabled = true;
    private boolean mWordWrapEnabled;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * When set, legend entries that do not fit the width continue on a new row.
     */
    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }
}
