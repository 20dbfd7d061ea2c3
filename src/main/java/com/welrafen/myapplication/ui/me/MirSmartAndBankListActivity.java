/*
 * Shows a paged list of lung-function records under two tabs, each tab asking the server for a
 * different device value. The state is shared by every path: page, type, the accumulated list and
 * the adapter's over flag. Tab clicks and pull-to-refresh clear the list, reset page to 1 and
 * clear over before they fetch, while the load-more listener advances page and fetches only while
 * the adapter is not over. The first load comes from onResume, not onCreate. Each response appends
 * its rows to list and marks the adapter over once a page comes back short.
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
import com.welrafen.myapplication.adapter.SmartAndBankListadapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.SmartAndBankBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 肺功能数据
 */
public class MirSmartAndBankListActivity extends BaseActivity implements View.OnClickListener{

    private TextView title;
    private Toolbar mToolbar;
    private View smartOmeView;
    private TextView smartOne;
    private TextView smartBank;
    private View bankView;
    private RecyclerView recycler;
    private SwipeRefreshLayout refresh;
    private LinearLayoutManager manager;
    /**
     * 1-based page number sent with each request; load more raises it, and refresh and tab
     * switches set it back to 1.
     */
    private int page = 1;
    private SmartAndBankListadapter adapter;
    /**
     * Selected tab, 1 or 2; getData sends it to the server as device type-1, so "0" or "1".
     */
    private int type = 1;
    /**
     * Rows from every page loaded so far for the current tab, in arrival order; the same list
     * object is passed to the adapter after each response.
     */
    private List<SmartAndBankBean.SmartBank.ListBean> list = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // page goes up on each call, but a request goes out only while the adapter is not
            // marked over.
            page++;
            if (!adapter.getOver()){
                getData(type);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mir_smart_and_bank_list);
        setToolbar();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the first fetch happens here. It also refetches when the
        // user comes back to an empty list, unless an earlier empty response has already set over:
        // 0 rows is fewer than 10.
        if (list.isEmpty() && !adapter.getOver()){
            getData(type);
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText("肺功能数据");
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        smartOmeView = findViewById(R.id.me_smartOne_view);
        smartOne = findViewById(R.id.me_smartOne);
        smartBank = findViewById(R.id.me_smartbank);
        bankView = findViewById(R.id.me_smartbank_view);

        smartOne.setOnClickListener(this);
        smartBank.setOnClickListener(this);

        recycler = findViewById(R.id.me_samrtandbank_recycler);
        refresh = findViewById(R.id.me_samrtandbank_refresh);
        manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        // The adapter gets loadMoreListener, which is the only path by which pages after the first
        // are requested.
        adapter = new SmartAndBankListadapter(getContext(),loadMoreListener);
        recycler.setAdapter(adapter);

        // Pull-to-refresh resets the list, page and over flag, then fetches page 1 of the current
        // tab; the list is made visible again in case an empty or failed load had hidden it.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                adapter.notifyDataSetChanged();
                recycler.setVisibility(View.VISIBLE);
                page = 1;
                adapter.setOver(false);
                getData(type);
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.me_smartOne:

                // Switching tabs follows the same reset as refresh, and also tells the adapter the
                // new type so rows are shown for that tab.
                type = 1;
                list.clear();
                page = 1;
                adapter.setOver(false);
                adapter.setSmartType(1);
                adapter.notifyDataSetChanged();
                getData(type);

                // Only the selected tab shows its underline view and the selected text colour; the
                // other tab gets the plain colour.
                smartOmeView.setVisibility(View.VISIBLE);
                smartOne.setTextColor(getResources().getColor(R.color.colorMainTabTextSeleted));
                bankView.setVisibility(View.GONE);
                smartBank.setTextColor(getResources().getColor(R.color.colorMeItemTitle));

                break;
            case R.id.me_smartbank:
                type = 2;
                list.clear();
                page = 1;
                adapter.setOver(false);
                adapter.setSmartType(2);
                adapter.notifyDataSetChanged();
                getData(type);

                smartOmeView.setVisibility(View.GONE);
                smartOne.setTextColor(getResources().getColor(R.color.colorMeItemTitle));
                smartBank.setTextColor(getResources().getColor(R.color.colorMainTabTextSeleted));
                bankView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getData(int type){
        // GET with the current page and device=type-1, for example tab 2, page 3 sends page=3 and
        // device=1; isother is always "0".
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://health.example/api/Scheme/getPftPage")
                .addParam("token",MirApplication.getInstance().getToken())
                .addParam("isother","0")
                .addParam("page",page)
                .addParam("device",String.valueOf(type-1))
                .addResponseInfoClass(SmartAndBankBean.class)
                .execute(((succeed, code, msg, response) -> {
                    // The refresh spinner stops on both success and failure.
                    refresh.setRefreshing(false);
                    if (succeed&&code == 0){
                        SmartAndBankBean bean = (SmartAndBankBean) response;
                        // Rows are appended before the empty check, so the list counts as empty
                        // only when nothing has loaded for this tab at all; an empty later page
                        // keeps the earlier rows on screen.
                        list.addAll(bean.data.list);
                        recycler.setVisibility(View.VISIBLE);
                        if (list.size()<=0){
                            recycler.setVisibility(View.GONE);
                            ToastUtil.show(this,"暂时没有数据");
                        }
                        // A page shorter than 10 rows marks the end. For example, 4 rows on page 3
                        // set over, and later load-more calls send nothing; a full page of exactly
                        // 10 leaves over false, so the next page is requested and may return 0
                        // rows.
                        if (bean.data.list.size()<10){
                            adapter.setOver(true);
                        }
                        adapter.setData(list);
                    }else {
                        // A failed request hides the whole list, including rows from earlier
                        // pages, and shows the server message.
                        recycler.setVisibility(View.GONE);
                        ToastUtil.show(this,msg);
                    }
                }));
    }
}
