package com.welrafen.myapplication.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.bean.DrugBean;
import com.welrafen.myapplication.bean.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/**
 * The paging rule of the list adapters: the last row of a full page asks for more, "over" ends the footer.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int asked;

    /** A "data" with a list of n copies of the item. */
    private static <T> T page(Class<T> type, String item, int n) {
        StringBuilder json = new StringBuilder("{\"data\":{\"list\":[");
        for (int i = 0; i < n; i++) {
            json.append(i == 0 ? "" : ",").append(item);
        }
        return new Gson().fromJson(json.append("]}}").toString(), type);
    }

    /** Shows the adapter's rows and returns the footer's text. */
    private String footer(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View foot = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView;
        return ((TextView) foot.findViewById(R.id.recycler_foot_content)).getText().toString();
    }

    @Test
    public void aFullPageAsksForMoreAndOverEndsTheFooter() {
        String plan = "{\"ctime\":\"2024-05-01\",\"scheme\":[{\"data\":{\"medicine\":\"M\",\"scale\":\"1\",\"times\":\"2\"}}]}";
        String symptom = "{\"level\":\"2\",\"ctime\":\"2024-05-01\",\"txt\":\"t\"}";
        for (int n : new int[]{8, 10}) {
            DrugAdapter drugs = new DrugAdapter(activity, () -> asked++);
            drugs.setData(page(DrugBean.class, plan, n).data.list);
            assertEquals("正在加载...", footer(drugs));
            MedicalrecordHistoryAdapter history = new MedicalrecordHistoryAdapter(activity, () -> asked++);
            history.setData(page(HistoryBean.class, symptom, n).data.list);
            history.setOver(true);
            assertEquals("—— 后面没有了 ——", footer(history));
        }
        // 8 rows are a last page; 10 fill one, so each list asked once
        assertEquals(2, asked);
    }
}
