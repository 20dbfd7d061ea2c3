/*
 * Shows one row per acute-medicine entry, with the medicine name and its count followed by " 次".
 * The list stays null until setData is called, and getItemCount reports 0 rows then, so binding
 * never reads a null list.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrafen.myapplication.R;

import java.util.List;

public class DrugNumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setData is called, and setData(null) returns it to null.
     */
    private List<AcuteDrugNumBean.Data.AcuteMedicine> list;

    public DrugNumAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AcuteDrugNumBean.Data.AcuteMedicine> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.name.setText(list.get(position).medicine);
        // The count is a string, so "3" shows as "3 次", and a null count shows "null 次" through
        // string concatenation.
        viewHolder.num.setText(list.get(position).nums+" 次");
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is not called.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView num;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.item_number_name);
            num = itemView.findViewById(R.id.item_number_num);
        }
    }
}
