/*
 * Invoked to ask for more list items; no page or position is passed.
 */
package com.welrafen.myapplication.i;

/**
 * 列表加载更多
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
