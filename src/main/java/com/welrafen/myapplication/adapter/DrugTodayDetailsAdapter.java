/*
 * Shows one row per medicine record with its name, scale, times and frequency, a progress line
 * built from the dose count, and an acute label. Rows come only from the list passed to setData;
 * getItemViewType returns only TYPE_LIST and getItemCount equals the list size, so no footer row
 * is produced. The progress text depends on binding order: the acute check runs last and
 * overwrites the progress line set from the frequency.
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
import com.welrafen.myapplication.bean.DrugSeeBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日服药 - 详情
 */

public class DrugTodayDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOT = 0; //加载
    private static final int TYPE_LIST = 1; //列表条目

    private Context context;
    private List<DrugSeeBean.DataBean> list;
    private OnLoadMoreListener loadMoreListener;
    private boolean over; //加载完成

    /**
     * Starts with an empty list so the adapter reports zero rows before setData is called.
     */
    public DrugTodayDetailsAdapter(Context context) {
        list = new ArrayList<>();
        over = false;

        this.context = context;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Keeps the caller's list object itself and redraws every row.
     */
    public void setData(List<DrugSeeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the loading-finished flag and requests a rebind at position list.size().
     */
    public void setOver(boolean over) {
        this.over = over;
        notifyItemChanged(list.size());
    }

    public boolean getOver() {
        return over;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is an item row, so only item_today_details is inflated.
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_FOOT:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_foot, parent, false);
                return new FootViewHolder(view);
            case TYPE_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.item_today_details, parent, false);
                return new ViewHolder(view);
        }
        // Reached only for a view type other than the two constants.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // The footer shows either the end-of-list text without a spinner or the loading text
            // with one.
            if (over) {
                footHolder.bar.setVisibility(View.GONE);
                footHolder.content.setText("—— 后面没有了 ——");
            } else {
                footHolder.bar.setVisibility(View.VISIBLE);
                footHolder.content.setText("正在加载...");
            }
        } else if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.title.setText(list.get(position).medicine);
            itemHolder.scale.setText(list.get(position).scale);
            itemHolder.times.setText(list.get(position).times);
            itemHolder.frequency.setText(list.get(position).frequency);

            // The record text is set from a non-null frequency and cleared without one. An empty
            // frequency makes substring(0,1) throw.
            if(list.get(position).frequency != null) {
                // Only the exact string "0" takes the not-done branch, which shows the count over
                // the first character of frequency; a frequency starting with "3" gives "未完成0/3".
                // Any other count, including null, shows the whole frequency string after it.
                if ("0".equals(list.get(position).nums)) {
                    itemHolder.record.setText("未完成" + list.get(position).nums + "/" + list.get(position).frequency.substring(0,1));
                }else {
                    itemHolder.record.setText("已完成" + list.get(position).nums + "/" + list.get(position).frequency);
                }
            } else {
                itemHolder.record.setText("");
            }

            // This block must stay after the frequency block: for an acute entry it replaces the
            // progress text with the number of doses taken. Both branches set the label's
            // visibility so a recycled row does not keep a previous row's label.
            if ("1".equals(list.get(position).acute)) {
                itemHolder.laber.setVisibility(View.VISIBLE);
                itemHolder.record.setText("已服用" + list.get(position).nums + "次");
            }else {
                itemHolder.laber.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches each row's views, looked up once when the row is inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private View space;

        private TextView title;
        private TextView scale;
        private TextView times;
        private TextView frequency;
        private TextView record;
        private TextView laber;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_today_details_title);
            scale = itemView.findViewById(R.id.item_today_details_scale);
            times = itemView.findViewById(R.id.item_today_details_times);
            frequency = itemView.findViewById(R.id.item_today_details_frequency);
            record = itemView.findViewById(R.id.item_today_details_record);
            laber = itemView.findViewById(R.id.item_today_details_laber);
            space = itemView.findViewById(R.id.item_today_details_view);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar bar;
        private TextView content;

        public FootViewHolder(View itemView) {
            super(itemView);

            bar = itemView.findViewById(R.id.recycler_foot_progressbar);
            content = itemView.findViewById(R.id.recycler_foot_content);
        }
    }
}
