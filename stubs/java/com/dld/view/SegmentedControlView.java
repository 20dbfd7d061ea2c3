package com.dld.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for SegmentedControl's SegmentedControlView: a row of equal segments inside an outline; the selected
// one (the first until tapped) is filled. Taps select a segment and are reported to the listener.
public class SegmentedControlView extends LinearLayout {
    private static final int COLOR = Color.rgb(48, 145, 242);
    private final List<SegmentedControlItem> mItems = new ArrayList<>();
    private int mSelected;
    private OnSegItemClickListener mListener;

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke((int) getResources().getDisplayMetrics().density, COLOR);
        setBackground(outline);
    }

    public void addItems(List<SegmentedControlItem> items) {
        for (SegmentedControlItem item : items) {
            final int position = mItems.size();
            mItems.add(item);
            TextView segment = new TextView(getContext());
            segment.setText(item.getName());
            segment.setGravity(Gravity.CENTER);
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            segment.setPadding(padding, padding, padding, padding);
            segment.setOnClickListener(v -> {
                mSelected = position;
                updateSegments();
                if (mListener != null) {
                    mListener.onItemClick(mItems.get(position), position);
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateSegments();
    }

    public void setOnSegItemClickListener(OnSegItemClickListener listener) {
        mListener = listener;
    }

    private void updateSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setSelected(i == mSelected);
            segment.setBackgroundColor(i == mSelected ? COLOR : Color.TRANSPARENT);
            segment.setTextColor(i == mSelected ? Color.WHITE : COLOR);
        }
    }

    public interface OnSegItemClickListener {

        void onItemClick(SegmentedControlItem item, int position);
    }
}
