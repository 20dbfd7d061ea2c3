/*
 * Shows the routine drug list and lets the user either close the screen or report that the
 * medicine was taken. onCreate sets up the list and both buttons, then one GET fills the adapter
 * with the returned data. The eat button posts takeMedicine with type "0". On success it shows the
 * server message and closes the screen; on failure it shows the message and stays. With back
 * suppressed, the finish button and a successful intake post are the exits this code provides.
 */
package com.welrafen.myapplication.ui.testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.TestDrugListAdapter;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.GeneralDrugsBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.LogUtil;
import com.welrafen.myapplication.utils.ToastUtil;

public class DrugListActivity extends Activity implements View.OnClickListener {

    private RecyclerView recycler;
    private TestDrugListAdapter adapter;
    /**
     * Holds the last successful routine response; only its data list is passed on to the adapter.
     */
    private GeneralDrugsBean bean;
    private TextView finish;
    private TextView eating;
    private LinearLayoutManager manger;


    public static void start(Context context) {
        Intent starter = new Intent(context, DrugListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_drug_list);
        initView();
        getData();
    }

    private void getData() {
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://api.example/api/scheme/getRoutine?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addResponseInfoClass(GeneralDrugsBean.class)
                .execute((success, code, message, response) -> {
                    if (success && code == 0) {
                        bean = (GeneralDrugsBean) response;
                        LogUtil.e("DrugListActivity",bean.toString());
                        // The adapter is filled once per screen; a failed request leaves the list
                        // empty and only shows a toast.
                        adapter.setData(bean.data);
                    } else {
                        ToastUtil.show(this, message);
                    }
                });
    }


    private void initView() {
        recycler = findViewById(R.id.drug_list);
        manger = new LinearLayoutManager(this);
        recycler.setLayoutManager(manger);
        // Keeps the RecyclerView out of nested scrolling, so it does not claim scroll gestures
        // from a scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        adapter = new TestDrugListAdapter(this);
        recycler.setAdapter(adapter);
        finish = findViewById(R.id.drug_list_finish);
        eating = findViewById(R.id.drug_list_eat);
        finish.setOnClickListener(this);
        eating.setOnClickListener(this);
    }

    private void eatDrug() {
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://api.example/api/scheme/takeMedicine?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("type", "0")
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, message, response) -> {
                    if (success && code == 0) {
                        ToastUtil.show(this, message);
                        // this is the activity here, so this.finish() closes the screen; the field
                        // named finish is the TextView button.
                        this.finish();
                    } else {
                        ToastUtil.show(this, message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id; the finish button calls
        // Activity.finish(), not the TextView field of the same name.
        switch (v.getId()) {
            case R.id.drug_list_finish:
                finish();
                break;
            case R.id.drug_list_eat:
                eatDrug();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored on this screen.
    }
}
