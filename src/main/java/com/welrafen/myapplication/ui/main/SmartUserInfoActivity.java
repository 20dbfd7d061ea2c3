/*
 * Form that turns birthday, height, weight, sex and ethnic group into an SDK Patient to get
 * predicted PEF, FEV1 and FVC. The other-person checkbox switches between prefilling from the
 * cached profile and a blank form. For the user's own test, submit posts the values and
 * predictions and, on code 0, copies them into the cached profile and saves it; for another person
 * it skips the server. Both paths end in back.
 */
package com.welrafen.myapplication.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;
import com.zalsaren.spirobanksmartsdk.Patient;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * 测试信息: computes the PEF/FEV1/FVC targets from the subject's data. For the user's own test they
 * are stored on the profile; for another person ("isother" "1") they are only returned.
 */
public class SmartUserInfoActivity extends BaseActivity {

    private EditText birthday, height, weight;
    private RadioGroup sex;
    private Spinner nation;
    private CheckBox other;
    private String[] items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_user_info);
        setToolbar();
        Toolbar mToolbar = findViewById(R.id.title_toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("测试信息");
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(v -> finish());

        birthday = findViewById(R.id.smart_info_birthday);
        height = findViewById(R.id.smart_info_height);
        weight = findViewById(R.id.smart_info_weight);
        sex = findViewById(R.id.smart_info_sex);
        nation = findViewById(R.id.smart_info_nation);
        other = findViewById(R.id.smart_info_other);
        // items must be loaded before fill, which looks the stored nation up in it and sets the
        // spinner by its index.
        items = UiUtils.getStringArray(R.array.test_set_ethnic);
        nation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        // Set before the listener is attached, so the initial state does not trigger fill; fill is
        // then called once explicitly.
        other.setChecked("1".equals(getIntent().getStringExtra("isother")));
        other.setOnCheckedChangeListener((button, checked) -> fill(checked));
        fill(other.isChecked());
        findViewById(R.id.smart_info_btn).setOnClickListener(v -> submit());
    }

    /**
     * Prefills from the stored profile for the user's own test, and clears the form for another
     * person.
     */
    private void fill(boolean isOther) {
        UserBean user = MirApplication.getInstance().getUserInfo();
        birthday.setText(isOther ? "" : user.data.birthday);
        height.setText(isOther ? "" : user.data.height);
        weight.setText(isOther ? "" : user.data.weight);
        // Only a stored sex of "2" selects woman; any other value, null, or the other-person mode
        // selects man.
        sex.check(!isOther && "2".equals(user.data.sex) ? R.id.smart_info_woman : R.id.smart_info_man);
        int i = Arrays.asList(items).indexOf(user.data.nation);
        // Position 3 is the fallback for another person, or for a stored nation missing from
        // items, where indexOf returns -1.
        nation.setSelection(isOther || i < 0 ? 3 : i);
    }

    private void submit() {
        Patient patient;
        // Any bad input lands in the catch. An empty or malformed date throws ParseException, and
        // an empty or non-numeric height or weight throws NumberFormatException. The user is left
        // on the form with a toast.
        try {
            // Ethnic codes 18..22 follow the order of test_set_ethnic, as in MirTestsmartActivity.
            patient = new Patient(new SimpleDateFormat("yyyy-MM-dd").parse(birthday.getText().toString().trim()),
                    Float.valueOf(height.getText().toString().trim()), Float.valueOf(weight.getText().toString().trim()),
                    sex.getCheckedRadioButtonId() == R.id.smart_info_man ? 0 : 1, 18 + nation.getSelectedItemPosition());
        } catch (Exception e) {
            ToastUtil.show(this, "请填写正确的信息");
            return;
        }
        // The cast truncates the PEF prediction, e.g. 412.9 becomes "412". FEV1 and FVC keep two
        // decimals, 3.456 giving "3.46", and Locale.US forces a dot separator.
        String pef = String.valueOf((int) patient.getPefPredicted_Lm());
        String fev1 = String.format(Locale.US, "%.2f", patient.getFev1Predicted_L());
        String fvc = String.format(Locale.US, "%.2f", patient.getFvcPredicted_L());
        // Another person's values are returned without a server call and without touching the
        // cached profile.
        if (other.isChecked()) {
            back(pef, fev1, fvc, "1");
            return;
        }
        // The server gets "1"/"2" for man/woman, while Patient above got 0/1; the two codings must
        // not be mixed.
        String sexValue = sex.getCheckedRadioButtonId() == R.id.smart_info_man ? "1" : "2";
        // The label text is sent, not its position, so fill can find it again with indexOf.
        String nationValue = items[nation.getSelectedItemPosition()];
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://api.example/api/users/editInfo?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("birthday", birthday.getText().toString().trim())
                .addParam("sex", sexValue)
                .addParam("height", height.getText().toString().trim())
                .addParam("weight", weight.getText().toString().trim())
                .addParam("nation", nationValue)
                .addParam("pef", pef)
                .addParam("fev1", fev1)
                .addParam("fvc", fvc)
                .addProgressing()
                .addResponseInfoClass(BaseResponse.class)
                .execute((isSuccess, code, message, data) -> {
                    // The cached profile takes the values only after code 0, and reSaveUserInfo
                    // then persists the edits.
                    if (isSuccess && code == 0) {
                        UserBean user = MirApplication.getInstance().getUserInfo();
                        user.data.birthday = birthday.getText().toString().trim();
                        user.data.sex = sexValue;
                        user.data.height = height.getText().toString().trim();
                        user.data.weight = weight.getText().toString().trim();
                        user.data.nation = nationValue;
                        user.data.pef = pef;
                        user.data.fev1 = fev1;
                        user.data.fvc = fvc;
                        MirApplication.getInstance().reSaveUserInfo();
                        back(pef, fev1, fvc, "0");
                    }
                    // The message toast comes after back's finish, whether the save succeeded or
                    // not.
                    ToastUtil.show(getContext(), message);
                });
    }

    /**
     * The result intent carries pef, fev1, fvc and isother ("1" for another person, "0" for the
     * user's own test) with RESULT_OK, then the screen closes.
     */
    private void back(String pef, String fev1, String fvc, String isOther) {
        Intent intent = new Intent();
        intent.putExtra("pef", pef);
        intent.putExtra("fev1", fev1);
        intent.putExtra("fvc", fvc);
        intent.putExtra("isother", isOther);
        setResult(RESULT_OK, intent);
        finish();
    }
}
