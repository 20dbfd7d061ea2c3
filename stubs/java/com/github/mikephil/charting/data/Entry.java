package com.github.mikephil.charting.data;

// Stand-in for MPAndroidChart's Entry: one (x, y) point.
public class Entry {
    private float mX;
    private float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
