/*
 * Shows a paged list of test results, each row with a time and six measurement strings, followed
 * by one footer row. The footer shows a spinner until setOver(true) switches it to an end message.
 * Binding the last data row calls the OnLoadMoreListener unless over is set, so the caller can
 * load more records and pass the combined list to setData.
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
import com.welrafen.myapplication.bean.SmartTestResultBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能评估结果列表
 */
public class SmartTestResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOT = 0; // 脚布局
    private static final int TYPE_LIST = 1; // 具体内容
    private Context context;
    /**
     * Starts empty, so getItemViewType works before setData; setData swaps in the caller's list
     * reference.
     */
    private List<SmartTestResultBean.Data.ListBean> list = new ArrayList<>();
    private boolean over = false;

    private OnLoadMoreListener listener;

    public SmartTestResultAdapter(Context context, OnLoadMoreListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<SmartTestResultBean.Data.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only position list.size(), which is the footer, to switch between spinner and end
     * text.
     */
    public void setOver(boolean over) {
        this.over = over;
        notifyItemChanged(list.size()); // 刷新底部状态
    }

    public boolean getOver() {
        return over;
    }

    /**
     * With 4 records, positions 0 to 3 are data rows and position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 两种类型 先看下一个条目是底部吗 如果不是就是另一个
        if (position >= list.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOT:
                View view = View.inflate(parent.getContext(), R.layout.item_recycleview_foot, null);
                return new FootViewHolder(view);
            case TYPE_LIST:
                // 展示数据的
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_smart_result, parent, false);
                return new ViewHolder(view1);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder fHolder = (FootViewHolder) holder;
            if (over) { // 显示无更多数据
                fHolder.bar.setVisibility(View.GONE);
                fHolder.content.setText("—— 后面没有了 ——");
            } else { // 显示刷新
                fHolder.bar.setVisibility(View.VISIBLE);
                fHolder.content.setText("正在加载...");
            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder iholder = (ViewHolder) holder;
            // The strings are shown as received; the bean's fevc field goes to the FEV1/FVC view.
            iholder.ctimeText.setText(list.get(position).ctime);
            iholder.fvcText.setText(list.get(position).fvc);
            iholder.fev1Text.setText(list.get(position).fev1);
            iholder.fev6Text.setText(list.get(position).fev6);
            iholder.fev1cfvcText.setText(list.get(position).fevc);
            iholder.fef2575Text.setText(list.get(position).fef2575);
            iholder.pefText.setText(list.get(position).pef);

        }
        // This runs for both holder types, but count - 2 is the last data row and never the
        // footer. With 10 records the count is 11, so binding position 9 calls onLoadMore unless
        // over is set. An empty list gives -1, which never matches.
        if (position == getItemCount() - 2 && !over) {
            listener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the footer; otherwise one slot is added for the
        // footer.
        return list == null ? 0 : list.size() + 1; // 每次要给底布局占一个位置
    }

    // 脚布局
    private class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar bar;
        private TextView content;

        public FootViewHolder(View itemView) {
            super(itemView);
            bar = itemView.findViewById(R.id.recycler_foot_progressbar);
            content = itemView.findViewById(R.id.recycler_foot_content);
        }
    }


    //   数据布局
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView ctimeText, fvcText, fev1Text, fev6Text, fev1cfvcText, fef2575Text, pefText;
        private LinearLayout smartliner;

        public ViewHolder(View itemView) {
            super(itemView);
            ctimeText = itemView.findViewById(R.id.item_reslut_time);
            pefText = itemView.findViewById(R.id.resultlist_pef);
            fev1Text = itemView.findViewById(R.id.resultlist_fev1);
            fvcText = itemView.findViewById(R.id.resultlist_fvc);
            fev6Text = itemView.findViewById(R.id.resultlist_fev6);
            fev1cfvcText = itemView.findViewById(R.id.resultlist_fvc1cfvc);
            fef2575Text = itemView.findViewById(R.id.resultlist_pef1575);
            smartliner = itemView.findViewById(R.id.item_bank_linear);
        }
    }
}
