/*
 * Turns single taps on a RecyclerView whose adapter is a BaseQuickAdapter into onItemClick calls,
 * for subclasses to override. Every touch event passes through onInterceptTouchEvent to a
 * GestureDetector created on the first event; the listener never intercepts, so the list still
 * scrolls and its children still get their touches.
 */
package com.welrafen.myapplication.widget;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * RecyclerView 条目单击监听，子类重写 onItemClick
 */
public class OnSimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Created on first use because the context comes from the RecyclerView, which this class
        // only receives in its callbacks.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child == null) {
                        return false;
                    }
                    // The cast needs the list's adapter to be a BaseQuickAdapter.
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    int position = rv.getChildAdapterPosition(child);
                    //只响应数据条目，不响应页脚和空布局
                    if (position < 0 || position >= adapter.getData().size()) {
                        return false;
                    }
                    onItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * 条目单击
     * @param adapter 列表的 BaseQuickAdapter
     * @param view 被点击的条目
     * @param position 条目位置
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
