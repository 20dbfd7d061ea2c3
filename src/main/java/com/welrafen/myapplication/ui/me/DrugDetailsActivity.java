/*
 * Shows one medication plan: its date range and used/unused counts, its schemes, its
 * acute-medicine counts and a paged list of days. start packs the plan id, title and date into the
 * Intent; onCreate reads them, wires three adapters and requests page 1, and the days adapter's
 * load-more listener requests later pages. Each planDetails response is received as a raw string
 * and parsed twice. The header, schemes and counts are replaced on every response, while the days
 * are appended.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.AcuteDrugNumBean;
import com.welrafen.myapplication.adapter.DrugDetailsAdapter;
import com.welrafen.myapplication.adapter.DrugNumAdapter;
import com.welrafen.myapplication.adapter.DrugTodatAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.DrugBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.JsonUtil;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案详情: a plan's schemes, acute-medicine counts and days.
 */
public class DrugDetailsActivity extends BaseActivity {

    /**
     * Intent extra keys; start writes them and onCreate reads them with these same constants.
     */
    private static final String PLAN_ID = "plan_id";
    private static final String CTIME = "plan_ctime";
    private static final String DATE = "plan_date";

    private String planid;
    private TextView info;
    private DrugDetailsAdapter schemeAdapter;
    private DrugNumAdapter numAdapter;
    private DrugTodatAdapter dayAdapter;
    /**
     * Page of the days list sent with each request; starts at 1 and is raised only by
     * loadMoreListener.
     */
    private int page = 1;
    /**
     * Days from every page received so far.
     */
    private List<DrugBean.DataBean.ListBean> days = new ArrayList<>();

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Raised before the over check so getData asks for the next page.
            page++;
            if (!dayAdapter.getOver()) {
                getData();
            }
        }
    };

    /**
     * planid identifies the plan in every request, ctime becomes the toolbar title, and date is
     * passed on to DrugTodayDetailsActivity.
     */
    public static void start(Context context, String planid, String ctime, String date) {
        Intent intent = new Intent(context, DrugDetailsActivity.class);
        intent.putExtra(PLAN_ID, planid);
        intent.putExtra(CTIME, ctime);
        intent.putExtra(DATE, date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_details);
        // Read before anything uses it: the today button and every request send planid.
        planid = getIntent().getStringExtra(PLAN_ID);
        String date = getIntent().getStringExtra(DATE);
        setToolbar();
        Toolbar mToolbar = findViewById(R.id.title_toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra(CTIME));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(v -> finish());

        info = findViewById(R.id.drug_details_info);
        // The lambda captures planid and the local date, both taken from the Intent above.
        findViewById(R.id.drug_details_today).setOnClickListener(v -> DrugTodayDetailsActivity.start(this, planid, date));
        schemeAdapter = new DrugDetailsAdapter(this);
        ((ListView) findViewById(R.id.drug_details_scheme)).setAdapter(schemeAdapter);
        numAdapter = new DrugNumAdapter(this);
        RecyclerView numRecycler = findViewById(R.id.drug_details_num);
        numRecycler.setLayoutManager(new LinearLayoutManager(this));
        numRecycler.setAdapter(numAdapter);
        dayAdapter = new DrugTodatAdapter(this, loadMoreListener);
        RecyclerView dayRecycler = findViewById(R.id.drug_details_days);
        dayRecycler.setLayoutManager(new LinearLayoutManager(this));
        dayRecycler.setAdapter(dayAdapter);
        getData();
    }

    /**
     * One planDetails body fills both: AcuteDrugNumBean for the schemes and counts, DrugBean for the
     * days in data.list.
     */
    private void getData() {
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://api.health.example/api/Scheme/planDetails?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("planid", planid)
                .addParam("page", page)
                .setNeedParseJson(false)
                .execute((success, code, msg, response) -> {
                    AcuteDrugNumBean bean = success ? JsonUtil.fromJson((String) response, AcuteDrugNumBean.class) : null;
                    // A failed call gives a null bean and the network toast; a parsed body whose
                    // status isn't "0" shows its own msg. Both paths return before any view or
                    // list is touched, so what is already shown stays.
                    if (bean == null || !"0".equals(bean.status)) {
                        ToastUtil.show(this, bean == null ? "网络异常" : bean.msg);
                        return;
                    }
                    info.setText(bean.data.sdate + " ~ " + bean.data.edate + "\n已用药: " + bean.data.already + "    未用药: " + bean.data.untotal);
                    // Schemes and counts are set from each response, so loading page 2 replaces
                    // them with page 2's copy instead of adding to them.
                    schemeAdapter.setData(bean.data.scheme);
                    numAdapter.setData(bean.data.acuteMedicine);
                    // The same string is parsed again as DrugBean; only data.list and
                    // data.pageSize are used, for the days.
                    DrugBean.DataBean dayPage = JsonUtil.fromJson((String) response, DrugBean.class).data;
                    // Days are appended; with pageSize "10", a page of 10 keeps load-more going
                    // and a page of 3 ends it.
                    days.addAll(dayPage.list);
                    // A page shorter than pageSize is the last one.
                    dayAdapter.setOver(dayPage.list.size() < Integer.valueOf(dayPage.pageSize));
                    // The whole accumulated list goes to the adapter together with planid.
                    dayAdapter.setData(days, planid);
                });
    }
}
