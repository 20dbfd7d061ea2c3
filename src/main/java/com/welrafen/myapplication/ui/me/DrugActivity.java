/*
 * Shows the user's medication plans as a list that grows one page at a time. onCreate sets up the
 * toolbar and the RecyclerView, gives the adapter loadMoreListener, and requests page 1. When the
 * adapter asks for more, the listener raises page and calls getData again. Each successful
 * response is appended to list, which is passed whole to the adapter, and the adapter's over flag
 * decides whether later load-more calls send another request.
 */
package com.welrafen.myapplication.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.adapter.DrugAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.DrugBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药管理: the user's medication plans, page by page.
 */
public class DrugActivity extends BaseActivity {
    /**
     * Page number sent with each request; it starts at 1 and only ever goes up, through the
     * load-more listener.
     */
    private int page = 1;
    /**
     * Holds every item received so far, across all pages; each response appends here instead of
     * replacing.
     */
    private List<DrugBean.DataBean.ListBean> list = new ArrayList<>();
    private DrugAdapter adapter;

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is raised before the check, so the request getData sends asks for the next
            // page, e.g. 2 after the first load.
            page++;
            if (!adapter.getOver()) {
                getData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug);
        setToolbar();
        Toolbar mToolbar = findViewById(R.id.title_toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.drug_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(v -> finish());

        RecyclerView recycler = findViewById(R.id.drug_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before getData runs because the response callback writes into it.
        adapter = new DrugAdapter(this, loadMoreListener);
        recycler.setAdapter(adapter);
        getData();
    }

    private void getData() {
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://api.health.example/api/Scheme/planList?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("page", page)
                .addResponseInfoClass(DrugBean.class)
                .execute((success, code, msg, obj) -> {
                    // Only a successful call with code 0 is read as a page; anything else shows
                    // msg and sets over, so later scrolls send no request.
                    if (success && code == 0) {
                        DrugBean bean = (DrugBean) obj;
                        // The new page is appended before the over check; with pageSize "10", a
                        // page of 10 items leaves over false so scrolling can load page 2, while a
                        // page of 4 sets it true.
                        list.addAll(bean.data.list);
                        // A page shorter than pageSize is the last one.
                        adapter.setOver(bean.data.list.size() < Integer.valueOf(bean.data.pageSize));
                        // The full accumulated list goes to the adapter, not just the new page.
                        adapter.setData(list);
                    } else {
                        ToastUtil.show(this, msg);
                        adapter.setOver(true);
                    }
                });
    }
}
