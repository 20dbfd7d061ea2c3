/*
 * Shows the test result screen: on creation it sizes a status-bar spacer, sends a POST request for
 * result data and sets up a toolbar with a fixed title whose back arrow closes the screen. The
 * request runs asynchronously through HttpService with the stored token and fixed isother, page
 * and device values, and its callback only logs the response without changing any view.
 */
package com.welrafen.myapplication.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.LogUtil;

/**
 *      测试结果界面
 */
public class SmartTestRelutActivity extends BaseActivity {
    private Toolbar mToolbar;
    TextView title;
    private String fev6String;
    private String fvcString;
    private String fev1cfvcString;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_test_relut);
        setToolbar();
        // The request starts before the title and toolbar views are looked up; its callback only
        // writes to the log, so it does not depend on them.
        getresultInfo();
        title=findViewById(R.id.toolbar_title);
        title.setText("测试结果");
        mToolbar = findViewById(R.id.title_toolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setToolbar() {
        // The spacer is resized only above API 18; on older versions the layout's own height for
        // toolbar_top stays.
        if (Build.VERSION.SDK_INT > 18) {
            //按状态栏高度设置顶部占位
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Stays 0 when the platform dimension is not found, so the spacer collapses to zero
            // height.
            int barHeight = 0;
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                barHeight = getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout toolbarTop = findViewById(R.id.toolbar_top);
            // Spans the full display width and is exactly as tall as the status bar, e.g. 72 px on
            // a device whose status_bar_height is 72 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getWindowManager().getDefaultDisplay().getWidth(), barHeight);
            toolbarTop.setLayoutParams(params);
        }
    }

    public void getresultInfo(){
        new HttpService(getActivity(), HttpMethod.POST)
                .addUrl("https://service.example/api/Scheme/pft")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("isother","0")
                .addParam("page","1")
                .addParam("device","1")
                .addResponseInfoClass(UserBean.class)
                .execute((success, code, msg, data) -> {
                    // Success needs both the transport success flag and a server code of 0;
                    // anything else goes to the else branch, where string concatenation logs
                    // "null" if data is null.
                    if (success && code == 0) {
                        LogUtil.e("getDeviceDetails", "sss" + data.toString());
                    } else {
                        LogUtil.e("getDeviceDetails", "" + data);
                    }
                });
    }

}
