/*
 * Collects the user's real name, ID card, visit card number, height, weight, email and
 * comorbidities, and posts them with the stored token plus device and app info. Each field has a
 * delete icon that clears it and is tied to the field through EditChangedListener. Submission is
 * triggered by the toolbar's end text, not by a button in the form. A successful reply replaces
 * the stored user data and token in MirApplication, then opens MainActivity. The system back key
 * also opens MainActivity, while the toolbar arrow just finishes.
 */
package com.welrafen.myapplication.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.listener.EditChangedListener;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.utils.APKVersionCodeUtils;
import com.welrafen.myapplication.utils.ToastUtil;

public class WriteDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private EditText nameEdite;
    private ImageView nameDelete;
    private EditText IDcardEdit;
    private ImageView IDcardDelete;
    private ImageView cardNumberDelete;
    private EditText cardNumberEdit;
    private EditText heightEdit;
    private EditText weightEdit;
    private EditText mailEdit;
    private EditText comorbiditiesEdit;
    private ImageView heighDelete;
    private ImageView weightDelete;
    private ImageView mailDelete;
    private ImageView comorbiditiesDelete;
    private TextView end;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_details);
        setToolbar();
         initView();

    }

    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        end = findViewById(R.id.title_toolbar_end);
        end.setOnClickListener(this);
        // This end text acts as the submit control; its clicks reach onClick and call
        // submissionDetails.
        end.setText(getResources().getString(R.string.write_details_end));
        title.setText(getResources().getString(R.string.write_details_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);//设置返回键图标
        // The arrow only finishes this screen, unlike the back key, which starts MainActivity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置返回键监听事件
            @Override
            public void onClick(View v) {
               finish();
            }
        });
       nameEdite = findViewById(R.id.write_details_name_edit);
       nameDelete = findViewById(R.id.write_details_name_delete);
       IDcardEdit = findViewById(R.id.write_details_idcard_edit);
       IDcardDelete = findViewById(R.id.write_details_idcard_delete);
       cardNumberEdit = findViewById(R.id.write_details_card_number_edit);
       cardNumberDelete = findViewById(R.id.write_details_card_number_delete);
       heightEdit = findViewById(R.id.write_details_height_edit);
       heighDelete = findViewById(R.id.write_details_height_delete);
       weightEdit = findViewById(R.id.write_details_weight_edit);
       weightDelete = findViewById(R.id.write_details_weight_delete);
       mailEdit = findViewById(R.id.write_details_email_edit);
       mailDelete = findViewById(R.id.write_details_email_delete);
       comorbiditiesEdit = findViewById(R.id.write_details_comorbidities_edit);
       comorbiditiesDelete = findViewById(R.id.write_details_comorbidities_delete);
       nameDelete.setOnClickListener(this);
       IDcardDelete.setOnClickListener(this);
       cardNumberDelete.setOnClickListener(this);
       heighDelete.setOnClickListener(this);
       weightDelete.setOnClickListener(this);
       mailDelete.setOnClickListener(this);
       comorbiditiesDelete.setOnClickListener(this);
       nameEdite.addTextChangedListener(new EditChangedListener(nameDelete));
       IDcardEdit.addTextChangedListener(new EditChangedListener(IDcardDelete));
       cardNumberEdit.addTextChangedListener(new EditChangedListener(cardNumberDelete));
       heightEdit.addTextChangedListener(new EditChangedListener(heighDelete));
       weightEdit.addTextChangedListener(new EditChangedListener(weightDelete));
       mailEdit.addTextChangedListener(new EditChangedListener(mailDelete));
       comorbiditiesEdit.addTextChangedListener(new EditChangedListener(comorbiditiesDelete));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(WriteDetailsActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.write_details_name_delete:
                nameEdite.getText().clear();
                break;
            case R.id.write_details_idcard_delete:
                IDcardEdit.getText().clear();
                break;
            case R.id.write_details_card_number_delete:
                cardNumberEdit.getText().clear();
                break;
            case R.id.write_details_height_delete:
                heightEdit.getText().clear();
                break;
            case R.id.write_details_weight_delete:
                weightEdit.getText().clear();
                break;
            case R.id.write_details_email_delete:
                mailEdit.getText().clear();
                break;
            case R.id.write_details_comorbidities_delete:
                comorbiditiesEdit.getText().clear();
                break;
            case R.id.title_toolbar_end:
                submissionDetails();
                break;
        }
    }

    //提交详情
    private void submissionDetails(){
        // No field is checked locally; empty strings are sent as they are and the server decides.
        // Every user-entered field is trimmed first.
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://api.service.example/api/Users/evpi?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("idcard",IDcardEdit.getText().toString().trim())
                .addParam("rname",nameEdite.getText().toString().trim())
                .addParam("visitid",cardNumberEdit.getText().toString().trim())
                .addParam("height",heightEdit.getText().toString().trim())
                .addParam("weight",weightEdit.getText().toString().trim())
                .addParam("email",mailEdit.getText().toString().trim())
                .addParam("comorbidities",comorbiditiesEdit.getText().toString().trim())
                .addParam("operat_system","android")
                .addParam("mobile_brand",""+Build.BRAND)
                .addParam("app_version",""+ APKVersionCodeUtils.getVersionCode(getContext()))
                .addResponseInfoClass(UserBean.class)
                .addProgressing()
                .execute((httpStatus, responseCode, message, response) -> {
                    if (httpStatus && responseCode == 0) {
                        // The cast matches UserBean, the class given to addResponseInfoClass for
                        // this request.
                        UserBean userBean = (UserBean) response;
                        // User data is stored first, then the token is replaced by the one inside
                        // the response's data; each save is followed by its reSave call, in that
                        // order.
                        MirApplication.getInstance().saveOrUpdateUserData(userBean);
                        MirApplication.getInstance().reSaveUserInfo();
                        MirApplication.getInstance().saveOrUpdateToken(userBean.data.token);
                        MirApplication.getInstance().reSaveToken();
                        // MainActivity is started and this form finished, so pressing back from
                        // main does not return here.
                        Intent intent = new Intent(this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // On failure the form stays filled, so the user can correct it and submit
                        // again.
                        ToastUtil.show(getContext(), message);
                    }
                });
    }
}
