/*
 * Robolectric tests of the app's list adapters, fed with JSON that Gson parses into the bean
 * classes. The footer helper lays a RecyclerView out over a very tall area, so every row and the
 * footer are bound, then reads the footer's text. Each paging adapter gets a callback that
 * increments asked when it asks for another page, and one counter is shared by all adapters in a
 * test. The last test binds rows directly to check that a reused holder takes its state from the
 * new item and that a boundary rate chooses the colour.
 */
package com.welrafen.myapplication.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.bean.BespokeBean;
import com.welrafen.myapplication.bean.DrugBean;
import com.welrafen.myapplication.bean.DrugRegimenBean;
import com.welrafen.myapplication.bean.HistoryBean;
import com.welrafen.myapplication.bean.SmartAndBankBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list adapters: the paging rule (the last row of a full page asks for more, "over" ends the footer) and
 * how a row binds its item.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingAdaptersTest {

    /**
     * JUnit creates a new instance for each test method, so this activity and the asked counter
     * start afresh in every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int asked;

    /** A "data" with a list of n copies of the item. */
    private static <T> T page(Class<T> type, String item, int n) {
        // For example, n = 2 gives {"data":{"list":[item,item]}}; the separating comma is left off
        // before the first copy.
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
        // Height 20000 leaves room to bind every row, so the last adapter position, the footer,
        // has a holder to read.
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
            // Each adapter is built with a callback that counts its requests for more rows in
            // asked.
            DrugAdapter drugs = new DrugAdapter(activity, () -> asked++);
            drugs.setData(page(DrugBean.class, plan, n).data.list);
            // The drug adapter is never marked over, so its footer shows the loading text for both
            // page sizes.
            assertEquals("正在加载...", footer(drugs));
            MedicalrecordHistoryAdapter history = new MedicalrecordHistoryAdapter(activity, () -> asked++);
            history.setData(page(HistoryBean.class, symptom, n).data.list);
            // setOver(true) switches the footer to its end text, whatever the page size.
            history.setOver(true);
            assertEquals("—— 后面没有了 ——", footer(history));
        }
        // 8 rows are a last page; 10 fill one, so each list asked once
        assertEquals(2, asked);
    }

    /** A "data" whose list is the JSON given. */
    private static <T> T data(Class<T> type, String list) {
        return new Gson().fromJson("{\"data\":{\"list\":" + list + "}}", type);
    }

    @Test
    public void aPlanWithoutSchemesShowsAndOneWithRelieversSerializes() throws Exception {
        DrugAdapter drugs = new DrugAdapter(activity, () -> asked++);
        // A plan whose scheme array is empty must still bind without throwing, and its footer
        // stays on the loading text.
        drugs.setData(data(DrugBean.class, "[{\"ctime\":\"2024-05-01\",\"scheme\":[]}]").data.list);
        assertEquals("正在加载...", footer(drugs));
        DrugBean plan = new Gson().fromJson("{\"data\":{\"acuteMedicine\":[{\"medicine\":\"M\",\"nums\":\"1\"}]}}", DrugBean.class);
        // writeObject throws NotSerializableException if any object reachable from the plan is not
        // Serializable, so the test passes only if this completes.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(plan);
    }

    @Test
    public void aRowBindsItsOwnStateAndColour() {
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // an unbookable appointment's holder reused for a pending one
        BespokeAdapter bespoke = new BespokeAdapter(activity, () -> asked++);
        bespoke.setData(data(BespokeBean.class, "[{\"status\":\"9\"},{\"status\":\"0\"}]").data.list);
        // View type 1 is passed directly, and one holder is bound to position 0 and then to
        // position 1.
        RecyclerView.ViewHolder holder = bespoke.createViewHolder(parent, 1);
        bespoke.bindViewHolder(holder, 0);
        bespoke.bindViewHolder(holder, 1);
        // Both views must be enabled after the second bind, so binding has to set the enabled
        // state for every status and not only disable it.
        assertTrue(holder.itemView.findViewById(R.id.item_bespoke_cancel).isEnabled());
        assertTrue(holder.itemView.findViewById(R.id.item_bespoke_state).isEnabled());

        // a routine drug taken once of three times a day can still be taken
        GaugingDrugAdapter2 routine = new GaugingDrugAdapter2(activity);
        routine.setRoutineData(new Gson().fromJson("{\"data\":{\"list\":{\"routine\":[{\"frequency\":\"3次/日\",\"usetimes\":\"1\","
                + "\"is_use\":\"1\",\"data\":{}}]}}}", DrugRegimenBean.class).data.list.routine, "1");
        // A null convertView makes the adapter inflate a fresh row.
        assertTrue(routine.getView(0, null, new ListView(activity)).findViewById(R.id.item_drug_regimen_btn).isEnabled());

        // a rate of exactly 80 is yellow, by PEF and by FEV1
        SmartAndBankListadapter tests = new SmartAndBankListadapter(activity, () -> asked++);
        tests.setData(data(SmartAndBankBean.class, "[{\"pef_rate\":\"80\",\"fev1_rate\":\"80\"}]").data.list);
        for (int type : new int[]{1, 2}) {
            tests.setSmartType(type);
            // A new holder is made for each type, and getCreatedFromResId reports which drawable
            // resource the circle's background came from.
            RecyclerView.ViewHolder row = tests.createViewHolder(parent, 1);
            tests.bindViewHolder(row, 0);
            assertEquals(R.drawable.bg_stroke_circle_yellow,
                    shadowOf(row.itemView.findViewById(R.id.resulu_list_circle).getBackground()).getCreatedFromResId());
        }
    }
}
