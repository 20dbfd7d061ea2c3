/*
 * Shows acute medicines in an AdapterView list, each row with name, scale, times, frequency, dose
 * count and a button to take another dose. The button asks for confirmation first; on confirm,
 * eatDrug posts to the takeMedicine endpoint with the session token, type "1" and the entry's seq,
 * and the ClickListener from the constructor is notified. A successful response with code 0 raises
 * the stored usetimes by one and redraws the whole list; any other outcome shows the server
 * message.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.AcuteRedBean;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.ClickListener;
import com.welrafen.myapplication.utils.DialogUtil;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class GaugingAddDrugAdapter2 extends BaseAdapter {

    private Context context;
    private List<AcuteRedBean.Data.Acute> list;

    /**
     * Notified on every confirmed tap; it must not be null, since it is called without a check.
     */
    private ClickListener listener;

    /**
     * Starts with an empty list so getCount is zero before setAcuteData.
     */
    public GaugingAddDrugAdapter2(Context context, ClickListener listener) {
        list = new ArrayList<>();

        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object and redraws every row.
     */
    public void setAcuteData(List<AcuteRedBean.Data.Acute> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a null list or an out-of-range position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views looked up only when no recycled view is offered; the
        // holder is stored as the view's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drug_regimen, null);

            holder.title = convertView.findViewById(R.id.item_drug_regimen_title);
            holder.one = convertView.findViewById(R.id.item_drug_regimen_one);
            holder.two = convertView.findViewById(R.id.item_drug_regimen_two);
            holder.three = convertView.findViewById(R.id.item_drug_regimen_three);
            holder.btn = convertView.findViewById(R.id.item_drug_regimen_btn);
            holder.number = convertView.findViewById(R.id.item_drug_regimen_number);

            convertView.setTag(holder);
        } else {
            // A recycled row brings its holder back from the tag, so no view lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).data.medicine);
        holder.one.setText(list.get(position).data.scale);
        holder.two.setText(list.get(position).data.times);
        holder.three.setText(list.get(position).frequency);
        holder.number.setText("已服用 " + list.get(position).usetimes + "次");
        // Button style is reset on every bind so recycled rows look the same.
        holder.btn.setBackgroundResource(R.drawable.shape_round_line_blue_5);
        holder.btn.setTextColor(UiUtils.getColor(R.color.colorMainTabTextSeleted));
        // Tapping opens a confirmation dialog. Only its confirm button records a dose and calls
        // listener.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog needs confirming; cancel just closes it and changes nothing.
                DialogUtil.showDialog(context,"","急性药物不是必服药物哦\n\n您确定病情加重需要服用加急性药物？",
                        UiUtils.getString(R.string.sure),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                eatDrug(position,view);
                                // Called right after eatDrug, whatever the request's outcome.
                                listener.onClick();
                            }
                        },UiUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        },false);
            }
        });

        return convertView;
    }

    private void eatDrug(int position, View view) {
        new HttpService(context, HttpMethod.POST)
                .addUrl("https://service.example/api/scheme/takeMedicine?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("type", "1")
                .addParam("seq", list.get(position).seq)
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, message, response) -> {
                    if (success && code == 0) {
                        // usetimes is parsed as an int, so a non-numeric or null value throws
                        // here; "1" becomes "2".
                        list.get(position).usetimes = String.valueOf(Integer.valueOf(list.get(position).usetimes) + 1);
                        // BaseAdapter has no per-row refresh, so the whole list is redrawn to show
                        // the new count.
                        notifyDataSetChanged();
                        // Re-enables the button view passed in from the click.
                        view.setEnabled(true);
                    } else {
                        // On failure the count and the button are left as they were and the
                        // server's message is shown.
                        ToastUtil.show(context, message);
                    }
                });
    }

    /**
     * Holds one row's views; an instance is attached to each inflated row as its tag.
     */
    public final class ViewHolder {
        private TextView title;
        private TextView one;
        private TextView two;
        private TextView three;
        private Button btn;
        private TextView number;
    }
}
