/*
 * Registration screen: the user enters phone, password, SMS code and a doctor ID, passes an
 * on-screen captcha before any code is requested, and ticks the agreement box before the form is
 * posted. A click on send-code only reveals the captcha overlay. The captcha's pass callback hides
 * the overlay and calls sendCode(0), which starts the countdown button when the server answers
 * with code 0. The register button checks three required fields and the checkbox. register() then
 * posts all four trimmed fields and, on success, opens RegisterEndActivity and closes this screen.
 */
package com.welrafen.myapplication.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.bean.LoginBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.listener.EditChangedListener;
import com.welrafen.myapplication.ui.main.WebActivity;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.YZcode.Captcha;
import com.welrafen.myapplication.widget.CountDownButton;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar mToolbar;
    private TextView title;
    private CheckBox selected;
    private TextView agreement;
    /**
     * Shared by the agreement link and the registration-success callback; each use overwrites it
     * just before starting its activity.
     */
    private Intent intent;
    private Button btn;
    private ImageView phoneDelete;//电话删除按钮
    private ImageView passwordDelete;//密码删除按钮
    private ImageView codeDelete;//验证码删除按钮
    private CountDownButton sendCode;//验证码发送按钮
    private EditText phoneEdit;//电话输入框
    private EditText passwordEdit;//密码输入框
    private EditText codeEdit;//验证码输入框
    private EditText doctorEdit;//医生ID输入框
    private ImageView doctorDelete;//医生ID删除按钮

    /**
     * Shown by the send-code click and hidden again by both the pass and the close callbacks of
     * the captcha.
     */
    LinearLayout captchBackView;//验证码背景
    private Captcha captcha;//验证码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        whiteStatus();
        setToolbar();
        initView();

//验证码回调
         captchBackView = findViewById(R.id.captchBack);
         captcha = findViewById(R.id.captCha);
        // Each callback returns a String to the Captcha widget; only onAccess goes further, hiding
        // the overlay and requesting the SMS code with type 0.
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {//验证码通过
                captchBackView.setVisibility(View.GONE);
                sendCode(0);
                return "验证通过";
            }

            @Override
            public String onFailed(int count) {
                return "验证失败,请点击刷新按钮，刷新验证码";
            }

            @Override
            public String closeCode() {//验证码关闭回调
                captchBackView.setVisibility(View.GONE);
                return "关闭";
            }
        });

    }

    private void initView() {
        mToolbar  = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.register_title));
        selected = findViewById(R.id.register_check);
        // The listener refers to btn, which is assigned later in this method; it only fires on a
        // later check change, by which time btn is set.
        selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the colours change; the button stays clickable, and onClick checks
                // isChecked again before registering.
                if (isChecked){
                    btn.setBackgroundColor(getResources().getColor(R.color.colorMainTabTextSeleted));
                    btn.setTextColor(getResources().getColor(R.color.colorBackgroundwhite));
                }else{
                    btn.setTextColor(getResources().getColor(R.color.colorMeItemTitle));
                    btn.setBackgroundColor(getResources().getColor(R.color.colorMeItemLine));
                }
            }
        });

        agreement = findViewById(R.id.register_agreement);
        agreement.setOnClickListener(this);
        btn = findViewById(R.id.register_btn);
        btn.setOnClickListener(this);
        phoneDelete = findViewById(R.id.register_phone_delete);
        phoneDelete.setOnClickListener(this);
        passwordDelete = findViewById(R.id.register_password_delete);
        passwordDelete.setOnClickListener(this);
        codeDelete = findViewById(R.id.register_code_delete);
        codeDelete.setOnClickListener(this);
        doctorDelete = findViewById(R.id.register_doctor_delete);
        doctorDelete.setOnClickListener(this);
        phoneEdit = findViewById(R.id.register_phone_edit);
        passwordEdit = findViewById(R.id.register_password_edit);
        codeEdit = findViewById(R.id.register_identifyind_code_edit);
        doctorEdit = findViewById(R.id.register_doctor_edit);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_black);//设置返回键图标
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {//设置返回键监听事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendCode = findViewById(R.id.register_send_code);
        sendCode.setOnClickListener(this);
        // Each EditChangedListener gets the delete icon of its own field, so the icon follows that
        // field's text changes.
        passwordEdit.addTextChangedListener(new EditChangedListener(passwordDelete));
        phoneEdit.addTextChangedListener(new EditChangedListener(phoneDelete));
        codeEdit.addTextChangedListener(new EditChangedListener(codeDelete));
        doctorEdit.addTextChangedListener(new EditChangedListener(doctorDelete));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.register_btn://注册按钮
                // The doctor ID is not part of this check, so it may be empty; it is still sent as
                // patients_id.
                if (TextUtils.isEmpty(phoneEdit.getText()) ||
                        TextUtils.isEmpty(passwordEdit.getText()) ||
                            TextUtils.isEmpty(codeEdit.getText())){
                    ToastUtil.show(this,getResources().getString(R.string.register_incomplete_toast));
                }else{
                        // The agreement is checked only after all three required fields are
                        // filled, so an incomplete form shows the incomplete toast first.
                        if (selected.isChecked()){
                            register();
                        }else{
                            ToastUtil.show(getContext(),"需要同意示例健康用户协议");
                        }
                }
                break;
            case R.id.register_phone_delete://电话删除按钮
                phoneEdit.getText().clear();
                break;
            case R.id.register_password_delete://密码删除按钮
                passwordEdit.getText().clear();
                break;
            case R.id.register_code_delete://验证码删除按钮
                codeEdit.getText().clear();
                break;
            case R.id.register_doctor_delete://医生ID删除按钮
                doctorEdit.getText().clear();
                break;
            case R.id.register_agreement:
                intent = new Intent(this,WebActivity.class);
                intent.putExtra(WebActivity.WEB_VIEW_KEY, "http://api.service.example/api/page/gvrp.html");
                startActivity(intent);
                break;
            // Only reveals the captcha; the code request waits until the captcha's onAccess fires.
            case R.id.register_send_code://显示验证码
                captchBackView.setVisibility(View.VISIBLE);
                break;
        }
    }

    //注册
    private void register(){
        // Every field is trimmed before sending. Success needs both the transport flag and
        // responseCode 0; anything else shows the server's message.
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://api.service.example/api/Users/register?")
                .addParam("phone",phoneEdit.getText().toString().trim())
                .addParam("password",passwordEdit.getText().toString().trim())
                .addParam("vcode",codeEdit.getText().toString().trim())
                .addParam("patients_id",doctorEdit.getText().toString().trim())
                .addResponseInfoClass(BaseResponse.class)
                .execute((httpStatus, responseCode, message, response) -> {
                    if (httpStatus && responseCode == 0){
                        intent = new Intent(this,RegisterEndActivity.class);//启动注册成功界面
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtil.show(this,message);
                    }
                });
    }

    //发送验证码
    private void sendCode(int type ){
        // The phone is passed as the raw Editable without trimming or a length check, and type 0
        // marks a registration code.
        new HttpService(this,HttpMethod.GET)
                .addUrl("https://api.service.example/api/Users/sendcode?")
                .addParam("phone",phoneEdit.getText())
                .addParam("type",type)
                .addProgressing()
                .addResponseInfoClass(LoginBean.class)
                .execute((httpStatus, responseCode, message, response) -> {
                    if (httpStatus && responseCode == 0){
                        // The isFinish guard keeps a running countdown from restarting if a second
                        // request succeeds while it ticks; on failure nothing is shown.
                        if (sendCode.isFinish()){
                           sendCode.start();
                        }
                    }
                });
    }

}
