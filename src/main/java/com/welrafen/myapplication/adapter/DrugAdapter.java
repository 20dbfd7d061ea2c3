/*
 * Pages medication plans into a RecyclerView with one footer row after the last record. Each
 * record row shows its creation time and the medicine, scale and times of the first scheme entry.
 * Tapping the row opens DrugDetailsActivity with the plan id, the creation time and a current-time
 * value from DateUtil. Binding the last record when there are at least ten positions asks
 * loadMoreListener for the next page, and setOver switches the footer between the spinner and the
 * end label. The list given to setData is kept by reference.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.bean.DrugBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.ui.me.DrugDetailsActivity;
import com.welrafen.myapplication.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOT = 0;  //底部
    private static final int TYPE_LIST = 1;  //列表

    private Context context;
    /**
     * Starts empty, so only the footer shows until setData is called.
     */
    private List<DrugBean.DataBean.ListBean> list = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    private boolean over = false;

    public DrugAdapter(Context context, OnLoadMoreListener loadMoreListener) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
    }

    public void setData(List<DrugBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOver(boolean over) {
        this.over = over;
        // Refreshes every row, not only the footer at index list.size().
        notifyDataSetChanged();
    }

    public boolean getOver() {
        return over;
    }

    /**
     * 分为两种ViewType，使用position值来判断显示列表Item还是加载中的Item
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Any position at or past the record count is the footer; with 3 records, position 3 is
        // TYPE_FOOT.
        if (position >= list.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载不同的布局
        View view;
        switch (viewType) {
            case TYPE_FOOT:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycleview_foot, parent, false);
                return new FootViewHolder(view);
            case TYPE_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.item_drug, parent, false);
                return new ViewHolder(view);
            default:
                // Not reached for the two types that getItemViewType returns.
                return null;
        }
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
            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.title.setText(list.get(position).ctime);
            // Only the first scheme entry is shown. An empty scheme list shows none.
            boolean none = list.get(position).scheme.isEmpty();
            viewHolder.content.setText(none ? "" : list.get(position).scheme.get(0).data.medicine);
            viewHolder.one.setText(none ? "" : list.get(position).scheme.get(0).data.scale);
            // Appends "..." after times, so times "3" shows "3..."; an empty scheme list shows no
            // dots.
            viewHolder.two.setText(none ? "" : list.get(position).scheme.get(0).data.times + "...");
            viewHolder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The third argument is computed when the row is tapped, not when it is bound.
                    DrugDetailsActivity.start(context, list.get(position).planid, list.get(position).ctime, DateUtil.getCurrentTime_TodayOne());
                }
            });

            //最后一个Item的时候继续加载
            if (position == getItemCount() - 2 && getItemCount() >= 10) {
                loadMoreListener.onLoadMore();
            }
        }
    }


    @Override
    public int getItemCount() {
        // Adds one position for the footer; a null list gives 0 positions.
        return list == null ? 0 : list.size() + 1;
    }

    /**
     * The one and two fields show the first scheme entry's scale and times.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private Button record;
        private Button see;
        private LinearLayout linear;
        private TextView one;
        private TextView two;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_drug_title);
            content = itemView.findViewById(R.id.item_drug_content);
            record = itemView.findViewById(R.id.item_drug_record);
            see = itemView.findViewById(R.id.item_drug_see);
            linear = itemView.findViewById(R.id.item_drug_linear);
            one = itemView.findViewById(R.id.item_drug_content_one);
            two = itemView.findViewById(R.id.item_drug_content_two);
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
