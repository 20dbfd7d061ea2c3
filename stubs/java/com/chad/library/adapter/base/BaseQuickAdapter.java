package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: only the members this app calls.
// Rows are the data items (or the empty view while there are none), followed by one row holding the footers.
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x555;
    private static final int TYPE_FOOTER = 0x333;
    private int mLayoutResId;
    private List<T> mData;
    private View mEmptyView;
    private LinearLayout mFooterLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Fills the row of one data item.
     */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * The view shown in place of the items while there are none.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * Adds a view below the items (and below the empty view); returns its index among the footers.
     */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    private int getRowCount() {
        return mData.isEmpty() && mEmptyView != null ? 1 : mData.size();
    }

    @Override
    public int getItemCount() {
        return getRowCount() + (mFooterLayout != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getRowCount()) {
            return TYPE_FOOTER;
        }
        return mData.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return createHolder(mEmptyView);
        }
        if (viewType == TYPE_FOOTER) {
            return createHolder(mFooterLayout);
        }
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            convert(holder, mData.get(position));
        }
    }

    /**
     * Creates the holder class named as K by the subclass (BaseViewHolder when it names none).
     */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        Type type = getClass().getGenericSuperclass();
        Class<?> holderClass = BaseViewHolder.class;
        if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[1] instanceof Class) {
            holderClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[1];
        }
        try {
            return (K) holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
