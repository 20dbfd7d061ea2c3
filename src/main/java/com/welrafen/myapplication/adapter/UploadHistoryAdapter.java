/*
 * Shows a paged upload history followed by one footer row. Each record row shows its start and end
 * times after prefixes from string resources, and, according to its type, a failure or success
 * state with an upload time. Binding the last record calls the OnLoadMoreListener unless over is
 * set, and setOver switches the footer between the spinner and the end text.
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
import com.welrafen.myapplication.bean.UploadHistoryBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传历史适配器
 */
public class UploadHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOT = 0; // 脚布局
    private static final int TYPE_LIST = 1; // 具体内容
    /**
     * Starts empty, so the footer sits at position 0 before the first setData.
     */
    private List<UploadHistoryBean.Data.ListBean> list = new ArrayList<>();
    private boolean over = false; // 没有更多

    private OnLoadMoreListener listener;
    private Context context;
    public UploadHistoryAdapter(Context context, OnLoadMoreListener listener){
        this.context = context;
        this.listener = listener;
    }
    public void setData(List<UploadHistoryBean.Data.ListBean> list){
      this.list = list;
      notifyDataSetChanged();
    }

    /**
     * list.size() is the footer's position, so only that row is rebound.
     */
    public void setOver(boolean over) {
        this.over = over;
        notifyItemChanged(list.size()); // 刷新底部状态
    }

    public boolean getOver() {
        return over;
    }
    /**
     * With 2 records, positions 0 and 1 are record rows and position 2 is the footer.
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
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_upload_history, parent, false);
                return new ViewHolder(view1);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         if (holder instanceof FootViewHolder){
             FootViewHolder fHolder = (FootViewHolder) holder;
             if (over) { // 显示无更多数据
                 fHolder.bar.setVisibility(View.GONE);
                 fHolder.content.setText("—— 后面没有了 ——");
             } else { // 显示刷新
                 fHolder.bar.setVisibility(View.VISIBLE);
                 fHolder.content.setText("正在加载...");
             }
         }else if (holder instanceof ViewHolder){
               ViewHolder iholder = (ViewHolder) holder;
               iholder.start.setText(UiUtils.getString(R.string.upload_history_start)+list.get(position).stime);
               iholder.end.setText(UiUtils.getString(R.string.upload_history_end)+list.get(position).etime);
               // type is compared as a string. "1" shows the failure state with a fixed time text
               // from resources, "2" shows success with the record's ctime, and any other value
               // sets neither of those two views.
               switch (list.get(position).type){
                   case "1": // 失败
                        iholder.time.setText("上传时间:"+UiUtils.getString(R.string.upload_history_time));
                        iholder.state.setText(UiUtils.getString(R.string.upload_history_fail));
                     break;
                   case "2": // 成功
                       iholder.state.setText(UiUtils.getString(R.string.upload_data_history_success));
                       iholder.time.setText("上传时间:"+list.get(position).ctime);
                      break;
               }
           }
        // count - 2 is the last record; with 10 records, binding position 9 calls onLoadMore
        // unless over is true. An empty list gives a count of 1, which never matches.
        if (position == getItemCount() - 2 && !over) {
            listener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // One slot is added for the footer; a null list gives 0 items and no footer.
        return list == null ? 0:list.size()+1;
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
        private TextView time,start,end,state;
        public ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_upload_time);
            start = itemView.findViewById(R.id.item_upload_start);
            end = itemView.findViewById(R.id.item_upload_end);
            state = itemView.findViewById(R.id.item_upload_state);
        }
    }
}
