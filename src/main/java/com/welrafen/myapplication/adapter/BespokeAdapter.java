/*
 * Shows appointment records in a RecyclerView, with one extra footer row after the last record;
 * the footer shows a spinner or an end label depending on the over flag. Binding a record fills
 * its texts and styles the state label and action button from the record's status code. Binding
 * the last record when there are at least ten positions asks the listener for another page. The
 * action button either opens MyDoctorActivity for status "2" or confirms and posts a cancellation.
 * A successful cancellation sets that record's status to "3" in the list held by reference and
 * redraws the list.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.BespokeBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.ui.me.MyDoctorActivity;
import com.welrafen.myapplication.utils.DialogUtil;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class BespokeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOT = 0;  //底部
    private static final int TYPE_LIST = 1;  //列表

    private Context context;
    /**
     * Starts empty, so only the footer row shows until setData is called.
     */
    private List<BespokeBean.DataBean.ListBean> list = new ArrayList<>();
    private OnLoadMoreListener listener;
    /**
     * Set by the caller once no more pages exist; it switches the footer from the spinner to the
     * end label.
     */
    private boolean over = false;

    public BespokeAdapter(Context context, OnLoadMoreListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<BespokeBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOver(boolean over) {
        this.over = over;
        // The footer always sits at index list.size(), so only that row is rebound; with 12
        // records, position 12 is refreshed.
        notifyItemChanged(list.size());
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
        // Any position at or past the record count is the footer; with 5 records, position 5 is
        // TYPE_FOOT.
        if (position >= list.size()) {
            return TYPE_FOOT;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        //加载不同的布局
        switch (viewType) {
            case TYPE_FOOT:
                // Inflated without a parent, so the footer layout's root layout parameters are not
                // applied, unlike the record rows below.
                view = View.inflate(parent.getContext(), R.layout.item_recycleview_foot, null);
                viewHolder = new FootViewHolder(view);
                break;
            case TYPE_LIST:
                view = LayoutInflater.from(context).inflate(R.layout.item_bespoke, parent, false);
                viewHolder = new ViewHolder(view);
                break;
        }
        // Stays null only for a view type other than the two that getItemViewType returns.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (over) {
                footViewHolder.bar.setVisibility(View.GONE);
                footViewHolder.content.setText("—— 后面没有了 ——");
            } else {
                footViewHolder.bar.setVisibility(View.VISIBLE);
                footViewHolder.content.setText("正在加载...");
            }
        } else if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.time.setText(list.get(position).date);

            //就诊卡
            viewHolder.card.setText(list.get(position).visitid);

            //姓名
            viewHolder.name.setText(list.get(position).rname );

            //创建时间
            viewHolder.creat.setText(list.get(position).ctime);

            //医院
            viewHolder.details.setText(list.get(position).hospital + " " + list.get(position).depart);

            //预约状态
            // A recycled row may come disabled from a row of another status.
            viewHolder.state.setEnabled(true);
            viewHolder.cancel.setEnabled(true);
            // Dispatches on the status string; a null status throws a NullPointerException in this
            // switch.
            switch (list.get(position).status) {
                case "0": //待执行
                    viewHolder.state.setBackgroundResource(R.drawable.shape_round_blue_5);
                    viewHolder.state.setText(context.getResources().getString(R.string.item_bespoke_being));
                    viewHolder.cancel.setText(context.getResources().getString(R.string.item_bespoke_cancle));
                    viewHolder.cancel.setBackgroundResource(R.drawable.shape_round_line_blue_5);
                    viewHolder.cancel.setTextColor(UiUtils.getColor(R.color.colorMainTabTextSeleted));
                    break;
                case "1": //预约成功
                    viewHolder.state.setBackgroundResource(R.drawable.shape_round_blue_5);
                    viewHolder.state.setText(context.getResources().getString(R.string.item_bespoke_success));
                    viewHolder.cancel.setText(context.getResources().getString(R.string.item_bespoke_cancle));
                    viewHolder.cancel.setBackgroundResource(R.drawable.shape_round_line_blue_5);
                    viewHolder.cancel.setTextColor(UiUtils.getColor(R.color.colorMainTabTextSeleted));
                    break;
                case "2": //预约失败
                    viewHolder.state.setBackgroundResource(R.drawable.shape_round_gray_5);
                    viewHolder.state.setText(context.getResources().getString(R.string.item_bespoke_fail));
                    viewHolder.cancel.setText(context.getResources().getString(R.string.item_bespoke_again));
                    viewHolder.cancel.setBackgroundResource(R.drawable.shape_round_line_blue_5);
                    viewHolder.cancel.setTextColor(UiUtils.getColor(R.color.colorMainTabTextSeleted));
                    break;
                case "3": //已取消
                    viewHolder.state.setBackgroundResource(R.drawable.shape_round_gray_5);
                    viewHolder.state.setText(context.getResources().getString(R.string.item_bespoke_again));
                    viewHolder.cancel.setText(context.getResources().getString(R.string.item_bespoke_close));
                    viewHolder.cancel.setBackgroundResource(R.drawable.shape_round_line_blue_5);
                    viewHolder.cancel.setTextColor(UiUtils.getColor(R.color.colorMainTabTextSeleted));
                    break;
                // Any other code, including an empty string, disables both views, so taps on the
                // action button produce no click.
                default: //不可预约
                    viewHolder.state.setBackgroundResource(R.drawable.shape_round_gray_5);
                    viewHolder.cancel.setBackgroundResource(R.drawable.shape_round_gray_5);
                    viewHolder.state.setText(context.getResources().getString(R.string.item_bespoke_fail));
                    viewHolder.cancel.setText("不可预约");
                    viewHolder.cancel.setTextColor(UiUtils.getColor(R.color.colorBackgroundwhite));
                    viewHolder.state.setEnabled(false);
                    viewHolder.cancel.setEnabled(false);
                    break;
            }

            //取消点击事件
            viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the status again at tap time, so codes "0", "1" and "3" all open the
                    // confirmation dialog and only "2" navigates.
                    switch (list.get(position).status) {
                        case "2": //预约失败
                            Intent intent = new Intent(context, MyDoctorActivity.class);//预约失败
                            context.startActivity(intent);
                            break;
                        default: //取消
                            dialogShow(position, viewHolder.cancel);
                            break;
                    }
                }
            });

            //最后一个Item的时候继续加载
            if (position == getItemCount() - 2 && getItemCount() >= 10) {
                listener.onLoadMore();
            }
        }
    }

    /**
     * The confirmation dialog has an empty title; the positive button starts the cancellation and
     * the negative button only dismisses it.
     */
    private void dialogShow(final int position, final View view) {
        DialogUtil.showDialog(context, "", context.getResources().getString(R.string.item_bespoke_dialog_content), context.getResources().getString(R.string.item_bespoke_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Disabled before the request goes out, so the button can't send a second
                // cancellation until the callback enables it again.
                view.setEnabled(false);
                cancleData(position, view);
            }
        }, context.getResources().getString(R.string.item_bespoke_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }, false);
    }

    /**
     * Posts the current token and the record's id, and parses the reply as BaseResponse. The
     * position was captured when the row was bound, so it indexes the list as it stood at that
     * bind.
     */
    private void cancleData(final int position, final View view) {
        new HttpService(context, HttpMethod.POST)
                .addUrl("https://app.example/api/Center/canaleAppointment?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("id", list.get(position).id)
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, msg, response) -> {
                    // On success the button is enabled again and the row is marked "3" locally,
                    // without reloading the page. On failure the button is enabled again for a
                    // retry and the server's message is shown.
                    if (success && code == 0) {
                        view.setEnabled(true);
                        list.get(position).status = "3";
                        // A full refresh rebinds the row, so the status "3" styling and texts
                        // appear.
                        BespokeAdapter.this.notifyDataSetChanged();
                    } else {
                        view.setEnabled(true);
                        ToastUtil.show(BespokeAdapter.this.context, msg);
                    }
                });
    }


    @Override
    public int getItemCount() {
        // Adds one position for the footer; a null list gives 0 positions, so no footer either.
        return list == null ? 0 : list.size() + 1;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView card;
        private TextView name;
        private TextView creat;
        private TextView details;
        private TextView state;
        private TextView cancel;

        public ViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_bespoke_time);
            card = itemView.findViewById(R.id.item_bespoke_card);
            name = itemView.findViewById(R.id.item_bespoke_name);
            creat = itemView.findViewById(R.id.item_bespoke_creat_time);
            details = itemView.findViewById(R.id.item_bespoke_details);
            state = itemView.findViewById(R.id.item_bespoke_state);
            cancel = itemView.findViewById(R.id.item_bespoke_cancel);
        }
    }

    /**
     * Holds the footer's spinner and label, which onBindViewHolder toggles from the over flag.
     */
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
