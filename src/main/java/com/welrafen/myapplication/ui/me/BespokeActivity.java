/*
 * Lists the user's appointment records in a RecyclerView with pull-to-refresh and paging. Pages
 * are fetched one at a time by page number and appended to the shared list, which is then handed
 * to the adapter; a page of fewer than 10 items marks the adapter as over, which stops further
 * load-more requests. Pull-to-refresh clears the list, resets the page to 1 and fetches again, and
 * an empty-state view replaces the list whenever no records are held after a response.
 */
package com.welrafen.myapplication.ui.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.BespokeAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BespokeBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.RecyclerViewSpacesItemDecoration;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约
 */
public class BespokeActivity extends BaseActivity {
    /**
     * 1-based page number sent with each request; load-more advances it and refresh resets it.
     */
    private int page = 1;
    private Toolbar mToolbar;
    private TextView title;
    /**
     * Read once when the activity object is created, not per request.
     */
    private String token = MirApplication.getInstance().getToken();
    private List<BespokeBean.DataBean.ListBean> list = new ArrayList<>();
    private LinearLayoutManager manager;
    private RecyclerView recycler;
    private LinearLayout linearState;
    private BespokeAdapter adapter;
    private SwipeRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespoke);
        setToolbar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only when nothing is loaded and the adapter is not marked over, so returning
        // from another screen does not reload or duplicate rows.
        if (list.isEmpty() && !adapter.getOver()) {
            getData();
        }
    }

    private void getData() {
        new HttpService(BespokeActivity.this, HttpMethod.GET)
                .addUrl("https://service.example/api/Center/appointmentRec?")
                .addParam("token", token)
                .addParam("page", page)
                .addResponseInfoClass(BespokeBean.class)
                .execute((success, code, msg, obj) -> {
                    // Stops the refresh spinner for both outcomes.
                    refresh.setRefreshing(false);
                    if (success && code == 0) {
                        list.addAll(((BespokeBean) obj).data.list);
                        if (list.size() <= 0) {
                            linearState.setVisibility(View.VISIBLE);
                            recycler.setVisibility(View.GONE);
                        }
                        // Checks the size of this page, not of the whole list: e.g. pages of 10
                        // and then 4 items give 14 rows and mark the list over after the second
                        // page.
                        if (((BespokeBean) obj).data.list.size() < 10) {
                            adapter.setOver(true);
                        } else {
                            adapter.setOver(false);
                        }
                        // The adapter receives the whole accumulated list each time, not just the
                        // new page.
                        adapter.setData(list);
                    } else {
                        ToastUtil.show(BespokeActivity.this, msg);
                        // On failure the list keeps what it had; the empty view appears only if
                        // nothing was loaded before.
                        if (list.size() <= 0) {
                            linearState.setVisibility(View.VISIBLE);
                            recycler.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.bespoke_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler = findViewById(R.id.bespoke_recycle);
        refresh = findViewById(R.id.bespoke_refresh);
        linearState = findViewById(R.id.bespoke_state);
        manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        adapter = new BespokeAdapter(this, loadMoreListener);
        recycler.addItemDecoration(new RecyclerViewSpacesItemDecoration(30));
        recycler.setAdapter(adapter);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restores the list view, which an earlier empty response may have hidden.
                linearState.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                list.clear();
                page = 1;
                getData();
            }
        });
    }

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The counter advances before the over check; the request is sent only while more
            // pages remain.
            page++;
            if (!adapter.getOver()) {
                getData();
            }
        }
    };
}
