/*
 * Shows a paged history list in a RecyclerView, with one footer row after the records. The caller
 * sets the records through setData and marks the end of data with setOver, which rebinds only the
 * footer. Each record row shows its text, its level followed by a suffix from the string
 * resources, and its time. When the last record row is bound and the list holds at least nine
 * records, the OnLoadMoreListener is asked for the next page.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.bean.HistoryBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
历史记录Adapter
 */

public class MedicalrecordHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by reference in setData; the adapter only reads it.
     */
    private List<HistoryBean.DataBean.ListBean> list = new ArrayList<>();
    private OnLoadMoreListener listener;
    /**上拉的type*/
    private final static int TYPE_LIST = 1;
    private final static int TYPE_FOOT = 0;
    /**
     * Set by the caller once no more pages exist; only the footer shows it.
     */
    private boolean over = false;

    public MedicalrecordHistoryAdapter(Context context, OnLoadMoreListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<HistoryBean.DataBean.ListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The footer sits at index list.size(), so only that row is redrawn.
     */
    public void setOver(boolean over){
        this.over = over;
        notifyItemChanged(list.size());
    }

    public boolean getOver(){
        return over;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 records, positions 0 to 3 are records and position 4 is the footer.
        if (position < list.size()) {
            return TYPE_LIST;
        }
        return TYPE_FOOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.item_medicalrecord_history, parent, false);
                holder = new ViewHolder(view);
                break;
            case TYPE_FOOT:
                // Inflated without a parent, so the footer's root layout params are not taken from
                // the RecyclerView.
                view = View.inflate(parent.getContext(), R.layout.item_recycleview_foot, null);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            if (over) {
                footHolder.bar.setVisibility(View.GONE);
                footHolder.content.setText("—— 后面没有了 ——");
            } else {
                footHolder.bar.setVisibility(View.VISIBLE);
                footHolder.content.setText("正在加载...");
            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.content.setText(list.get(position).txt);
            // Joins the level with the string resource, for example level "3" followed by that
            // suffix.
            itemHolder.grade.setText(list.get(position).level + context.getResources().getString(R.string.item_medicalrecord_history_grade_string));
            itemHolder.time.setText(list.get(position).ctime);
        }
        // With 10 records the count is 11, so loading starts when position 9, the last record, is
        // bound; lists under nine records never ask for more.
        if(position == getItemCount() - 2 && getItemCount() >= 10){
            listener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer; a null list gives no rows at all.
        return list == null ? 0 : (list.size() + 1);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;
        private TextView grade;
        private TextView time;
        public ViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.me_item_medicalrecord_content);
            grade = view.findViewById(R.id.me_item_medicalrecord_grade);
            time = view.findViewById(R.id.me_item_medicalrecord_time);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar bar;
        private TextView content;
        public FootViewHolder(View view) {
            super(view);
            bar = view.findViewById(R.id.recycler_foot_progressbar);
            content = view.findViewById(R.id.recycler_foot_content);
        }
    }
}
