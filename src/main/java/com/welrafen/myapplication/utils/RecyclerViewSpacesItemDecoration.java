/*
 * Adds a fixed gap, in pixels, below every RecyclerView item, the last one included.
 */
package com.welrafen.myapplication.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间距，每个条目下方留出 space
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public RecyclerViewSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set; the other sides keep the values RecyclerView passed in.
        outRect.bottom = space;
    }
}
