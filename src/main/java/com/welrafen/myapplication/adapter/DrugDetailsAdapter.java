/*
 * Backs an AdapterView with scheme entries, one row each, showing the entry's medicine, scale and
 * times. The acute field shows a fixed acute-attack label when acute is "1" and the entry's
 * frequency otherwise. Rows are recycled through the view tag, which holds the looked-up
 * TextViews, so findViewById runs once per inflated view.
 */
package com.welrafen.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrafen.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class DrugDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<AcuteDrugNumBean.Data.Scheme> list = new ArrayList<>();

    public DrugDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AcuteDrugNumBean.Data.Scheme> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView is not asked for any row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order rather than entries across
        // setData calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the layout's root layout parameters are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_drug_details, null);

            holder.title = view.findViewById(R.id.item_drug_details_title);
            holder.acute = view.findViewById(R.id.item_drug_details_acute);
            holder.quality = view.findViewById(R.id.item_drug_details_quality);
            holder.usage = view.findViewById(R.id.item_drug_details_usage);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(list.get(i).data.medicine);
        holder.quality.setText(list.get(i).data.scale);
        holder.usage.setText(list.get(i).data.times);

        // Calling equals on the literal means a null acute goes to the else branch and shows
        // frequency.
        if ("1".equals(list.get(i).acute)) {
            holder.acute.setText("急性发作时使用");
        } else {
            // Both branches set the text, so a recycled row never keeps the previous entry's
            // label.
            holder.acute.setText(list.get(i).frequency);
        }
        return view;
    }

    public final class ViewHolder {
        public TextView title;
        public TextView acute;
        public TextView quality;
        public TextView usage;
    }
}
