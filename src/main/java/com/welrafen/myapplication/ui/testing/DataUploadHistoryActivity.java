/*
 * Shows the user's upload history as a list that grows one page at a time. onCreate binds the
 * views and fetches page 1. The adapter then calls the load-more listener, which advances page and
 * fetches again unless the adapter has been marked over. Pull-to-refresh clears the collected list
 * and starts again from page 1. Each response is appended to the shared list, the whole list is
 * handed back to the adapter, and a short page marks the end. An empty result or a failed request
 * replaces the recycler with a state view.
 */
package com.welrafen.myapplication.ui.testing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.UploadHistoryAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UploadHistoryBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DataUploadHistoryActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView title;
    private RecyclerView recycler;
    private SwipeRefreshLayout refresh;
    private UploadHistoryAdapter adapter;
    /**
     * Collects every page received since the last refresh; setData is always given this whole
     * list, not just the newest page.
     */
    private List<UploadHistoryBean.Data.ListBean> list = new ArrayList<>();
    /**
     * 1-based page number sent as the "page" parameter; advanced by load-more and reset to 1 by
     * refresh.
     */
    private int page = 1;
    private LinearLayout linearState;


    private OnLoadMoreListener listener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            page++;
            // The adapter's over flag is set from the previous response, so once a short page has
            // arrived, further load-more calls send no request.
            if (!adapter.getOver()) {
                getData();
            }
        }
    };

    private void getData() {
        new HttpService(getContext(), HttpMethod.GET)
                .addUrl("https://api.example/api/Users/getReportLog?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("page", page)
                .addResponseInfoClass(UploadHistoryBean.class)
                .execute((success, code, message, response) -> {
                    // The spinner is stopped on every response, success or failure, so a
                    // pull-to-refresh never stays spinning.
                    refresh.setRefreshing(false);
                    if (success && code == 0) {
                        UploadHistoryBean bean_upload_history = (UploadHistoryBean) response;
                        // A successful reply without data leaves the list, the adapter and the
                        // over flag as they were.
                        if (bean_upload_history.data == null) {
                            return;
                        }
                        list.addAll(bean_upload_history.data.list);
                        // Because list holds all pages, it can only be empty here when the first
                        // page after a refresh returned no items.
                        if (list.size() <= 0) {
                            linearState.setVisibility(View.VISIBLE);
                            recycler.setVisibility(View.GONE);
                        }
                        // A page shorter than pageSize is the last one. Integer.valueOf throws if
                        // pageSize is not numeric.
                        if (bean_upload_history.data.list.size() < Integer.valueOf(bean_upload_history.data.pageSize)) {
                            // For example, with pageSize "10" and 7 items returned, 7 < 10 sets
                            // over, and the next onLoadMore sends no request; 10 items keep over
                            // false.
                            adapter.setOver(true);
                        } else {
                            adapter.setOver(false);
                        }
                        adapter.setData(list);
                    } else {
                        // On failure the items already collected stay in list, but the recycler is
                        // hidden behind the state view.
                        ToastUtil.show(DataUploadHistoryActivity.this, message);
                        linearState.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    }
                });
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, DataUploadHistoryActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_data_upload_history);
        setToolbar();
        initView();
        // initView must come first, because the response callback uses refresh, linearState and
        // adapter.
        getData();
    }


    private void initView() {
        linearState = findViewById(R.id.upload_history_state);
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText("上传记录");
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler = findViewById(R.id.upload_history_recycler);
        refresh = findViewById(R.id.upload_history_refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restores the recycler that an empty or failed load may have hidden. Clearing
                // list before refetching page 1 keeps items from appearing twice.
                linearState.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                list.clear();
                page = 1;
                getData();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the load-more listener, so the adapter decides when the next page
        // is requested.
        adapter = new UploadHistoryAdapter(getContext(), listener);
        recycler.setAdapter(adapter);
    }


}
