/*
 * Lists one row per plan entry, titled by its ctime, followed by a single footer row that shows
 * either a loading spinner or an end-of-list message. Tapping an item opens
 * DrugTodayDetailsActivity with the stored planId and that entry's datestr. Paging is driven from
 * binding: when the row just before the footer binds while over is false,
 * loadMoreListener.onLoadMore is called, and the caller is then expected to supply the grown list
 * through setData and mark the end through setOver.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.bean.DrugBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.ui.me.DrugTodayDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日服药
 */

public class DrugTodatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOT = 0; //加载
    private static final int TYPE_LIST = 1; //列表条目

    private Context context;
    private List<DrugBean.DataBean.ListBean> list;
    private OnLoadMoreListener loadMoreListener;
    private boolean over; //加载完成
    /**
     * Plan id passed to the details screen; replaced on each setData call.
     */
    private String planId;

    /**
     * loadMoreListener is called from onBindViewHolder without a null check, so it must not be
     * null once the list has items.
     */
    public DrugTodatAdapter(Context context, OnLoadMoreListener loadMoreListener) {
        list = new ArrayList<>();
        over = false;

        this.context = context;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The list and plan id are replaced together; planId is read only when a row is tapped, so
     * every row uses the latest value.
     */
    public void setData(List<DrugBean.DataBean.ListBean> list,String planId) {
        this.list = list;
        this.planId = planId;

        notifyDataSetChanged();
    }

    public void setOver(boolean over) {
        this.over = over;
        // The footer sits at index list.size() because getItemCount adds one row; rebinding it
        // switches between spinner and end text.
        notifyItemChanged(list.size());
    }

    public boolean getOver() {
        return over;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries, positions 0 to 2 are items and position 3 is the footer.
        if (position >= list.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_FOOT:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_foot, parent, false);
                return new FootViewHolder(view);
            case TYPE_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.item_drug_today, parent, false);
                return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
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
            itemHolder.title.setText(list.get(position).ctime);
            // The click reads planId and the entry's datestr when tapped, not when bound.
            itemHolder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DrugTodayDetailsActivity.start(context,planId,list.get(position).datestr);
                }
            });
        }
        // Example: five entries give getItemCount 6, so the request fires when position 4, the
        // last item, binds. It fires again on every rebind of that row until over is set or the
        // list grows. An empty list gives count 1 and a target of -1, so it never requests more.
        if (position == getItemCount() - 2 && !over) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        //加载更多占用最后一行,后面没有了占用最后一行
        return list == null ? 0 : list.size() + 1;
    }

    /**
     * linear is the click target for the whole row; title shows the entry's ctime.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linear;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_drug_today_title);
            linear = itemView.findViewById(R.id.item_drug_today_linear);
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
