/*
 * Lets the user pick a level from a radio group and submit it. The toolbar's end text opens the
 * history screen. The checked-change listener stores the label of the chosen button in level. The
 * submit button posts that label with the token and closes the screen on success. The activity
 * itself is the click listener for both the end text and the submit button.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.ToastUtil;

public class MedicalrecordActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton radioButton;
    private RadioGroup mRadioGroup;
    private TextView title,end;
    private Toolbar mToolbar;
    private Button mButton;
    /**
     * Text of the checked radio button, sent as the level value. It stays null until the user
     * checks a button.
     */
    private String level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalrecord);

        setToolbar();

        initView();
    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        end = findViewById(R.id.title_toolbar_end);
        end.setText(getResources().getString(R.string.medicalrecord_history));
        end.setOnClickListener(this);
        title.setText(getResources().getString(R.string.me_item_medicalrecord_text));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRadioGroup = findViewById(R.id.medicalrecord_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the button by the group's checked id and keeps its visible label. The
                // value sent therefore depends on the text shown on screen.
                radioButton = findViewById(group.getCheckedRadioButtonId());
                level = radioButton.getText().toString();
            }
        });
        mButton = findViewById(R.id.medicalrecord_submission);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both views registered in initView and tells them apart by view id.
        switch (v.getId()){
            case R.id.title_toolbar_end:
                startActivity(new Intent(this,MedicalrecordHistoryActivity.class));
                break;
            case R.id.medicalrecord_submission:
                //提交受伤标准
                UpDateSubmission();
                break;
        }

    }

    /**
     * Posts the token and level. On server code 0 the screen finishes. Otherwise the server
     * message is shown and the user stays on the form to try again.
     */
    private void UpDateSubmission() {
        new HttpService(this,HttpMethod.POST)
                .addUrl("https://api.health.example/api/Center/sub_symptom?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("level",level)
                .addResponseInfoClass(BaseResponse.class)
                .execute((status, code, msg, response) -> {
                    if(status&&code==0){
                        finish();
                    }else {
                        ToastUtil.show(this,msg);
                    }
                });

    }
}
