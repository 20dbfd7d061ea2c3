/*
 * Shows the user's messages in a pull-to-refresh RecyclerView, loading them one page at a time
 * from the server. The page counter and the accumulated list are shared by the three entry points:
 * onResume loads the first page, the adapter's load-more callback requests the next page, and a
 * pull to refresh clears everything and starts again at page 1. A page with fewer than ten items
 * marks the adapter as finished, which stops further load-more requests until the next refresh.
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
import com.welrafen.myapplication.adapter.MeMessageAdapter;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.MessageBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.i.OnLoadMoreListener;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar mToolbar;
    private TextView title;
    private RecyclerView recycler;
    private SwipeRefreshLayout refresh;
    private LinearLayoutManager manager;
    private MeMessageAdapter adapter;
    /**
     * One-based page index sent with each request. Load-more advances it and a refresh resets it
     * to 1.
     */
    private int page = 1;
    private int type = 1;
    /**
     * Messages from every page loaded since the last refresh, in request order. The whole list is
     * handed to the adapter after each successful response.
     */
    private List<MessageBean.DataBean.ListBean> list = new ArrayList<>();

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the over check, so the next request asks for the
            // following page.
            page++;
            if (!adapter.getOver()){
                getData(type);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setToolbar();
        initView();
    }

    /**
     * onResume also runs right after onCreate, so this is where the first batch is requested. A
     * return to the screen fetches only while the list is still empty (the first batch failed);
     * later pages come from load-more.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (list.isEmpty() && !adapter.getOver()) {
            getData(type);
        }
    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.message_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recycler = findViewById(R.id.me_message_recycler);
        refresh = findViewById(R.id.me_message_refresh);

        manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        // The adapter receives loadMoreListener, and it is the adapter that triggers onLoadMore.
        adapter = new MeMessageAdapter(getContext(),loadMoreListener);
        recycler.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Clearing and notifying before the request removes the old rows at once instead of
            // leaving them until the first page returns.
            list.clear();
            adapter.notifyDataSetChanged();
            recycler.setVisibility(View.VISIBLE);
            page=1;
            // Resetting the over flag re-enables load-more, which an earlier short page had
            // switched off.
            adapter.setOver(false);
            getData(type);
        }
        });
    }

    private void getData(int type) {
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://service.example/api/Center/myNewMsg?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("page", page)
                .addResponseInfoClass(MessageBean.class)
                .execute((success, code, message, response) -> {
                    // Stops the refresh spinner first so it ends on both success and failure.
                    refresh.setRefreshing(false);
                    if (success && code == 0) {
                        // Appends rather than replaces, so pages build up until a refresh clears
                        // the list.
                        list.addAll(((MessageBean) response).data.list);
                        recycler.setVisibility(View.VISIBLE);
                        // An empty list after appending means even the first page had nothing; the
                        // list is then hidden and the toast is shown.
                        if (list.size() <= 0){
                            recycler.setVisibility(View.GONE);
                            ToastUtil.show(MessageActivity.this,"暂时没有消息");
                        }
                        // Fewer than ten items means this was the last page. For example, a page
                        // of 7 sets over, so a later onLoadMore only advances the page and makes
                        // no request.
                        if (((MessageBean)response).data.list.size()<10){
                            adapter.setOver(true);
                        }
                        adapter.setData(list);
                    } else {
                        // On failure the list is hidden and the server message is shown. Earlier
                        // pages stay in the list, so the next load-more or refresh rebuilds from
                        // it.
                        recycler.setVisibility(View.GONE);
                        ToastUtil.show(MessageActivity.this,message);
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }

}
