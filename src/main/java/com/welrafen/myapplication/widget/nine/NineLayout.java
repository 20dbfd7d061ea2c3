/*
 * Lays out image views in a grid of three equal square columns separated by a density-based gap.
 * setUrlList replaces the children with one ImageView per URL, loaded through Glide, capped at
 * nine unless setIsShowAll(true) was called before it; onMeasure and onLayout then size and place
 * those children from the width, so the height follows from the number of rows.
 */
package com.welrafen.myapplication.widget.nine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 九宫格图片，每行 3 张
 */
public class NineLayout extends ViewGroup {
    //列数
    private static final int COLUMNS = 3;
    //不显示全部时最多显示的张数
    private static final int MAX_COUNT = 9;
    //图片间距
    private int mGap;
    //是否显示全部图片
    private boolean mIsShowAll;

    public NineLayout(Context context) {
        this(context, null);
    }

    public NineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (5 * getResources().getDisplayMetrics().density);
    }

    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    /**
     * 设置图片地址并加载
     */
    public void setUrlList(List<String> urlList) {
        removeAllViews();
        // The flag is read only here, so changing it takes effect at the next setUrlList.
        int count = mIsShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            Glide.with(getContext()).load(urlList.get(i)).into(imageView);
        }
    }

    //格子边长
    private int cellSize(int width) {
        // With 330 px width, no padding and a 10 px gap, each cell is (330 - 20) / 3 = 103 px;
        // integer division drops the remainder.
        return (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mGap) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rounds up: seven children need three rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // No children gives zero content height rather than a negative gap.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
