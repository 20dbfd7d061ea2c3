/*
 * A LinearLayout whose expanded state is shown by its visibility: initExpand sets the flag and
 * shows or hides the whole layout, and toggleExpand flips the stored flag, so both stay in step.
 */
package com.welrafen.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可展开/收起的布局（LinearLayout，方向由布局文件决定），收起时隐藏全部内容
 */
public class ExpandLayout extends LinearLayout {
    //是否展开
    private boolean isExpand = true;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置展开状态
     * @param expand true 展开
     */
    public void initExpand(boolean expand) {
        isExpand = expand;
        setVisibility(expand ? VISIBLE : GONE);
    }

    /**
     * 切换展开/收起
     */
    public void toggleExpand() {
        initExpand(!isExpand);
    }
}
