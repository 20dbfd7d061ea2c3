/*
 * Lists the same medication routines as GaugingDrugAdapter, but for a ListView through
 * BaseAdapter. Each row has a take button that, after a BtnUtils.isFastClick() check, calls
 * eatDrug. eatDrug posts the plan id and the routine's seq, and on success raises usetimes in the
 * shared list. It also sets is_use to "0" when the count reaches the first character of frequency,
 * redraws the whole list and shows the server message. Unlike the RecyclerView version, the button
 * label never shows the count.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.DrugRegimenBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.BtnUtils;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估/计划/当前用药Adapter
 */

public class GaugingDrugAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Replaced by reference in setRoutineData; eatDrug changes its elements in place.
     */
    private List<DrugRegimenBean.DataBean.ListBean.Routine> list = new ArrayList<>();
    private String planid;
    public GaugingDrugAdapter2(Context context){
        this.context = context;
    }

    /**
     * Must be called before any press, because eatDrug sends planid, which stays null until then.
     */
    public void setRoutineData(List<DrugRegimenBean.DataBean.ListBean.Routine> list, String planid){
        this.list = list;
        this.planid = planid;
        notifyDataSetChanged();
    }

    private void eatDrug(final int position){
        new HttpService(this.context, HttpMethod.POST)
                .addUrl("https://app.example/api/scheme/takeMedicine?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("planid", planid)
                .addParam("seq", list.get(position).seq)
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, statusCode, msg, data) -> {
                    if (success && statusCode == 0) {
                        // Parses usetimes as an integer and stores it back plus one, so "0"
                        // becomes "1".
                        list.get(position).usetimes = String.valueOf(Integer.valueOf(list.get(position).usetimes) + 1);
                        // With usetimes "2" and a frequency starting with "2", is_use turns "0"
                        // and the next getView greys the button out.
                        if(list.get(position).usetimes.equals(list.get(position).frequency.substring(0, 1))){
                            list.get(position).is_use = "0";
                        }
                        // BaseAdapter has no per-row notify, so every visible row is redrawn.
                        notifyDataSetChanged();
                        // The server message is shown on success as well as on failure.
                        ToastUtil.show(context, msg);
                    }else{
                        ToastUtil.show(context, msg);
                    }
                });
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns getItemId(position) boxed, so the item is a Long equal to the position, not the
        // Routine.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        // A new row inflates the layout and caches its views in a holder stored as the view's tag;
        // a recycled row reads the holder back from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with no parent, so the layout's own root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drug_regimen,null);
            holder.title = convertView.findViewById(R.id.item_drug_regimen_title);
            holder.one = convertView.findViewById(R.id.item_drug_regimen_one);
            holder.two = convertView.findViewById(R.id.item_drug_regimen_two);
            holder.three = convertView.findViewById(R.id.item_drug_regimen_three);
            holder.btn = convertView.findViewById(R.id.item_drug_regimen_btn);
            holder.number = convertView.findViewById(R.id.item_drug_regimen_number);
            convertView.setTag(holder);
        }else{
            holder = (GaugingDrugAdapter2.ViewHolder) convertView.getTag();
        }
        //药品名称
        holder.title.setText(list.get(position).data.medicine);
        //大小
        holder.one.setText(list.get(position).data.scale);
        //次数
        holder.two.setText(list.get(position).data.times);
        //一天多少次
        holder.three.setText(list.get(position).frequency);
        //编号
        holder.number.setText("");
        // Reset on every bind, so a recycled row never keeps an older label.
        holder.btn.setText("服用");
        // Only is_use equal to "1" enables the button; any other value, null included, disables
        // it.
        if("1".equals(list.get(position).is_use)){//可以服用
            holder.btn.setEnabled(true);
            holder.btn.setBackgroundResource(R.drawable.shape_round_blue_5);
        }else{
            holder.btn.setEnabled(false);
            holder.btn.setBackgroundResource(R.drawable.shape_round_gray_5);
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // eatDrug runs only when BtnUtils.isFastClick() returns true for this press.
                if(BtnUtils.isFastClick())
                    eatDrug(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the six row views cached as the row's tag.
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
