/*
 * Shows the CAT score it was started with, the current time, and one of two advice messages chosen
 * by whether the score is below 20. start puts the score into the intent under CAT_RESULT_KEY, and
 * onCreate reads it back before initView binds the views and setView fills them. setView must run
 * after initView, because it uses the views initView looks up.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.utils.DateUtil;
import com.welrafen.myapplication.utils.UiUtils;

/**
 * CAT问卷的结果界面
 */
public class CATResultActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    private TextView fractionText,result,resultDrug,time,title;

    private static String CAT_RESULT_KEY = "cat_result_key";

    private int fraction;
    /**
     * 启动
     */
    public static void start(Context context,int fraction) {
        Intent intent = new Intent(context, CATResultActivity.class);
        intent.putExtra(CAT_RESULT_KEY,fraction);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catresult);
        // If the extra is missing, the score is 0, which falls into the below-20 branch.
        fraction = getIntent().getIntExtra(CAT_RESULT_KEY,0);
        setToolbar();
        initView();
        setView();

    }

    private void setView() {
        // Adding the int to "" turns it into text. Passing an int straight to setText would make
        // Android treat it as a string resource id.
        fractionText.setText("" + fraction);
        time.setText(DateUtil.getCurrentTime_TodayOne());
        // The cutoff is strict. A score of 19 hides resultDrug and shows the keep-going message,
        // while 20 or more shows resultDrug and the message telling the user to see a doctor.
        if (fraction < 20){
            resultDrug.setVisibility(View.GONE);
            result.setText("您的CAT问卷评分在20分以下，并且无呼吸系统症状出现急性加重，请继续努力哦！");
        }else {
            resultDrug.setVisibility(View.VISIBLE);
            result.setText("您的CAT问卷评分在20分以上或呼吸系统症状出现急性加重，请您及时到社区全科医生处就诊！");
        }
    }

    private void initView() {

        fractionText = findViewById(R.id.cat_result_fraction);
        result = findViewById(R.id.cat_result);
        resultDrug = findViewById(R.id.cat_result_drug);
        time = findViewById(R.id.cat_result_time);
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);
        title.setText(UiUtils.getString(R.string.cat_result_title));
        mToolbar.setNavigationIcon(UiUtils.getDrawable(R.mipmap.ic_back_white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
