/*
 * Collects a medication plan from eight collapsible sections of radio groups and posts it to the
 * server as JSON. Tapping a section header shows or hides its ExpandLayout. Each radio group is
 * bound to a "section.item" key, and every change of its checked button replaces that key's entry
 * in the shared list: removeMedicine drops entries with the key's medicine name, then addMedicine
 * parses the checked button's label into a new entry. The submit button turns the list into JSON
 * and sends it with the stored token, and the screen closes when the server answers with code 0.
 */
package com.welrafen.myapplication.ui.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.UpdataMedicineBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.SubmissionJson;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.widget.ExpandLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MedicineActivity extends BaseActivity implements View.OnClickListener{


    private Toolbar mToolbar;
    private TextView title;
    private LinearLayout medicine_one;
    private LinearLayout medicine_two;
    private LinearLayout medicine_three;
    private LinearLayout medicine_four;
    private LinearLayout medicine_five;
    private LinearLayout medicine_six;
    private LinearLayout medicine_seven;
    private LinearLayout medicine_eight;

    /**
     * Each ExpandLayout is paired with the LinearLayout header of the same number, and onClick
     * toggles it when that header is tapped.
     */
    private ExpandLayout expand_one;
    private ExpandLayout expand_two;
    private ExpandLayout expand_three;
    private ExpandLayout expand_four;
    private ExpandLayout expand_five;
    private ExpandLayout expand_six;
    private ExpandLayout expand_seven;
    private ExpandLayout expand_eight;

    /**
     * Twenty-one groups, one per medicine option. The word pair in each name gives the section and
     * the item, and initRadioGroup binds each one to the matching key, for example
     * expand_five_three to "5.3".
     */
    private RadioGroup expand_one_one;
    private RadioGroup expand_one_two;
    private RadioGroup expand_one_three;
    private RadioGroup expand_two_one;
    private RadioGroup expand_three_one;
    private RadioGroup expand_three_two;
    private RadioGroup expand_three_three;
    private RadioGroup expand_four_one;
    private RadioGroup expand_five_one;
    private RadioGroup expand_five_two;
    private RadioGroup expand_five_three;
    private RadioGroup expand_five_four;
    private RadioGroup expand_five_five;
    private RadioGroup expand_six_one;
    private RadioGroup expand_six_two;
    private RadioGroup expand_six_three;
    private RadioGroup expand_seven_one;
    private RadioGroup expand_seven_two;
    private RadioGroup expand_eight_one;
    private RadioGroup expand_eight_two;
    private RadioGroup expand_eight_three;

    /**
     * Scratch values that addMedicine overwrites on every call; they hold only the last checked
     * button and its label.
     */
    private RadioButton radioButton;
    //提交按钮
    private Button submission;
    private String buttonText;

    /**
     * Entries built from the checked buttons. This list is what the submit button serializes, and
     * removeMedicine and addMedicine are the only methods that change it.
     */
    private List<UpdataMedicineBean> list = new ArrayList<>();
    /**
     * A new instance is created on every addMedicine call, so each list entry is a separate object
     * even though this field keeps only the latest one.
     */
    private UpdataMedicineBean updataMedicineBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there looks up
        // views in this layout.
        setContentView(R.layout.activity_medicine);
        setToolbar();
        initView();
    }

    private void initView() {
        // Binds the checked-change listeners for all twenty-one radio groups before the headers,
        // submit button and toolbar are wired.
        initRadioGroup();
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.medicine_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        // The toolbar back arrow closes the screen without submitting, so any choices made are
        // discarded.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submission = findViewById(R.id.medicine_submission);
        // The activity is the shared click listener; onClick tells the submit button and the eight
        // headers apart by view id.
        submission.setOnClickListener(this);

        medicine_one = findViewById(R.id.medicine_one);
        medicine_one.setOnClickListener(this);
        expand_one = findViewById(R.id.medicine_one_expand);
        // All eight sections are set up the same way: the header gets the shared listener, and its
        // ExpandLayout is initialized with false before any toggle.
        expand_one.initExpand(false);

        medicine_two = findViewById(R.id.medicine_two);
        medicine_two.setOnClickListener(this);
        expand_two = findViewById(R.id.medicine_two_expand);
        expand_two.initExpand(false);

        medicine_three = findViewById(R.id.medicine_three);
        medicine_three.setOnClickListener(this);
        expand_three = findViewById(R.id.medicine_three_expand);
        expand_three.initExpand(false);

        medicine_four = findViewById(R.id.medicine_four);
        medicine_four.setOnClickListener(this);
        expand_four = findViewById(R.id.medicine_four_expand);
        expand_four.initExpand(false);

        medicine_five = findViewById(R.id.medicine_five);
        medicine_five.setOnClickListener(this);
        expand_five = findViewById(R.id.medicine_five_expand);
        expand_five.initExpand(false);

        medicine_six = findViewById(R.id.medicine_six);
        medicine_six.setOnClickListener(this);
        expand_six = findViewById(R.id.medicine_six_expand);
        expand_six.initExpand(false);

        medicine_seven = findViewById(R.id.medicine_seven);
        medicine_seven.setOnClickListener(this);
        expand_seven = findViewById(R.id.medicine_seven_expand);
        expand_seven.initExpand(false);

        medicine_eight = findViewById(R.id.medicine_eight);
        medicine_eight.setOnClickListener(this);
        expand_eight = findViewById(R.id.medicine_eight_expand);
        expand_eight.initExpand(false);
    }

    /**
     * Each listener calls removeMedicine before addMedicine with the same key. In the reverse order the
     * entry just added would be removed, because both calls match on MedicineTitle(key).
     */
    private void initRadioGroup() {
        expand_one_one = findViewById(R.id.medicine_one_expand_one);
        // The listener runs on every change of the checked button in the group, so changing an
        // answer replaces that key's entry rather than adding a second one.
        expand_one_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("1.1");
                addMedicine(group,"1.1");

            }
        });
        expand_one_two = findViewById(R.id.medicine_one_expand_two);
        expand_one_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("1.2");
                addMedicine(group,"1.2");

            }
        });
        expand_one_three = findViewById(R.id.medicine_one_expand_three);
        expand_one_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("1.3");
                addMedicine(group,"1.3");

            }
        });
        expand_two_one = findViewById(R.id.medicine_two_expand_one);
        expand_two_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("2.1");
                addMedicine(group,"2.1");

            }
        });
        expand_three_one = findViewById(R.id.medicine_three_expand_one);
        expand_three_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("3.1");
                addMedicine(group,"3.1");

            }
        });
        expand_three_two= findViewById(R.id.medicine_three_expand_two);
        expand_three_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("3.2");
                addMedicine(group,"3.2");
            }
        });
        expand_three_three = findViewById(R.id.medicine_three_expand_three);
        expand_three_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("3.3");
                addMedicine(group,"3.3");
            }
        });
        expand_four_one = findViewById(R.id.medicine_four_expand_one);
        expand_four_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("4.1");
                addMedicine(group,"4.1");
            }
        });
        expand_five_one = findViewById(R.id.medicine_five_expand_one);
        expand_five_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("5.1");
                addMedicine(group,"5.1");
            }
        });
        expand_five_two = findViewById(R.id.medicine_five_expand_two);
        expand_five_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("5.2");
                addMedicine(group,"5.2");
            }
        });
        expand_five_three = findViewById(R.id.medicine_five_expand_three);
        expand_five_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("5.3");
                addMedicine(group,"5.3");
            }
        });
        expand_five_four = findViewById(R.id.medicine_five_expand_four);
        expand_five_four.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("5.4");
                addMedicine(group,"5.4");

            }
        });
        expand_five_five = findViewById(R.id.medicine_five_expand_five);
        expand_five_five.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("5.5");
                addMedicine(group,"5.5");
            }
        });
        expand_six_one = findViewById(R.id.medicine_six_expand_one);
        expand_six_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("6.1");
                addMedicine(group,"6.1");

            }
        });
        expand_six_two = findViewById(R.id.medicine_six_expand_two);
        expand_six_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("6.2");
                addMedicine(group,"6.2");

            }
        });
        expand_six_three = findViewById(R.id.medicine_six_expand_three);
        expand_six_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("6.3");
                addMedicine(group,"6.3");

            }
        });
        expand_seven_one = findViewById(R.id.medicine_seven_expand_one);
        expand_seven_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("7.1");
                addMedicine(group,"7.1");

            }
        });
        expand_seven_two = findViewById(R.id.medicine_seven_expand_two);
        expand_seven_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("7.2");
                addMedicine(group,"7.2");

            }
        });
        expand_eight_one = findViewById(R.id.medicine_eight_expand_one);
        expand_eight_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("8.1");
                addMedicine(group,"8.1");

            }
        });
        expand_eight_two = findViewById(R.id.medicine_eight_expand_two);
        expand_eight_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("8.2");
                addMedicine(group,"8.2");

            }
        });
        expand_eight_three = findViewById(R.id.medicine_eight_expand_three);
        expand_eight_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                removeMedicine("8.3");
                addMedicine(group,"8.3");

            }
        });
    }

    /**
     * Compares entries by medicine name, not by key. Every entry whose name equals the key's name
     * is targeted, including one added under another key that maps to the same name.
     */
    private void removeMedicine(String key) {
        for (int i=0;i<list.size();i++){
            // MedicineTitle is called again on each pass; it returns the same name each time
            // because it depends only on key.
            if (MedicineTitle(key).equals(list.get(i).getMedicine())){
                list.remove(list.get(i));
            }
        }
    }

    private void addMedicine(RadioGroup group,String key) {
        // The checked button is found by id through the activity, so the group must have a checked
        // button when this runs.
        radioButton = findViewById(group.getCheckedRadioButtonId());
        // The label text carries three values separated by runs of spaces: a four-space run after
        // the scale and a five-space run after the times.
        buttonText = radioButton.getText().toString();
        updataMedicineBean =new UpdataMedicineBean();
        // Scale is the text before the first run of four spaces. For "A    B     C", indexOf("
        // ") is 1, so scale is "A". indexOf also matches the first four spaces inside a five-space
        // run, so the four-space separator has to come first in the label.
        updataMedicineBean.setScale(buttonText.substring(0,buttonText.indexOf("    ")));
        // Times lies between the four-space separator and the first five-space run. In "A    B
        // C" that is substring(5, 6), which is "B".
        updataMedicineBean.setTimes(buttonText.substring(buttonText.indexOf("    ")+4,buttonText.indexOf("     ")));
        // Frequency runs from just after the five-space run to the end. In "A    B     C" the run
        // starts at 6, so this is substring(11, 12), which is "C".
        updataMedicineBean.setFrequency(buttonText.substring(buttonText.indexOf("     ")+5,buttonText.length()));
        // Only the three keys in section eight get acute "1"; every other key gets "0".
        if ("8.1".equals(key) || "8.2".equals(key) || "8.3".equals(key)){
            //急性发作用药
            updataMedicineBean.setAcute("1");
        }else {
            //非急性发作用药
            updataMedicineBean.setAcute("0");
        }
        // The name, not the key, is what removeMedicine compares. Keys in section 8 reuse names from
        // sections 1 and 5 and differ from them only by the acute flag.
        updataMedicineBean.setMedicine(MedicineTitle(key));
        // Appended after removeMedicine has already dropped entries with the same name, so this
        // entry is the only one left carrying that name.
        list.add(updataMedicineBean);
    }

    /**
     * Maps a "section.item" key to the medicine name stored in the entry and used for matching in
     * removeMedicine. A key that no case lists leaves name null.
     */
    private String MedicineTitle(String key) {
        String name = null;
        switch (key){
            case "1.1":
                //万托林
                name = "沙丁胺醇气雾剂（万托林）";
                break;
            case "1.2":
                name = "硫酸特布他林气雾剂";
                break;
            case "1.3":
                //硫酸特布他林片
                name = "硫酸特布他林片（博利康尼）";
                break;
            case "2.1":
                name = "异丙托溴铵（爱全乐）";
                break;
            case "3.1":
                name = "富马酸福莫特罗吸入剂（奥克斯都保）";
                break;
            case "3.2":
                name = "马来酸茚达特罗吸入粉剂（昂润）";
                break;
            case "3.3":
                name = "盐酸丙卡特罗片（美普清）";
                break;
            case "4.1":
                name = "噻托溴铵粉吸入剂（思力华）";
                break;
            case "5.1":
                name = "福莫特罗+布地奈德（信必可都保160/4.5）";
                break;
            case "5.2":
                name = "福莫特罗+布地奈德（信必可都保80/4.5）";
                break;
            case "5.3":
                name = "沙美特罗+氟替卡松（舒利迭50ug/100ug）";
                break;
            case "5.4":
                name = "沙美特罗+氟替卡松（舒利迭50ug/250ug）";
                break;
            case "5.5":
                name = "沙美特罗+氟替卡松（舒利迭50ug/500ug）";
                break;
            case "6.1":
                name = "氨茶碱片";
                break;
            case "6.2":
                name = "茶碱缓释片";
                break;
            case "6.3":
                name = "多索茶碱片";
                break;
            case "7.1":
                name = "醋酸泼尼松龙片";
                break;
            case "7.2":
                name = "醋酸地塞米松片";
                break;
            // Section eight repeats three names from earlier cases word for word, so matching by
            // name cannot tell those entries apart.
            case "8.1":
                name = "沙丁胺醇气雾剂（万托林）";
                break;
            case "8.2":
                name = "福莫特罗+布地奈德（信必可都保160/4.5）";
                break;
            case "8.3":
                name = "福莫特罗+布地奈德（信必可都保80/4.5）";
                break;
        }
        return name;
    }

    @Override
    public void onClick(View view) {
        // View ids pick the action: the submit button sends the plan, and each header toggles its
        // own ExpandLayout.
        switch (view.getId()){
            case R.id.medicine_submission:
                String json = null;
                try {
                    // The whole current list is serialized, so a section with no checked button
                    // contributes nothing.
                    json = SubmissionJson.subMedicineJson(list);
                } catch (JSONException e) {
                    // A JSONException leaves json null, so the failure falls through to the toast
                    // below and no request is made.
                    e.printStackTrace();
                }
                // A null result, from the exception above or returned by subMedicineJson, shows
                // the prompt toast and stops before any network call.
                if (json == null){
                    ToastUtil.show(this,getResources().getString(R.string.medicine_update_toast));
                    return;
                }
                UpData(json);
                break;
            case R.id.medicine_one:
                expand_one.toggleExpand();
                break;
            case R.id.medicine_two:
                expand_two.toggleExpand();
                break;
            case R.id.medicine_three:
                expand_three.toggleExpand();
                break;
            case R.id.medicine_four:
                expand_four.toggleExpand();
                break;
            case R.id.medicine_five:
                expand_five.toggleExpand();
                break;
            case R.id.medicine_six:
                expand_six.toggleExpand();
                break;
            case R.id.medicine_seven:
                expand_seven.toggleExpand();
                break;
            case R.id.medicine_eight:
                expand_eight.toggleExpand();
                break;
            default:
                break;
        }
    }

    private void UpData(String json) {
        // Posts the JSON as "content" together with the token held by MirApplication. The response
        // is parsed as BaseResponse, and only success, code and message are used here.
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://service.example/api/Scheme/report_scheme?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("content",json)
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, message, response) -> {
                    // Only a successful call with code 0 closes the screen. Any other result keeps
                    // it open with the list intact and shows the server message, so the user can
                    // change choices and submit again.
                    if (success && code == 0) {
                        finish();
                    } else {
                        ToastUtil.show(MedicineActivity.this,message);
                    }
                });

    }

}
