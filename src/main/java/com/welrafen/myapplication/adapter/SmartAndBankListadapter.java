/*
 * Binds a paged list of breathing test records into a RecyclerView, followed by one footer row
 * that shows either a loading spinner or an end-of-list message. setData replaces the list,
 * setSmartType picks which of two layouts inside each row is shown, and setOver switches the
 * footer. Binding the second-to-last position calls the OnLoadMoreListener so the caller can fetch
 * more records. A row click opens one of two detail screens, chosen by smartType, and passes that
 * row's fields to it.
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
import com.welrafen.myapplication.bean.SmartAndBankBean;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.ui.main.MirTestSmartOneResultActivity;
import com.welrafen.myapplication.ui.main.MirsmartBankDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能与肺活量列表
 */
public class SmartAndBankListadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_FOOT marks the single extra row after the data and TYPE_LIST every data row;
     * getItemViewType picks one by position alone, and onCreateViewHolder switches on it.
     */
    private static final int TYPE_FOOT = 0; // 脚布局
    private static final int TYPE_LIST = 1; // 具体内容

    /**
     * When true, the footer hides its progress bar and shows the end text; setOver changes it and
     * getOver reads it back.
     */
    private boolean over = false;

    private OnLoadMoreListener listener;
    /**
     * 1 selects the smart layout in each row and any other value the bank layout; it starts at 1.
     */
    int smartType = 1;
    private Context context;
    /**
     * Starts empty, so the footer sits at position 0 before any data; setData swaps in the
     * caller's list reference instead of copying into this one.
     */
    private List<SmartAndBankBean.SmartBank.ListBean> list = new ArrayList<>();

    public SmartAndBankListadapter(Context context, OnLoadMoreListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and rebinds every row, so a caller loading pages has to pass the
     * full combined list, not only the new page.
     */
    public void setData(List<SmartAndBankBean.SmartBank.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Position list.size() is the footer, so only that row is rebound to switch between spinner
     * and end text.
     */
    public void setOver(boolean over) {
        this.over = over;
        notifyItemChanged(list.size()); // 刷新底部状态
    }

    public boolean getOver() {
        return over;
    }

    /**
     * Only stores the value and notifies nothing, so rows already on screen keep their layout
     * until they are bound again; set it before setData or notify afterwards.
     */
    public void setSmartType(int smartType) {
        this.smartType = smartType;
    }

    /**
     * With 3 records the item count is 4: positions 0 to 2 are TYPE_LIST, and position 3, equal to
     * list.size(), is TYPE_FOOT.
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
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_mirsmart_relust_list, parent, false);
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
            final ViewHolder listHolder = (ViewHolder) holder;
            // Both layouts exist in every row; each branch shows one, hides the other and flips
            // their enabled state, and the click listeners below also check smartType before
            // acting.
            if (smartType == 1) {
                listHolder.smartliner.setEnabled(true);
                listHolder.banklinear.setEnabled(false);
                // Selected means the button shows the rate; the button's click listener flips this
                // state, so every smart-mode bind starts on the rate view.
                listHolder.samrtpef.setSelected(true);
                listHolder.smartliner.setVisibility(View.VISIBLE);
                listHolder.banklinear.setVisibility(View.GONE);
                // The rate text is shown with the unit view cleared; the value with unit L only
                // appears after a click on the button.
                listHolder.samrtpef.setText(list.get(position).show_rate);
                listHolder.fefDw.setText("");
                listHolder.smartremark.setText(list.get(position).remark);
                listHolder.smarttime.setText(list.get(position).ctime);
                // pef_rate must be an integer string, or Integer.valueOf throws
                // NumberFormatException. Above 80 is green and 61 to 80 is yellow, as on the result
                // screen. Everything else is red.
                if (Integer.valueOf(list.get(position).pef_rate) > 80) {
                    listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_green);
                } else if (Integer.valueOf(list.get(position).pef_rate) <= 80 && Integer.valueOf(list.get(position).pef_rate) > 60) {
                    listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_yellow);
                } else {
                    listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_red);
                }

            } else {
                // In bank mode the button is left unselected, so its first click takes the
                // listener's else branch and switches to show_rate with the pef_rate colours.
                listHolder.samrtpef.setSelected(false);
                listHolder.smartliner.setEnabled(false);
                listHolder.banklinear.setEnabled(true);
                listHolder.smartliner.setVisibility(View.GONE);
                listHolder.banklinear.setVisibility(View.VISIBLE);
                // The time and six measurement strings are copied straight from the row bean.
                listHolder.banktime.setText(list.get(position).ctime);
                listHolder.banfvc.setText(list.get(position).fvc);
                listHolder.bankfev1.setText(list.get(position).fev1);
                listHolder.bankfev6.setText(list.get(position).fev6);
                listHolder.bankfevc.setText(list.get(position).fevc);
                listHolder.bankpef2575.setText(list.get(position).fef2575);
                listHolder.bankpef.setText(list.get(position).pef);
                // Same banding on fev1_rate, but 51 to 80 is yellow. Anything up to 50 is red.
                if (Integer.valueOf(list.get(position).fev1_rate) > 80) {
                    listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_green);
                } else if (Integer.valueOf(list.get(position).fev1_rate) <= 80 && Integer.valueOf(list.get(position).fev1_rate) > 50) {
                    listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_yellow);
                } else {
                    listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_red);
                }

            }

            // getItemCount includes the footer, so count - 2 is the last data row, and count >= 10
            // means at least 9 records. With 20 records the count is 21, so binding position 19
            // calls onLoadMore. The check depends only on position and count, and it runs each
            // time that row is bound.
            if (position == getItemCount() - 2 && getItemCount() >= 10) {
                // 说明是最后一个 执行加载更多
                listener.onLoadMore();
            }

            // A new listener is set on each bind and reads the row at the position captured then.
            // Leaving the selected state shows show_val with unit L and fev1_rate colours (yellow
            // above 50); entering it shows show_rate with pef_rate colours (yellow above 60).
            listHolder.samrtpef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listHolder.samrtpef.isSelected()) {
                        listHolder.samrtpef.setSelected(false);
                        listHolder.samrtpef.setText(list.get(position).show_val);
                        listHolder.fefDw.setText("L");
                        if (Integer.valueOf(list.get(position).fev1_rate) > 80) {
                            listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_green);
                        } else if (Integer.valueOf(list.get(position).fev1_rate) <= 80 && Integer.valueOf(list.get(position).fev1_rate) > 50) {
                            listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_yellow);
                        } else {
                            listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_red);
                        }

                    } else {
                        listHolder.samrtpef.setSelected(true);
                        listHolder.samrtpef.setText(list.get(position).show_rate);
                        listHolder.fefDw.setText("");
                        if (Integer.valueOf(list.get(position).pef_rate) > 80) {
                            listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_green);
                        } else if (Integer.valueOf(list.get(position).pef_rate) <= 80 && Integer.valueOf(list.get(position).pef_rate) > 60) {
                            listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_yellow);
                        } else {
                            listHolder.circleview.setBackgroundResource(R.drawable.bg_stroke_circle_red);
                        }
                    }

                }
            });

            // Acts only in smart mode; it hands startOne the row's pef, fev1, symptom fields and
            // remark, with the literal "2" before the remark.
            listHolder.smartliner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (smartType == 1) {
                        listHolder.banklinear.setEnabled(false);
                        MirTestSmartOneResultActivity.startOne(context,
                                list.get(position).pef,
                                list.get(position).fev1,
                                list.get(position).asthma,
                                list.get(position).cough,
                                list.get(position).wheezing,
                                list.get(position).pectoralgia,
                                list.get(position).phlegm,
                                list.get(position).heartburn,
                                "2",
                                list.get(position).remark
                        );

                    }

                }
            });

            // Acts only in bank mode; ctime is passed twice, as the eighth and the eleventh
            // argument, with the literal "2" last.
            listHolder.banklinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (smartType == 2) {
                        listHolder.smartliner.setEnabled(false);
                        MirsmartBankDetailActivity.startbankbean(context,
                                list.get(position).pef,
                                list.get(position).fev1,
                                list.get(position).fev6,
                                list.get(position).fvc,
                                list.get(position).fef2575,
                                list.get(position).fev6_rate,
                                list.get(position).fev1_rate,
                                list.get(position).ctime,
                                list.get(position).fevc,
                                list.get(position).id,
                                list.get(position).ctime, "2");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items, so no footer either; otherwise one slot is added for the
        // footer, so 5 records give 6 items.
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
        private TextView banktime, fefDw;
        private TextView banfvc, bankfev1, bankfev6, bankfevc, bankpef2575, bankpef, smarttime, smartremark;
        private LinearLayout circleview, smartliner, banklinear;
        Button samrtpef;

        public ViewHolder(View itemView) {
            super(itemView);
            circleview = itemView.findViewById(R.id.resulu_list_circle);
            banktime = itemView.findViewById(R.id.item_reslut_time);
            banfvc = itemView.findViewById(R.id.resultlist_fvc);
            bankfev1 = itemView.findViewById(R.id.resultlist_fev1);
            bankfev6 = itemView.findViewById(R.id.resultlist_fev6);
            bankfevc = itemView.findViewById(R.id.resultlist_fvc1cfvc);
            bankpef2575 = itemView.findViewById(R.id.resultlist_pef1575);
            bankpef = itemView.findViewById(R.id.resultlist_pef);
            fefDw = itemView.findViewById(R.id.fefD);
            samrtpef = itemView.findViewById(R.id.text_peforfev);
            smarttime = itemView.findViewById(R.id.smartone_time);
            smartremark = itemView.findViewById(R.id.smart_remark);
            smartliner = itemView.findViewById(R.id.smartLinela);
            banklinear = itemView.findViewById(R.id.bankLinela);
        }
    }
}
