/*
 * Runs an eight-question CAT questionnaire, adds up the chosen answers into a score, and uploads
 * both the answers and the score. Each radio group's listener calls getFraction, which records
 * that question's answer in the shared list and returns the selected button's text into one of
 * eight string fields. On submit, onClick sums those eight fields, rejects a zero total, turns the
 * list into JSON through SubmissionJson, and calls subQuestion. subQuestion posts the data, and a
 * success response opens CATResultActivity with the score.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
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
import com.welrafen.myapplication.bean.CatUploadBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.SubmissionJson;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * CAT问卷
 */
public class CATActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar mToolbar;

    private TextView title;
    private Button btn;

    private RadioGroup radioOne,radioTwo,
            radioThree,radioFour,radioFive,radioSix,radioSeven,radioEight;

    private RadioButton  radioButton;

    /**
     * Each field holds the text of the chosen option for one question. It stays "0" until a choice
     * is made, so an unanswered question adds nothing to the sum in onClick.
     */
    private String one="0",two="0",three="0",four="0",five="0",six="0",seven="0",eight="0";

    /**
     * Set in onClick and read again inside the response callback of subQuestion, which passes it
     * on to the result screen.
     */
    private int number;

    private CatUploadBean bean;

    /**
     * Holds one CatUploadBean per answered question, keyed by qid "1" to "8". getFraction removes
     * any entry with the same qid before adding a new one, so the list never holds two answers for
     * the same question.
     */
    private List<CatUploadBean> list = new ArrayList<>();

    /**
     * Filled in onClick just before subQuestion sends it. If building the JSON throws, the field
     * keeps its earlier value, which is null on the first submit.
     */
    private String jsonString;

    /**
     * 启动
     */
    public static void start(Context context) {
        // No extras are passed, so every launch starts with all scores at "0" and an empty answer
        // list.
        context.startActivity(new Intent(context, CATActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        setToolbar();
        initView();
    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);
        title.setText(getResources().getString(R.string.cat_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn = findViewById(R.id.cat_btn);
        btn.setOnClickListener(this);

        radioOne = findViewById(R.id.cat_one);
        radioTwo = findViewById(R.id.cat_two);
        radioThree = findViewById(R.id.cat_three);
        radioFour = findViewById(R.id.cat_four);
        radioFive = findViewById(R.id.cat_five);
        radioSix = findViewById(R.id.cat_six);
        radioSeven = findViewById(R.id.cat_seven);
        radioEight = findViewById(R.id.cat_eight);
        // Each listener passes its own question id, "1" for this group up to "8" for the last,
        // which keeps the list entries apart by question.
        radioOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                one = getFraction(group,"1");
            }
        });
        radioTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                two = getFraction(group,"2");
            }
        });

        radioThree.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                three = getFraction(group,"3");
            }
        });
        radioFour.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                four = getFraction(group,"4");
            }
        });
        radioFive.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                five = getFraction(group,"5");
            }
        });
        radioSix.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                six = getFraction(group,"6");
            }
        });
        radioSeven.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                seven = getFraction(group,"7");
            }
        });
        radioEight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                eight = getFraction(group,"8");
            }
        });

    }

    /**
     * Finds the checked button in the group, replaces that question's entry in list with a new
     * bean holding the button's text, and returns the same text. The caller stores it as that
     * question's score.
     */
    private String getFraction(RadioGroup group,String id){
        radioButton = findViewById(group.getCheckedRadioButtonId());
        // Removes an earlier answer for this qid, so choosing a new option replaces the old one
        // instead of adding a second entry.
        for(int i=0;i<list.size();i++){
            if (id.equals(list.get(i).qid)){
                list.remove(i);
            }
        }
        bean = new CatUploadBean();
        bean.qid = id;
        bean.options = radioButton.getText().toString();
        list.add(bean);
        return radioButton.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cat_btn:
                // Each option's label is parsed as a whole number after trimming. For example, if
                // question one is "1", question two is "3" and the rest are still "0", then number
                // is 4.
                number = Integer.parseInt(one.trim()) + Integer.parseInt(two.trim()) +
                        Integer.parseInt(three.trim()) + Integer.parseInt(four.trim()) +
                        Integer.parseInt(five.trim()) + Integer.parseInt(six.trim()) +
                        Integer.parseInt(seven.trim()) + Integer.parseInt(eight.trim());
                // A total of zero means nothing was chosen, or every chosen option was 0. The user
                // is asked to choose and submit again, and nothing is sent.
                if (number==0){
                    ToastUtil.show(this,"请选择后再次提交");
                    return;
                }
                // A JSON error is only printed, and subQuestion is still called afterwards.
                try {
                    jsonString = SubmissionJson.subCatJson(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subQuestion();
                break;
        }
    }

    /**
     * Posts the token, the serialized answers in jsonString, the fixed title "CAT" and the summed
     * score, all computed by onClick beforehand.
     */
    private void subQuestion(){
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://app.example/api/Center/sub_questionnaire?")
                .addParam("token",MirApplication.getInstance().getToken())
                .addParam("result", jsonString)
                .addParam("title", "CAT")
                .addParam("score", number)
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, msg, baseResponse) -> {
                    // Only success together with code 0 opens the result screen, and this screen
                    // stays open behind it. Any other response shows the server's message.
                    if (success && code == 0){
                        CATResultActivity.start(CATActivity.this,number);
                    }else {
                        ToastUtil.show(CATActivity.this,msg);
                    }
                });
    }

    public static void start() {
    }
}
