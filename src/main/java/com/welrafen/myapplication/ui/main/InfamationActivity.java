package com.welrafen.myapplication.ui.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;

public class InfamationActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView title;

    private TextView mName;
    private TextView mCarId;
    private TextView mCarNumber;
    private TextView mEail;
    private TextView mHeight;
    private TextView mWeight;
    private TextView mSmoking_history;
    private TextView mComrbidities;
    private TextView cacheNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infamation);
        setToolbar();
        initView();
        initData();
    }

    private void initData() {

        if (MirApplication.getInstance().getUserInfo() != null) {

            UserBean userInfo = MirApplication.getInstance().getUserInfo();

            mName.setText(userInfo.data.rname);
            mCarId.setText(userInfo.data.idcard);
            mCarNumber.setText(userInfo.data.visitid);
            mHeight.setText(userInfo.data.height);
            mWeight.setText(userInfo.data.weight);
            mEail.setText(userInfo.data.email);
            mComrbidities.setText(userInfo.data.comorbidities);
            mSmoking_history.setText(userInfo.data.smoking_history);
        }


    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.title_toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.my_infation));

        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mName = (TextView) findViewById(R.id.infa_name);
        mCarId = (TextView) findViewById(R.id.info_card_id);
        mCarNumber = (TextView) findViewById(R.id.info_card_number);
        mHeight = (TextView) findViewById(R.id.infa_height);
        mEail = (TextView) findViewById(R.id.info_email);
        mWeight = (TextView) findViewById(R.id.info_weight);

        mSmoking_history = (TextView) findViewById(R.id.info_smoking_history);
        mComrbidities = (TextView) findViewById(R.id.info_comorbidities);


    }

    private void getInfomation() {
    }


}
