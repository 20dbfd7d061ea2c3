/*
 * Shows the signed-in user's stored profile in read-only text views. onCreate inflates the layout,
 * initView binds the toolbar and the fields, and initData copies values from the user info held by
 * MirApplication into them. initView must run before initData, because initData writes into the
 * views that initView assigns.
 */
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

        // When no user info is held, nothing is written, so each field keeps the text from the
        // layout.
        if (MirApplication.getInstance().getUserInfo() != null) {

            // The same application-wide object is read twice; its data member supplies every value
            // shown.
            UserBean userInfo = MirApplication.getInstance().getUserInfo();

            mName.setText(userInfo.data.rname);
            mCarId.setText(userInfo.data.idcard);
            // The field named for a card number shows the visitid value, not a second card id.
            mCarNumber.setText(userInfo.data.visitid);
            mHeight.setText(userInfo.data.height);
            mWeight.setText(userInfo.data.weight);
            mEail.setText(userInfo.data.email);
            mComrbidities.setText(userInfo.data.comorbidities);
            mSmoking_history.setText(userInfo.data.smoking_history);
        }


    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.my_infation));

        // The back arrow in the toolbar closes this screen and returns to whatever started it.
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mName = findViewById(R.id.infa_name);
        mCarId = findViewById(R.id.info_card_id);
        mCarNumber = findViewById(R.id.info_card_number);
        mHeight = findViewById(R.id.infa_height);
        mEail = findViewById(R.id.info_email);
        mWeight = findViewById(R.id.info_weight);

        mSmoking_history = findViewById(R.id.info_smoking_history);
        mComrbidities = findViewById(R.id.info_comorbidities);


    }

    private void getInfomation() {
    }


}
