/*
 * Shows the user's symptom submission history as a paged list with pull-to-refresh and load-more.
 * getData fetches the current page and appends its rows to the shared list. Each load-more from
 * the adapter raises page and fetches again unless the adapter is marked over. A refresh resets
 * the list, page and over flag, then fetches page 1. The state these paths share is page, list and
 * the adapter's over flag.
 */
package com.welrafen.myapplication.ui.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.MedicalrecordHistoryAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.HistoryBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicalrecordHistoryActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView title;
    private SwipeRefreshLayout refresh;
    private RecyclerView recycler;

    private MedicalrecordHistoryAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * One-based page number sent with each request. It is raised on each load-more and set back to
     * 1 on refresh.
     */
    private int page = 1;
    private List<HistoryBean.DataBean.ListBean> list = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number is raised before the over check, so it goes up even when no request
            // follows. A refresh resets it.
            page++;
            if (!adapter.getOver()){
                getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalrecord_history);

        setToolbar();

        initView();

        getData();// 加载数据
    }

    private void getData() {
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://api.health.example/api/Center/his_symptom?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("page", page)
                .addResponseInfoClass(HistoryBean.class)
                .execute((status, code, msg, response) -> {

                    // Stops the refresh spinner on every outcome, success or failure.
                    refresh.setRefreshing(false);

                    if (status && code == 0){
                        HistoryBean bean = (HistoryBean) response;

                        list.addAll(bean.data.list);
                        // Hides the list when nothing has been loaded at all. A refresh makes it
                        // visible again.
                        if (list.size() <= 0){
                            recycler.setVisibility(View.GONE);
                        }

                        // A page with fewer than 10 rows is treated as the last one. For example,
                        // 7 rows on page 3 sets over, so later load-more calls fetch nothing until
                        // a refresh.
                        if (bean.data.list.size() < 10){
                            adapter.setOver(true);
                        }

                        // Passes the whole accumulated list, not just the new page.
                        adapter.setData(list);

                    }else {
                        ToastUtil.show(this, msg);

                        // On failure with nothing loaded, the list is hidden. Rows that are
                        // already shown stay in place.
                        if (list.size() <= 0){
                            recycler.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.medicalrecord_history_title));
        mToolbar = findViewById(R.id.title_toolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh = findViewById(R.id.medicalrecord_history_refesh);
        recycler = findViewById(R.id.medicalrecord_history_recycler);

        manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        // The adapter gets loadMoreListener, which checks the adapter's over flag before each
        // fetch.
        adapter = new MedicalrecordHistoryAdapter(this, loadMoreListener);
        recycler.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets all paging state before fetching page 1. notifyDataSetChanged redraws the
                // now-empty list before the new page arrives. Clearing the over flag lets
                // load-more work again.
                recycler.setVisibility(View.VISIBLE);
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                adapter.setOver(false);
                getData();
            }
        });


    }
}
