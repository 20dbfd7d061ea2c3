/*
 * Drives a paged message list in a RecyclerView: the message rows are followed by one footer row
 * that shows either a loading spinner or an end-of-list line. The caller supplies the messages
 * through setData and uses setOver to switch the footer state. onBindViewHolder asks the
 * OnLoadMoreListener for more data when the last message row is bound in a list of at least nine
 * messages. Tapping a message marks it read locally and opens either a web page or the details
 * screen. Type "1" messages also tell the server through getData before the page opens.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.MessageBean;
import com.welrafen.myapplication.bean.MessageDetailsBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.ui.me.MeWebViewActivity;
import com.welrafen.myapplication.ui.me.MessageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心Adapter
 */

public class MeMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by reference in setData; a click sets the tapped item's state to "1" in place.
     */
    private List<MessageBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Called from onBindViewHolder when the last message row is bound.
     */
    private OnLoadMoreListener listener;
    /**上拉的type*/
    private final static int TYPE_LIST = 1;
    private final static int TYPE_FOOT = 0;
    /**
     * True once the caller reports there is no more data; only the footer reads it.
     */
    private boolean over = false;

    public MeMessageAdapter(Context context, OnLoadMoreListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list length also sets where the footer sits, at index list.size().
     */
    public void setData(List<MessageBean.DataBean.ListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The footer's index equals list.size(), so only that row is rebound when the flag changes.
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
        // Indexes 0 to size-1 are messages; the single extra index, size, is the footer. For
        // example, with 5 messages, position 5 is TYPE_FOOT.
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
                view = LayoutInflater.from(context).inflate(R.layout.item_me_message, parent, false);
                holder = new ViewHolder(view);
                break;
            case TYPE_FOOT:
                // The footer is inflated without a parent, so its root layout params are not taken
                // from the RecyclerView.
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
            // When over is true the spinner is hidden and the end text shown; otherwise the
            // spinner and the loading text are shown.
            if (over) {
                footHolder.bar.setVisibility(View.GONE);
                footHolder.content.setText("—— 后面没有了 ——");
            } else {
                footHolder.bar.setVisibility(View.VISIBLE);
                footHolder.content.setText("正在加载...");
            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            // Picks the icon by message type "1" to "5"; any other type keeps whatever image the
            // recycled view last held.
            switch (list.get(position).mtype){
                case "1":
                    itemHolder.img.setImageResource(R.mipmap.ic_message_question);
                    break;
                case "2":
                    itemHolder.img.setImageResource(R.mipmap.ic_message_auditing);
                    break;
                case "3":
                    itemHolder.img.setImageResource(R.mipmap.ic_message_bespeak);
                    break;
                case "4":
                    itemHolder.img.setImageResource(R.mipmap.ic_message_add);
                    break;
                case "5":
                    itemHolder.img.setImageResource(R.mipmap.ic_message_broadcast);
                    break;
            }

            // State "0" shows the red unread dot; any other value, null included, hides it.
            if("0".equals(list.get(position).state)){
                itemHolder.red.setVisibility(View.VISIBLE);
            }else{
                itemHolder.red.setVisibility(View.GONE);
            }

            itemHolder.title.setText(list.get(position).txt);
            itemHolder.time.setText(list.get(position).ctime);

            itemHolder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type "1" maps to target "0", types "2" to "5" map to "1", and any other type
                    // stays "-1". Only "0" has its own case, so every type except "1" ends in the
                    // default branch.
                    String target = "-1";
                        switch (list.get(position).mtype) {
                            case "1":
                                target = "0";
                                break;
                            case "2":
                                target = "1";
                                break;
                            case "3":
                                target = "1";
                                break;
                            case "4":
                                target = "1";
                                break;
                            case "5":
                                target = "1";
                                break;
                        }
                    switch (target){
                        case "0":
                            // The server call is sent before the page opens. The local state is
                            // set to "1" and the row rebound, so the red dot clears at once
                            // without waiting for the reply.
                            getData(list.get(position).msgid);
                            list.get(position).state = "1";
                            notifyItemChanged(position);
                            // The page address is built from the message's stitle and the current
                            // token.
                            MeWebViewActivity.start(context, "https://app.example/Api/Page/" + list.get(position).stitle
                                    + "/token/" + MirApplication.getInstance().getToken() + ".html", null);
                            break;
                        default:
                            // Marks the message read only locally and redraws it before opening
                            // the details screen for its msgid.
                            list.get(position).state = "1";
                            notifyItemChanged(position);
                            MessageDetailsActivity.start(context, list.get(position).msgid);
                            break;
                    }
                }
            });
        }
        // getItemCount is the message count plus one, so count-2 is the last message row. For
        // example, with 10 messages the count is 11 and loading starts when position 9 binds; with
        // 8 messages the count is 9 and it never fires.
        if(position == getItemCount() - 2 && getItemCount() >= 10){
            listener.onLoadMore();
        }
    }

    /**告诉后台自己阅读了消息*/
    private void getData(String msgid){
        new HttpService(this.context, HttpMethod.POST)
                .addUrl("https://app.example/api/Center/msgDetails?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("msgid", msgid)
                .addResponseInfoClass(MessageDetailsBean.class)
                .execute((success, statusCode, msg, data) -> {

                });
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer; a null list gives zero rows and no footer.
        return list == null ? 0 : (list.size() + 1);
    }

    /**
     * Holds the icon, unread dot, title, time and the clickable layout of a message row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private ImageView red;
        private TextView title;
        private TextView time;
        private LinearLayout linear;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.item_me_message_img);
            red = view.findViewById(R.id.item_me_message_red);
            title = view.findViewById(R.id.item_me_message_title);
            time = view.findViewById(R.id.item_me_message_time);
            linear = view.findViewById(R.id.item_me_message_linear);
        }
    }

    /**
     * Holds the footer's spinner and status text, which onBindViewHolder sets from over.
     */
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
