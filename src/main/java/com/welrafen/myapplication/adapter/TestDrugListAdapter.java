/*
 * Shows a flat list of drug names, one row per GeneralDrugsBean.Data, with no footer or paging;
 * setData replaces the list and rebinds every row.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.bean.GeneralDrugsBean;

import java.util.List;

/**
 * 测试用药列表
 */
public class TestDrugListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null until setData is called; until then getItemCount reports 0, so nothing is bound.
     */
    private List<GeneralDrugsBean.Data> list;
    public TestDrugListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GeneralDrugsBean.Data> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drug_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder iholder = (ViewHolder) holder;
        // The name comes from the medicine field of each entry's nested data object.
        iholder.name.setText(list.get(position).data.medicine);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0:list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_list_name);
        }
    }

}
