/*
 * Shows one oxygen and pulse report and lets the user step to neighbouring reports. onCreate binds
 * the views and requests a report with no rid or shift. The left and right buttons ask again with
 * the current report's rid and a shift of "-1" or "1". A reply that carries data replaces
 * mReportBean. setView then writes every figure into its TextView and loads both chart images with
 * Glide. A reply without data only shows a toast, so the current report stays on screen. A failed
 * request shows the background view.
 */
package com.welrafen.myapplication.ui.testing;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.ReportBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.DateUtil;
import com.welrafen.myapplication.utils.LogUtil;
import com.welrafen.myapplication.utils.ToastUtil;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView title;
    private ImageView left, right;
    private TextView time, bolldShow, bolldAverage, bolldMinimum, pulseHighest, pulseAverage,
            pulseMinimum, time95, time90, time85, time80, proportion95, proportion90, proportion85, proportion80,
            startTime, endTime;

    private LinearLayout background;
    /**
     * The report now on screen. It is only replaced by a reply that carries data, and onClick
     * needs it before it can page.
     */
    private ReportBean mReportBean;
    private ImageView bolld;
    private ImageView pulse;
    /**
     * The date text that was shown before the latest setView overwrote it.
     */
    private String lastDate;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_report);
        setToolbar();
        initView();
        // The first load sends no rid or shift; later loads get both from onClick.
        getData(null, null);
    }


    private void getData(String rid, String shift) {
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://api.example/api/scheme/myreport?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("rid", rid)
                .addParam("shift", shift)
                .addResponseInfoClass(ReportBean.class)
                .execute((success, code, message, response) -> {
                    if (success && code == 0) {
                        ReportBean result = (ReportBean) response;
                        // Returning before mReportBean is assigned keeps the previous report, so
                        // paging carries on from the last report that was found.
                        if (result.data == null) {
                            ToastUtil.show(getContext(), "已经到尽头了~");
                            return;
                        }
                        mReportBean = result;
                        LogUtil.e("ssssss" , mReportBean.toString());
                        if (mReportBean.data == null) {
                            background.setVisibility(View.VISIBLE);
                        } else {
                            background.setVisibility(View.GONE);
                            setView();
                        }
                    } else {
                        // A failed request covers the report with the background view but keeps
                        // mReportBean, so the arrows still page from it.
                        background.setVisibility(View.VISIBLE);
                        ToastUtil.show(this, message);
                    }
                });
    }


    private void setView() {
        // Captured before the time text is overwritten below.
        lastDate = time.getText().toString().trim();
        time.setText(DateUtil.timesTwo(mReportBean.data.stime));
        bolldShow.setText(mReportBean.data.oxygen_reduction_index);
        bolldAverage.setText(mReportBean.data.oxygen_average);
        bolldMinimum.setText(mReportBean.data.oxygen_lowest);
        pulseHighest.setText(mReportBean.data.heart_rate_highest);
        pulseAverage.setText(mReportBean.data.heart_rate_average);
        pulseMinimum.setText(mReportBean.data.heart_rate_lowest);
        Glide.with(this).load(mReportBean.data.spo_img).into(bolld);
        Glide.with(this).load(mReportBean.data.heart_rate_img).into(pulse);
        // spo_duration and spo_rate are read at indexes 0 to 3, filling the 95, 90, 85 and 80 rows
        // in that order. Each list needs at least four entries, or get throws
        // IndexOutOfBoundsException.
        time95.setText(mReportBean.data.spo_duration.get(0).toString());
        time90.setText(mReportBean.data.spo_duration.get(1).toString());
        time85.setText(mReportBean.data.spo_duration.get(2).toString());
        time80.setText(mReportBean.data.spo_duration.get(3).toString());
        proportion95.setText(mReportBean.data.spo_rate.get(0).toString());
        proportion90.setText(mReportBean.data.spo_rate.get(1).toString());
        proportion85.setText(mReportBean.data.spo_rate.get(2).toString());
        proportion80.setText(mReportBean.data.spo_rate.get(3).toString());
        LogUtil.e("sssssstime:",""+ mReportBean.data.stime);
        LogUtil.e("sssssstime",""+ mReportBean.data.etime);
        // Drops the first 11 characters of the formatted time. With a string such as yyyy-MM-dd
        // HH:mm, that leaves HH:mm. A formatted string shorter than 11 characters would throw.
        startTime.setText(DateUtil.timedate(mReportBean.data.stime).substring(11,DateUtil.timedate(mReportBean.data.stime).length()));
        endTime.setText(DateUtil.timedate(mReportBean.data.etime).substring(11,DateUtil.timedate(mReportBean.data.etime).length()));

    }


    /**
     * Must run before getData, because the response path uses background, time and the other views
     * bound here.
     */
    private void initView() {
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.my_report_title));
        mToolbar = findViewById(R.id.title_toolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        time = findViewById(R.id.my_report_time);
        left = findViewById(R.id.my_report_left);
        right = findViewById(R.id.my_report_right);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        bolldShow = findViewById(R.id.my_report_bolld_show);
        bolldAverage = findViewById(R.id.my_report_bolld_average_show);
        bolldMinimum = findViewById(R.id.my_report_bolld_minimum_show);
        pulseHighest = findViewById(R.id.my_report_pulse_highest_show);
        pulseAverage = findViewById(R.id.my_report_pulse_average_show);
        pulseMinimum = findViewById(R.id.my_report_pulse_minimum_show);
        bolld = findViewById(R.id.my_report_bolld);
        pulse = findViewById(R.id.my_report_pulse);
        background = findViewById(R.id.my_report_background);
        time95 = findViewById(R.id.report_95_time);
        proportion95 = findViewById(R.id.report_95_proportion);
        time90 = findViewById(R.id.report_90_time);
        proportion90 = findViewById(R.id.report_90_proportion);
        time85 = findViewById(R.id.report_85_time);
        proportion85 = findViewById(R.id.report_85_proportion);
        time80 = findViewById(R.id.report_80_time);
        proportion80 = findViewById(R.id.report_80_proportion);
        startTime = findViewById(R.id.my_report_starttime);
        endTime = findViewById(R.id.my_report_endtime);
    }


    @Override
    public void onClick(View v) {
        // Paging needs a loaded report to move from
        if (mReportBean == null || mReportBean.data == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.my_report_left:
                // The shift is relative to the current rid: "-1" for left and "1" for right.
                getData(mReportBean.data.rid, "-1");
                break;
            case R.id.my_report_right:
                getData(mReportBean.data.rid, "1");
                break;
            default:
                break;
        }
    }
}
