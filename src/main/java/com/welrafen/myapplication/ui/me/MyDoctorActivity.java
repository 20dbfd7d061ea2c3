/*
 * Shows the user's doctor profile and a seven-day grid of morning and afternoon visit slots, and
 * lets the user book an open slot. onCreate binds the views, then GETs the doctor data. If the
 * request fails or no doctor uid comes back, a placeholder background is shown; otherwise the
 * profile and grid are filled, provided a visit-day list came back. All fourteen slot views get
 * this activity as their click listener but start unclickable, and setJudge enables a slot only
 * when the day offers it and its status is "0". A click maps the view id to a day index and a
 * half-day, then posts a booking and relabels that slot on success.
 */
package com.welrafen.myapplication.ui.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.MyDoctorBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.GlideCircleTransform;
import com.welrafen.myapplication.utils.LogUtil;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;

public class MyDoctorActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private Toolbar mToolbar;
    /**
     * Seven day columns in display order; column one is bound to visitDay index 0 and column seven
     * to index 6, in both setView and onClick.
     */
    private TextView weekOne,weekTwo,weekThree,weekFour,weekFive,weekSix,weekSeven;
    private TextView oneMorning,twoMorning,threeMorning,fourMorning,fiveMorning,sixMorning,sevenMorning;
    private TextView oneAfter,twoAfter,threeAfter,fourAfter,fiveAfter,sixAfter,sevenAfter;
    /**
     * Null until a successful response arrives. onClick reads its visitDay without a check, which
     * holds because slots become clickable only through setJudge, and setJudge runs only once this
     * data and its visitDay are present.
     */
    private MyDoctorBean.DataBean dataBean;
    private LinearLayout background;
    private ImageView nameImg;
    private TextView doctorName;
    private TextView doctorId;
    private TextView doctorHospital;
    private TextView doctorPosition;
    private TextView doctorExpertise;
    private TextView doctorInformation;
    private TextView titleEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor);
        setToolbar();
        initView();
        getData();
    }

    private void setView(){
        // The avatar is a path appended to the host and drawn in a circle; a null or empty path
        // skips loading and leaves the image view's default.
        if (!TextUtils.isEmpty(dataBean.avator)){
            Glide.with(this)
                    .load("http://health.example"+dataBean.avator)
                    .transform(new GlideCircleTransform(this))
                    .into(nameImg);
        }
        doctorName.setText(dataBean.rname);
        // The id view is hidden, yet its text is still set, so making it visible would show the
        // uid.
        doctorId.setVisibility(View.GONE);
        doctorId.setText(dataBean.uid);
        doctorHospital.setText(dataBean.hospital);
        doctorExpertise.setText(dataBean.expertin);
        doctorInformation.setText(dataBean.introduce);
        // If the server sends fewer than seven days, the first missing index throws and the rest
        // of the block is skipped. For example, with 5 entries, columns one to five are filled and
        // columns six and seven keep their layout text, with their slots unclickable.
        try{
            setJudge(weekOne,oneMorning, oneAfter , dataBean.visitDay.get(0));
            setJudge(weekTwo,twoMorning,twoAfter,dataBean.visitDay.get(1));
            setJudge(weekThree,threeMorning,threeAfter,dataBean.visitDay.get(2));
            setJudge(weekFour,fourMorning,fourAfter,dataBean.visitDay.get(3));
            setJudge(weekFive,fiveMorning,fiveAfter,dataBean.visitDay.get(4));
            setJudge(weekSix,sixMorning,sixAfter,dataBean.visitDay.get(5));
            setJudge(weekSeven,sevenMorning,sevenAfter,dataBean.visitDay.get(6));
        }
        catch (IndexOutOfBoundsException e){

        }

    }

    /**
     * Maps a slot status code to its label: "0", "1" and "2" each have a string, and any other
     * code gets the fail label. setJudge calls it only with non-empty codes, since a switch on a
     * null String throws.
     */
    private String getStatus(String status){
        switch (status){
            case "0":
                return getResources().getString(R.string.my_doctor_state);
            case "1":
                return getResources().getString(R.string.item_bespoke_being);
            case "2":
                return getResources().getString(R.string.item_bespoke_success);
            default:
                return getResources().getString(R.string.item_bespoke_fail);
        }
    }

    private void getData(){
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://health.example/api/Center/myDoctor?")
                .addParam("token",MirApplication.getInstance().getToken())
                .addResponseInfoClass(MyDoctorBean.class).execute(((succeed, code, msg, response) -> {
            // Both a successful request and code 0 are needed; every other result only shows the
            // placeholder background and gives no toast.
            if (succeed&&code == 0){
                dataBean = ((MyDoctorBean)response).data;
                LogUtil.e("MyDoctorActivity",dataBean.toString());
                // A null uid is read as having no doctor, so the placeholder stays visible and the
                // profile is not filled.
                if(dataBean.uid!=null){
                    background.setVisibility(View.GONE);
                    // A null visit-day list skips setView entirely, so the profile fields stay
                    // empty as well as the grid, although the placeholder is hidden.
                    if (dataBean.visitDay!=null){
                        setView();
                    }

                }else{
                    background.setVisibility(View.VISIBLE);
                }
            }else {
                background.setVisibility(View.VISIBLE);
            }
        }));
    }

    private void initView(){
        background = findViewById(R.id.my_doctor_background);
        doctorName = findViewById(R.id.my_doctor_name);
        doctorId = findViewById(R.id.my_doctor_id);
        doctorHospital = findViewById(R.id.my_doctor_hospital);
        doctorPosition = findViewById(R.id.my_doctor_position);
        doctorExpertise = findViewById(R.id.my_doctor_expertise);
        doctorInformation = findViewById(R.id.my_doctor_information);
        nameImg = findViewById(R.id.my_doctor_img);

        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.my_doctor_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        weekOne = findViewById(R.id.my_doctor_week_one);
        weekTwo = findViewById(R.id.my_doctor_week_two);
        weekThree = findViewById(R.id.my_doctor_week_three);
        weekFour = findViewById(R.id.my_doctor_week_four);
        weekFive = findViewById(R.id.my_doctor_week_five);
        weekSix = findViewById(R.id.my_doctor_week_six);
        weekSeven = findViewById(R.id.my_doctor_week_seven);

        oneMorning = findViewById(R.id.my_doctor_week_morning_one);
        oneMorning.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it;
        // the other way round, every slot would be tappable before any data exists. The same order
        // is repeated for all fourteen slots.
        oneMorning.setClickable(false);
        twoMorning = findViewById(R.id.my_doctor_week_morning_two);
        twoMorning.setOnClickListener(this);
        twoMorning.setClickable(false);
        threeMorning = findViewById(R.id.my_doctor_week_morning_three);
        threeMorning.setOnClickListener(this);
        threeMorning.setClickable(false);
        fourMorning = findViewById(R.id.my_doctor_week_morning_four);
        fourMorning.setOnClickListener(this);
        fourMorning.setClickable(false);
        fiveMorning = findViewById(R.id.my_doctor_week_morning_five);
        fiveMorning.setOnClickListener(this);
        fiveMorning.setClickable(false);
        sixMorning = findViewById(R.id.my_doctor_week_morning_six);
        sixMorning.setOnClickListener(this);
        sixMorning.setClickable(false);
        sevenMorning = findViewById(R.id.my_doctor_week_morning_seven);
        sevenMorning.setOnClickListener(this);
        sevenMorning.setClickable(false);

        oneAfter = findViewById(R.id.my_doctor_week_after_one);
        oneAfter.setOnClickListener(this);
        oneAfter.setClickable(false);
        twoAfter = findViewById(R.id.my_doctor_week_after_two);
        twoAfter.setOnClickListener(this);
        twoAfter.setClickable(false);
        threeAfter = findViewById(R.id.my_doctor_week_after_three);
        threeAfter.setOnClickListener(this);
        threeAfter.setClickable(false);
        fourAfter = findViewById(R.id.my_doctor_week_after_four);
        fourAfter.setOnClickListener(this);
        fourAfter.setClickable(false);
        fiveAfter = findViewById(R.id.my_doctor_week_after_five);
        fiveAfter.setOnClickListener(this);
        fiveAfter.setClickable(false);
        sixAfter = findViewById(R.id.my_doctor_week_after_six);
        sixAfter.setOnClickListener(this);
        sixAfter.setClickable(false);
        sevenAfter = findViewById(R.id.my_doctor_week_after_seven);
        sevenAfter.setOnClickListener(this);
        sevenAfter.setClickable(false);

    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.my_doctor_week_morning_one:
                // Each case passes the column's day index, its dates value, and apm 1 for morning
                // or 2 for afternoon, together with the slot view that is relabelled on success.
                appointmentDoctor(dataBean.visitDay.get(0).dates,1,oneMorning);
                break;
            case R.id.my_doctor_week_after_one:
                appointmentDoctor(dataBean.visitDay.get(0).dates,2,oneAfter);
                break;
            case R.id.my_doctor_week_morning_two:
                appointmentDoctor(dataBean.visitDay.get(1).dates,1,twoMorning);
                break;
            case R.id.my_doctor_week_after_two:
                appointmentDoctor(dataBean.visitDay.get(1).dates,2,twoAfter);
                break;
            case R.id.my_doctor_week_morning_three:
                appointmentDoctor(dataBean.visitDay.get(2).dates,1,threeMorning);
                break;
            case R.id.my_doctor_week_after_three:
                appointmentDoctor(dataBean.visitDay.get(2).dates,2,threeAfter);
                break;
            case R.id.my_doctor_week_morning_four:
                appointmentDoctor(dataBean.visitDay.get(3).dates,1,fourMorning);
                break;
            case R.id.my_doctor_week_after_four:
                appointmentDoctor(dataBean.visitDay.get(3).dates,2,fourAfter);
                break;
            case R.id.my_doctor_week_morning_five:
                appointmentDoctor(dataBean.visitDay.get(4).dates,1,fiveMorning);
                break;
            case R.id.my_doctor_week_after_five:
                appointmentDoctor(dataBean.visitDay.get(4).dates,2,fiveAfter);
                break;
            case R.id.my_doctor_week_morning_six:
                appointmentDoctor(dataBean.visitDay.get(5).dates,1,sixMorning);
                break;
            case R.id.my_doctor_week_after_six:
                appointmentDoctor(dataBean.visitDay.get(5).dates,2,sixAfter);
                break;
            case R.id.my_doctor_week_morning_seven:
                appointmentDoctor(dataBean.visitDay.get(6).dates,1,sevenMorning);
                break;
            case R.id.my_doctor_week_after_seven:
                appointmentDoctor(dataBean.visitDay.get(6).dates,2,sevenAfter);
                break;
        }
    }

    /**
     * 预约医生，apm：1上午，2下午
     */
    private void appointmentDoctor(String date, int apm, TextView textView){
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://health.example/api/Appiontment/appiontmentDoctor?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("date", date)
                .addParam("apm", apm)
                .addParam("uid", MirApplication.getInstance().getUserInfo().data.doctorid)
                .addResponseInfoClass(BaseResponse.class)
                .execute((succeed, code, msg, response) -> {
                    if (succeed && code == 0) {
                        // On success only the slot's text changes to the in-progress label; its
                        // background and clickable state stay as setJudge left them.
                        textView.setText(UiUtils.getString(R.string.item_bespoke_being));
                    } else {
                        ToastUtil.showLongToast(MyDoctorActivity.this, msg);
                    }
                });
    }

    /**
     * Turns a three-letter lowercase day code, from "mon" to "sun", into its localised name; any
     * other value gives an empty string, so the column shows only a line break and the date.
     */
    private String getWeekName(String week){
        switch (week){
            case "mon":
                return UiUtils.getString(R.string.week_one);
            case "tue":
                return UiUtils.getString(R.string.week_two);
            case "wed":
                return UiUtils.getString(R.string.week_three);
            case "thu":
                return UiUtils.getString(R.string.week_four);
            case "fri":
                return UiUtils.getString(R.string.week_five);
            case "sat":
                return UiUtils.getString(R.string.week_six);
            case "sun":
                return UiUtils.getString(R.string.week_seven);
        }
        return "";
    }

    private void setJudge(TextView textView,TextView amText,TextView pmText,MyDoctorBean.DataBean.VisitDay visitDay){
        // The column header is two lines: the weekday name, then the date string sent by the
        // server.
        textView.setText(getWeekName(visitDay.week) + "\n" + visitDay.date);
        // An empty or null status leaves the slot's layout text in place.
        if (!TextUtils.isEmpty(visitDay.amstatus)) {
            amText.setText(getStatus(visitDay.amstatus));
        }
        if (!TextUtils.isEmpty(visitDay.pmstatus)) {
            pmText.setText(getStatus(visitDay.pmstatus));
        }
        // isam "1" marks the morning as offered and gives it the green background, but only a
        // status of "0" makes it bookable. For example, isam "1" with amstatus "2" is green, shows
        // the success label and stays unclickable.
        if ("1".equals(visitDay.isam)) {
            amText.setBackground(UiUtils.getDrawable(R.drawable.shape_gray_background_green));
            if ("0".equals(visitDay.amstatus)) {
                amText.setClickable(true);
            }
        }
        // The afternoon follows the same rule using ispm and pmstatus.
        if ("1".equals(visitDay.ispm)) {
            pmText.setBackground(UiUtils.getDrawable(R.drawable.shape_gray_background_green));
            if ("0".equals(visitDay.pmstatus)) {
                pmText.setClickable(true);
            }
        }
    }
}
