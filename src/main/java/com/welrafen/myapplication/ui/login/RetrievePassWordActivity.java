/*
 * Password-reset screen where the user enters a phone number, a new password and an SMS code. The
 * send button requests a code with type 1, but only when the phone field holds exactly 11
 * characters. A successful request starts the countdown, and the server's message is shown either
 * way. Submitting posts the three fields with no local checks and opens LoginActivity on success.
 * The toolbar back arrow also leads to LoginActivity instead of simply closing.
 */
package com.welrafen.myapplication.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.listener.EditChangedListener;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.widget.CountDownButton;

public class RetrievePassWordActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private EditText phoneEdit;//电话输入框
    private EditText codeEdit;//验证码输入框
    private EditText passwordEdit;//密码输入框
    private Button btn;//找回密码确定按钮
    private ImageView phoneDelete;//电话输入框删除按钮
    private ImageView codeDelete;//验证码输入框删除按钮
    private ImageView passwordDelete;//密码输入框删除按钮
    private CountDownButton sendCode;//验证码发送按钮
    private TextView title;//标题
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pass_word);
        setToolbar();
        initView();
    }

    private void initView() {
        btn = findViewById(R.id.retrieve_password_btn);
        btn.setOnClickListener(this);
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.retrieve_password));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);//设置返回键图标
        // Starts a new LoginActivity and finishes this screen, rather than only finishing.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置返回键监听事件
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(RetrievePassWordActivity.this,LoginActivity.class);
               startActivity(intent);
                finish();
            }
        });
        phoneDelete = findViewById(R.id.retrieve_phone_delete);
        codeDelete = findViewById(R.id.retrieve_code_delete);
        passwordDelete = findViewById(R.id.retrieve_password_delete);
        phoneDelete.setOnClickListener(this);
        codeDelete.setOnClickListener(this);
        passwordDelete.setOnClickListener(this);
        phoneEdit = findViewById(R.id.retrieve_phone_edit);
        codeEdit = findViewById(R.id.retrieve_identifyind_code_edit);
        passwordEdit = findViewById(R.id.retrieve_password_edit);
        phoneEdit.addTextChangedListener(new EditChangedListener(phoneDelete));
        codeEdit.addTextChangedListener(new EditChangedListener(codeDelete));
        passwordEdit.addTextChangedListener(new EditChangedListener(passwordDelete));
        sendCode = findViewById(R.id.retrieve_send_code);
        sendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retrieve_password_delete:
                passwordEdit.getText().clear();
                break;
            case R.id.retrieve_phone_delete:
                phoneEdit.getText().clear();
                break;
            case R.id.retrieve_code_delete:
                codeEdit.getText().clear();
                break;
            // No emptiness check is made here; empty fields go to the server, whose message is
            // then shown.
            case R.id.retrieve_password_btn:
                retrievePassWord();
                break;
            case R.id.retrieve_send_code:
                // Only the length is tested: any 11 characters pass, while 10 or 12 show the toast
                // and send no request.
                if (phoneEdit.getText().length() == 11) {
                    sendCode(1);
                } else {
                    ToastUtil.show(RetrievePassWordActivity.this, "请输入正确的手机号码");
                }
                break;

        }
    }

    /**
     * 找回密码
     */
    private void retrievePassWord(){
        // Fields are passed as Editable objects without trimming, so leading or trailing spaces
        // reach the server; on success this activity is not finished.
        new HttpService(this,HttpMethod.POST)
            .addUrl("https://api.service.example/api/Users/forgetpwd?")
                .addParam("phone",phoneEdit.getText())
                .addParam("password",passwordEdit.getText())
                .addParam("vcode",codeEdit.getText())
                .addProgressing()
                .addResponseInfoClass(BaseResponse.class)
                .execute((httpStatus, responseCode, message, response) -> {
                    if (httpStatus && responseCode == 0){
                      Intent intent = new Intent(RetrievePassWordActivity.this,LoginActivity.class);
                      startActivity(intent);
                    }else{
                        ToastUtil.show(RetrievePassWordActivity.this,message);
                    }
                });
    }

    //发送验证码
    private void sendCode(int type) {
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://api.service.example/api/Users/sendcode?")
                .addParam("phone", phoneEdit.getText())
                .addParam("type", type)
                .addProgressing()
                .addResponseInfoClass(BaseResponse.class)
                .execute((httpStatus, responseCode, message, response) -> {
                    // All three conditions must hold; the isFinish check stops a countdown that is
                    // already running from being restarted.
                    if (httpStatus && responseCode == 0 && sendCode.isFinish()) {
                        sendCode.start();
                    }
                    // Shown on success and failure alike, so the user always sees the server's
                    // message.
                    ToastUtil.show(RetrievePassWordActivity.this, message);
                });
    }
}
