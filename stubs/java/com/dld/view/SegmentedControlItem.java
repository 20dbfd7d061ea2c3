package com.dld.view;

// Stand-in for SegmentedControl's SegmentedControlItem: one named segment.
public class SegmentedControlItem {
    private String mName;

    public SegmentedControlItem(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
