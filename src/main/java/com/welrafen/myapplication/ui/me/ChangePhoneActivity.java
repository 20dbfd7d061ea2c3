/*
 * Handles changing the phone number bound to the account: the user enters a phone number, passes a
 * slider captcha to get a verification code, then submits the number and the code. Tapping the
 * send-code button only shows the captcha overlay. A passed captcha hides it and calls
 * sendCode(3), and a success response starts the countdown button. Submit checks that the number
 * is 11 characters long, then changePhone posts it with type 1. On success it opens
 * ChangePhoneNextActivity for a result, and any result that comes back closes this screen.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.listener.EditChangedListener;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.YZcode.Captcha;
import com.welrafen.myapplication.widget.CountDownButton;

/**
 * 更换手机号
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    private TextView title;

    private Button mButton;

    private EditText phoneEdit,codeEdit;

    private ImageView phoneDelete,codeDelete;

    private CountDownButton mCountDownButton;

    LinearLayout captchBackView;

    private Captcha captcha ;

    /**
     * Used when ChangePhoneNextActivity is started. onActivityResult does not compare it against
     * the returned request code.
     */
    private static final int REQUEST_NEW_PHONE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        setToolbar();
        initView();

        // Bound after initView. onClick needs captchBackView for the send-code case, and clicks
        // only arrive once onCreate has finished.
        captchBackView = findViewById(R.id.captchBack);
        captcha = findViewById(R.id.captCha);
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                captchBackView.setVisibility(View.GONE);
                // The code is requested only after the captcha is passed, and it goes to whatever
                // number is in phoneEdit at that moment.
                sendCode(3);
                return "验证通过";
            }

            @Override
            public String closeCode() {
                captchBackView.setVisibility(View.GONE);
                return "关闭";
            }

            @Override
            public String onFailed(int count) {
                // On failure the overlay stays visible, so the user can refresh and try the
                // captcha again.
                return "验证失败,请点击刷新按钮，刷新验证码";
            }
        });

    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);
        title.setText(getResources().getString(R.string.change_phone));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButton = findViewById(R.id.change_phone_btn);
        mButton.setOnClickListener(this);
        phoneEdit = findViewById(R.id.change_phone_edit);
        phoneDelete = findViewById(R.id.change_phone_delete);
        phoneDelete.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new EditChangedListener(phoneDelete));

        codeEdit = findViewById(R.id.change_code_edit);
        codeDelete = findViewById(R.id.change_code_delete);
        codeDelete.setOnClickListener(this);
        codeEdit.addTextChangedListener(new EditChangedListener(codeDelete));

        mCountDownButton = findViewById(R.id.change_send_code);
        mCountDownButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_phone_btn:
                // Only the length is checked. A 10-character entry shows the toast, while any 11
                // characters, including non-digits, are sent.
                if (phoneEdit.getText().length() == 11){
                    changePhone();
                }else {
                    ToastUtil.show(this,"请输入正确的手机号码");
                }

                break;
            case R.id.change_send_code:
                // No code is sent here. Sending waits until the captcha's onAccess callback fires.
                captchBackView.setVisibility(View.VISIBLE);
                break;
            case R.id.change_phone_delete:
                phoneEdit.getText().clear();
                break;
            case R.id.change_code_delete:
                codeEdit.getText().clear();
                break;
        }
    }

    /**
     * 更换手机号
     */
    private void changePhone() {
        // Posts type 1 with the phone number and the code the user typed, together with the
        // session token.
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://app.example/api/Users/binding?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("type", 1)
                .addParam("phone", phoneEdit.getText())
                .addParam("vcode", codeEdit.getText())
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, msg, baseResponse) -> {
                    if (success && code == 0){
                        // Success opens the next step and waits for its result. The response from
                        // that step ends this screen in onActivityResult.
                        startActivityForResult(new Intent(this,ChangePhoneNextActivity.class),REQUEST_NEW_PHONE);
                    }else {
                        ToastUtil.show(this,msg);
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendCode(int type) {
        // A GET request that shows a progress indicator while it runs. The type argument is
        // forwarded to the server unchanged.
        new HttpService(this, HttpMethod.GET)
                .addUrl("https://app.example/api/Users/sendcode?")
                .addParam("phone", phoneEdit.getText())
                .addParam("type", type)
                .addProgressing()
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, msg, baseResponse) -> {
                    if (success && code == 0){
                        // The isFinish check keeps a countdown that is still running from being
                        // restarted. A failure response is ignored silently, with no message
                        // shown.
                        if (mCountDownButton.isFinish()){
                            mCountDownButton.start();
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen for any request code or result code, including when the next step was
        // cancelled.
        finish();
    }
}
