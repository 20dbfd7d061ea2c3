/*
 * Lists acute medicines for a plan, each row showing name, scale, times, frequency and how many
 * doses were taken, with a button that records one more dose. A button tap posts to the
 * takeMedicine endpoint with the session token, the stored planid and the entry's seq. On a
 * successful response with code 0, the entry's usetimes is raised by one in memory, is_use is set
 * to "0" when the count reaches the frequency's first character, and only that row is rebound; any
 * other outcome shows the server message.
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
import com.welrafen.myapplication.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class GaugingAddDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DrugRegimenBean.DataBean.ListBean.Acute> list;

    /**
     * Plan id sent with every take request; set by setAcuteData, so a tap before that sends null.
     */
    private String planid;

    public GaugingAddDrugAdapter(Context context) {
        list = new ArrayList<>();

        this.context = context;

    }

    /**
     * Replaces the entries and plan id together and redraws all rows; the list is kept by
     * reference.
     */
    public void setAcuteData(List<DrugRegimenBean.DataBean.ListBean.Acute> list, String planid) {
        this.list = list;
        this.planid = planid;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_regimen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.title.setText(list.get(position).data.medicine);
        itemHolder.one.setText(list.get(position).data.scale);
        itemHolder.two.setText(list.get(position).data.times);
        itemHolder.three.setText(list.get(position).frequency);
        // Shows the dose count text as stored, without parsing it.
        itemHolder.number.setText("已服用 " + list.get(position).usetimes + "次");
        // Button style is set on every bind, so recycled rows all look the same.
        itemHolder.btn.setBackgroundResource(R.drawable.shape_round_line_blue_5);
        itemHolder.btn.setTextColor(UiUtils.getColor(R.color.colorMainTabTextSeleted));
        // The listener captures this bind's position, which eatDrug uses to pick both the seq and
        // the entry to update.
        itemHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eatDrug(position);
            }
        });

    }

    private void eatDrug(int position) {
        new HttpService(context, HttpMethod.POST)
                .addUrl("https://service.example/api/scheme/takeMedicine?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("planid", planid)
                .addParam("seq", list.get(position).seq)
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, message, response) -> {
                    if (success && code == 0) {
                        // usetimes is parsed as an int, so a non-numeric or null value throws
                        // here; "2" becomes "3".
                        list.get(position).usetimes = String.valueOf(Integer.valueOf(list.get(position).usetimes) + 1);

                        // Compares the new count with only the first character of frequency; with
                        // usetimes "3" and a frequency starting with "3", is_use becomes "0".
                        if(list.get(position).usetimes.equals(list.get(position).frequency.substring(0,1))){
                            list.get(position).is_use = "0";
                        }

                        // Rebinding just this row refreshes its dose count text.
                        notifyItemChanged(position);
                    } else {
                        // On failure the entry is left unchanged and the server's message is
                        // shown.
                        ToastUtil.show(context, message);
                    }
                });
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's views so each bind sets text directly.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {


        private TextView title;
        private TextView one;
        private TextView two;
        private TextView three;
        private Button btn;
        private TextView number;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_drug_regimen_title);
            one = itemView.findViewById(R.id.item_drug_regimen_one);
            two = itemView.findViewById(R.id.item_drug_regimen_two);
            three = itemView.findViewById(R.id.item_drug_regimen_three);
            btn = itemView.findViewById(R.id.item_drug_regimen_btn);
            number = itemView.findViewById(R.id.item_drug_regimen_number);
        }
    }
}
