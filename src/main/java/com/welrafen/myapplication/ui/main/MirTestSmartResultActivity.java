/*
 * Lists a user's paged test results and shows the first entry's rates in a header. getData
 * requests one page for the current page number and isother flag, then appends it to the shared
 * list. Pull-to-refresh clears the list and restarts at page 1, while the adapter's load-more
 * callback raises the page number and fetches again unless the adapter reports the end. Each
 * response rewrites both the adapter data and the header from the list's first entry.
 */
package com.welrafen.myapplication.ui.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.SmartTestResultAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.SmartTestResultBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MirTestSmartResultActivity extends BaseActivity {
    TextView FEV6Text;
    TextView FEV1Text;
    TextView FEV1cFVCText;
    private TextView title;
    private Toolbar mToolbar;
    /**
     * Collects every loaded page; only pull-to-refresh empties it.
     */
    private List<SmartTestResultBean.Data.ListBean> list = new ArrayList<SmartTestResultBean.Data.ListBean>();
    private SmartTestResultAdapter adapter;
    public SmartTestResultBean.Data.ListBean firstResult;
    /**
     * The page number, starting at 1, is sent with each request.
     */
    private int page = 1;
    private String resultId;
    private String deviceType = "1";
    private String isOther = "0";
    private String pefString = "0";
    private String fev1String = "0";
    private String fvcString = "0";
    private String fev6String = "0";
    private String fev1cfvcString = "0";
    private String fef257String = "0";
    private String reresulttype = "1";

    private SmartTestResultBean zeroBean;
    private RecyclerView recycler;
    private SwipeRefreshLayout refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mir_test_smart_result);
        FEV6Text = findViewById(R.id.text_fev6);
        FEV1Text = findViewById(R.id.text_fev1);
        FEV1cFVCText = findViewById(R.id.text_fevcfvc);
        setToolbar();
        initView();
        // This replaces the default before the first request; a missing extra yields null.
        isOther = getIntent().getStringExtra("isother");
        getData();
    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText("测试结果");

        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        recycler = findViewById(R.id.upload_history_recycler);
        refresh = findViewById(R.id.upload_history_refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list may have been hidden by an empty or failed load, so it is shown again
                // before reloading.
                recycler.setVisibility(View.VISIBLE);
                list.clear();
                page = 1;
                getData();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SmartTestResultAdapter(getContext(), listener);
        recycler.setAdapter(adapter);
    }


    private OnLoadMoreListener listener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 去请求
            page++;
            // The adapter's over flag, set from the last response, stops further requests once a
            // short page has arrived.
            if (!adapter.getOver()) {
                getData();
            }
        }
    };

    private void getData() {

        new HttpService(getActivity(), HttpMethod.GET)
                .addUrl("https://api.example/api/Scheme/getPftPage")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("isother", isOther)
                .addParam("page", page)
                .addParam("device", "1")
                .addResponseInfoClass(SmartTestResultBean.class)
                .execute((isSuccess, code, message, data) -> {
                    // The spinner is stopped first, so it ends on success and failure alike.
                    refresh.setRefreshing(false);
                    if (isSuccess && code == 0) {
                        SmartTestResultBean smartTestResultBean = (SmartTestResultBean) data;
                        // A response without data leaves the list and the header unchanged.
                        if (smartTestResultBean.data == null) {
                            return;
                        }
                        list.addAll(smartTestResultBean.data.list);
                        // The list is hidden only when no page so far has yielded any item.
                        if (list.size() <= 0) {
                            recycler.setVisibility(View.GONE);
                        }

                        // A page shorter than pageSize marks the end. With pageSize "10", 7 items
                        // sets over to true, while 10 items keeps loading enabled. pageSize must
                        // parse as an integer.
                        if (smartTestResultBean.data.list.size() < Integer.valueOf(smartTestResultBean.data.pageSize)) {
                            adapter.setOver(true);
                        } else {
                            adapter.setOver(false);
                        }

                        // The whole accumulated list is handed over each time, not just the new
                        // page.
                        adapter.setData(list);
                        if (!list.isEmpty()) {
                            // Index 0 is the first item of page 1, so the header keeps showing
                            // that item as later pages arrive.
                            firstResult = list.get(0);
                            FEV6Text.setText(firstResult.fev6_rate);
                            FEV1Text.setText(firstResult.fev1_rate);
                            FEV1cFVCText.setText(firstResult.fevc);
                        }
                    } else {
                        // On failure the server message is shown and the list stays hidden until a
                        // refresh.
                        ToastUtil.show(this, message);
                        recycler.setVisibility(View.GONE);
                    }
                });
    }

}
