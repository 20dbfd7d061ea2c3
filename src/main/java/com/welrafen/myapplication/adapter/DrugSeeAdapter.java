/*
 * Binds a list of scheme entries to RecyclerView rows, one row per entry, showing the medicine
 * name, scale, frequency and either the dose times or an acute-use label. setData swaps in the
 * caller's list and redraws everything, and getItemCount follows that list with no extra row.
 * Because getItemViewType returns only TYPE_LIST, every row is built as an item row; the footer
 * layout and the over flag are read only in the FootViewHolder branch of binding.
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
import com.welrafen.myapplication.bean.DrugBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在服用的药物
 */

public class DrugSeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes compared in onCreateViewHolder; the footer code is 0 and item rows are 1.
     */
    private static final int TYPE_FOOT = 0; //加载
    private static final int TYPE_LIST = 1; //列表条目

    private Context context;
    /**
     * Holds the caller's list reference as given by setData, not a copy; it may become null, which
     * getItemCount turns into zero rows.
     */
    private List<DrugBean.DataBean.ListBean.SchemeBean> list;
    private OnLoadMoreListener listener;
    private boolean over; //加载完成

    public DrugSeeAdapter(Context context) {
        list = new ArrayList<>();
        over = false;

        this.context = context;
        this.listener = listener;
    }

    /**
     * Later edits to the passed list show on screen only after another notify call, since the
     * adapter reads that same list object.
     */
    public void setData(List<DrugBean.DataBean.ListBean.SchemeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the loading-finished flag and asks for a rebind at position list.size(), the slot a
     * trailing footer row would occupy.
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
        // Every position maps to TYPE_LIST, so onCreateViewHolder inflates only item_drug_see
        // here.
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
                view = LayoutInflater.from(context).inflate(R.layout.item_drug_see, parent, false);
                return new ViewHolder(view);
        }
        // Reached only for a view type other than the two constants.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // When over is true the spinner is removed and the end-of-list text shown; otherwise
            // the spinner and the loading text are shown.
            if (over) {
                footHolder.bar.setVisibility(View.GONE);
                footHolder.content.setText("—— 后面没有了 ——");
            } else {
                footHolder.bar.setVisibility(View.VISIBLE);
                footHolder.content.setText("正在加载...");
            }
        } else if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;

            // Both branches set visibility and text because holders are recycled: a row reused
            // from an acute entry would otherwise keep its label. Only the exact string "1" counts
            // as acute; null or any other value shows data.times instead.
            if ("1".equals(list.get(position).acute)) {
                itemHolder.laber.setVisibility(View.VISIBLE);
                itemHolder.acute.setText("急性发作时使用");
            } else {
                itemHolder.laber.setVisibility(View.GONE);
                itemHolder.acute.setText(list.get(position).data.times);
            }

            itemHolder.title.setText(list.get(position).data.medicine);
            itemHolder.quality.setText(list.get(position).data.scale);
            itemHolder.usage.setText(list.get(position).frequency);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than a NullPointerException.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the five text views once per inflated row so binding does no view searches.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView laber;
        private TextView title;
        private TextView quality;
        private TextView acute;
        private TextView usage;

        public ViewHolder(View itemView) {
            super(itemView);

            laber = itemView.findViewById(R.id.item_drug_see_laber);
            title = itemView.findViewById(R.id.item_drug_see_title);
            quality = itemView.findViewById(R.id.item_drug_see_quality);
            acute = itemView.findViewById(R.id.item_drug_see_acute);
            usage = itemView.findViewById(R.id.item_drug_see_usage);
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
