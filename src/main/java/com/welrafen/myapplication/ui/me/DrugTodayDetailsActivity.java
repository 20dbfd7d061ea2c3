/*
 * Shows the medication-use details for one plan on one date. Callers open it through start, which
 * puts the plan id and date into the intent, and onCreate reads them back. It then builds the
 * toolbar and the list, and sends one POST request. Rows from a successful response are appended
 * to the shared list and handed to the adapter. initView has to run before getData because the
 * response callback writes to the adapter that initView creates.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.DrugTodayDetailsAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.DrugSeeBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DrugTodayDetailsActivity extends BaseActivity {

    /**
     * Extra keys shared by start and onCreate. Both sides must use the same constants, or the
     * values read back as null.
     */
    private static final String PLAN_ID = "plan_id";
    private static final String DATE = "plan_datas";
    private Toolbar mToolbar;

    private TextView title;
    private RecyclerView recycler;
    private LinearLayoutManager manager;
    private DrugTodayDetailsAdapter adapter;
    private String planid;
    private String date;

    /**
     * Backing rows for the adapter. Rows are only ever appended here, and the whole list is passed
     * to setData after each successful response.
     */
    private List<DrugSeeBean.DataBean> list = new ArrayList<>();

    public static void start(Context context, String id, String date){
        Intent intent = new Intent(context, DrugTodayDetailsActivity.class);
        intent.putExtra(PLAN_ID, id);
        intent.putExtra(DATE, date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_today_details);

        // Each of these is null when the activity is launched without these extras, for example
        // when it is not opened through start.
        planid = getIntent().getStringExtra(PLAN_ID);
        date = getIntent().getStringExtra(DATE);

        setToolbar();

        initView();

        // Called last, because the response callback uses the adapter that initView creates.
        getData();
    }


    /**
     * Posts the token, the fixed type 4, the plan id and the date string, and asks for the
     * response to be parsed as DrugSeeBean.
     */
    private void getData() {
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://api.health.example/api/Center/useMedicineDetail?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("type", 4)
                .addParam("planid", planid)
                .addParam("datestr", date)
                .addResponseInfoClass(DrugSeeBean.class)
                .execute(((status, code, msg, response) -> {
                    // Success needs both a true transport status and a server code of 0. Any other
                    // result shows the server message as a toast.
                    if (status && code == 0){
                        DrugSeeBean bean = (DrugSeeBean) response;

                        // Rows are appended, so a second call in the same activity would add its
                        // rows after the first batch.
                        list.addAll(bean.data);

                        adapter.setData(list);

                    }else {
                        ToastUtil.show(this, msg);
                    }


                }));



    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText("用药记录");
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The recycler and adapter are set up here because getData later fills the adapter.
        recycler = findViewById(R.id.drug_today_details_recycler);
        manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        adapter = new DrugTodayDetailsAdapter(this);
        recycler.setAdapter(adapter);
    }
}
