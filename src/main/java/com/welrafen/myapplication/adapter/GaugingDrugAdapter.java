/*
 * Shows medication routines in a RecyclerView, one row per Routine, each with a take button that
 * reports a dose to the server. The caller passes in the routines and the plan id through
 * setRoutineData. onBindViewHolder fills each row and wires the button to eatDrug, which posts the
 * plan id and that routine's seq. On a successful reply eatDrug raises the routine's usetimes in
 * the shared list, sets is_use to "0" once the count reaches the target, and rebinds only that
 * row. The button's label and enabled state are always derived from the list, not from the reply.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.DrugRegimenBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估/计划/当前用药Adapter
 */

public class GaugingDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced by reference in setRoutineData and then changed in place by eatDrug, so the
     * caller's list sees the new usetimes and is_use values.
     */
    private List<DrugRegimenBean.DataBean.ListBean.Routine> list = new ArrayList<>();
    /**
     * Sent with every take request; it stays null until setRoutineData is called.
     */
    private String planid;
    public GaugingDrugAdapter(Context context){
        this.context = context;
    }

    /**
     * Sets the rows and the plan id together and redraws every row; it must run before any button
     * press, because eatDrug reads planid.
     */
    public void setRoutineData(List<DrugRegimenBean.DataBean.ListBean.Routine> list, String planid){
        this.list = list;
        this.planid = planid;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_regimen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        //药品名称
        viewHolder.title.setText(list.get(position).data.medicine);
        //大小
        viewHolder.one.setText(list.get(position).data.scale);
        //次数
        viewHolder.two.setText(list.get(position).data.times);
        //一天多少次
        viewHolder.three.setText(list.get(position).frequency);
        //编号
        viewHolder.number.setText("");
        // The label is "服用 usetimes/first character of frequency". For example, usetimes "1" and a
        // frequency starting with "3" give "服用 1/3"; a null frequency throws here and falls back
        // to a plain "服用".
        try{
            //一共服用多少次
            viewHolder.btn.setText("服用 " + list.get(position).usetimes + "/" + list.get(position).frequency.substring(0,1));
        }catch (NullPointerException e){
            viewHolder.btn.setText("服用");
        }
        // Only the exact string "1" enables the button; any other value, null included, disables
        // it and greys it out.
        if("1".equals(list.get(position).is_use)){//可以服用
            viewHolder.btn.setEnabled(true);
            viewHolder.btn.setBackgroundResource(R.drawable.shape_round_blue_5);
        }else{
            viewHolder.btn.setEnabled(false);
            viewHolder.btn.setBackgroundResource(R.drawable.shape_round_gray_5);
        }

        // The listener is set again on every bind and captures the position from that bind.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eatDrug(position);
            }
        });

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
                        // Parses usetimes as an integer, adds one and stores it back as a string,
                        // so "2" becomes "3".
                        list.get(position).usetimes = String.valueOf(Integer.valueOf(list.get(position).usetimes) + 1);
                        // When the new count equals the first character of frequency (for example
                        // "3" and "3"), is_use becomes "0" and the rebind disables the button.
                        if(list.get(position).usetimes.equals(list.get(position).frequency.substring(0, 1))){
                            list.get(position).is_use = "0";
                        }
                        notifyItemChanged(position);
                    }else{
                        // On a failed call or a nonzero status the server message is shown and the
                        // row stays unchanged.
                        ToastUtil.show(context, msg);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's six views once per inflated row, so later binds only set their values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView one;
        private TextView two;
        private TextView three;
        private Button btn;
        private TextView number;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_drug_regimen_title);
            one = view.findViewById(R.id.item_drug_regimen_one);
            two = view.findViewById(R.id.item_drug_regimen_two);
            three = view.findViewById(R.id.item_drug_regimen_three);
            btn = view.findViewById(R.id.item_drug_regimen_btn);
            number = view.findViewById(R.id.item_drug_regimen_number);
        }
    }
}
