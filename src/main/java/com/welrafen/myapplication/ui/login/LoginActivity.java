/*
 * Signs users in with either a phone number and password or a phone number and SMS code, and skips
 * straight to MainActivity if a user is already cached. The text of modeChange stores which of the
 * two modes is active: setModeChange switches both the text and the visible input row, and the
 * login button reads the text to pick quickCode or login. Requesting an SMS code needs an 11-digit
 * phone number and a solved captcha overlay, whose success callback calls sendCode. After a
 * successful login the user and token are saved in MirApplication, and the user is sent to
 * WriteDetailsActivity if rname is empty and to MainActivity otherwise.
 */
package com.welrafen.myapplication.ui.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.LoginBean;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.listener.EditChangedListener;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.ui.main.WebActivity;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.YZcode.Captcha;
import com.welrafen.myapplication.widget.CountDownButton;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Overlay that holds the captcha; it is shown when a code is requested and hidden when the
     * captcha passes or is closed.
     */
    LinearLayout captchBackView;
    private Captcha captcha;
    private String verifyCode;
    private Intent intent;
    private UserBean userBean;
    private LinearLayout password, identifyindCode;
    private Button login;
    private EditText phoneEdit, passwordEdit, identifyindCodeEdit;
    /**
     * The text of modeChange names the mode the user can switch to, and it also serves as the
     * record of the current mode.
     */
    private TextView register, modeChange, agreement, retrieve;
    /**
     * Countdown button; it is restarted only after a code has been sent successfully.
     */
    private CountDownButton sendCode;
    private ImageView passwordDelete, phoneDelete, codeDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // finish() does not stop this method, so the views and the captcha listener below are
        // still set up.
        if(MirApplication.getInstance().getUserInfo()!=null){
            intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        whiteStatus();
        initView();
        captchBackView = findViewById(R.id.captchBack);
        captcha = findViewById(R.id.captCha);

        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                captchBackView.setVisibility(View.GONE);
                // The SMS request is sent only after the captcha succeeds, never straight from the
                // send button.
                sendCode(4);

                return "验证通过";
            }

            @Override
            public String closeCode() {
                captchBackView.setVisibility(View.GONE);
                return "关闭";
            }

            // The overlay stays visible after a failure, so the user can refresh the captcha and
            // try again.
            @Override
            public String onFailed(int failedCount) {
                return "验证失败,请点击刷新按钮，刷新验证码";
            }
        });
    }

    private void initView() {
        register = findViewById(R.id.login_register);
        register.setOnClickListener(this);
        password = findViewById(R.id.login_password);
        identifyindCode = findViewById(R.id.login_identifyind_code);
        phoneEdit = findViewById(R.id.login_phone_edit);
        passwordEdit = findViewById(R.id.login_password_edit);
        identifyindCodeEdit = findViewById(R.id.login_identifyind_code_edit);
        login = findViewById(R.id.login_btn);
        login.setOnClickListener(this);
        passwordDelete = findViewById(R.id.login_password_delete);
        passwordDelete.setOnClickListener(this);
        codeDelete = findViewById(R.id.login_code_delete);
        codeDelete.setOnClickListener(this);
        phoneDelete = findViewById(R.id.login_phone_delete);
        phoneDelete.setOnClickListener(this);
        sendCode = findViewById(R.id.login_send_code);
        sendCode.setOnClickListener(this);
        agreement = findViewById(R.id.login_agreement);
        agreement.setOnClickListener(this);
        modeChange = findViewById(R.id.login_mode_change);
        modeChange.setOnClickListener(this);
        retrieve = findViewById(R.id.login_retrieve_password);
        retrieve.setOnClickListener(this);
        // Each input field is paired with its own delete icon, and clicking an icon clears its
        // field in onClick.
        passwordEdit.addTextChangedListener(new EditChangedListener(passwordDelete));
        phoneEdit.addTextChangedListener(new EditChangedListener(phoneDelete));
        identifyindCodeEdit.addTextChangedListener(new EditChangedListener(codeDelete));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_register:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_agreement:
                intent = new Intent(LoginActivity.this, WebActivity.class);
                // The agreement page URL is passed to WebActivity through the WEB_VIEW_KEY extra.
                intent.putExtra(WebActivity.WEB_VIEW_KEY, "http://api.healthring.example/api/page/gvrp.html");

                startActivity(intent);
                break;
            case R.id.login_send_code:
                // Only the length is checked: any 11 characters open the captcha, and anything
                // else shows an error toast.
                if (phoneEdit.getText().length() == 11) {
                    captchBackView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(LoginActivity.this, "请输入正确的手机号码");
                }
                break;
            case R.id.login_mode_change:
                setModeChange();
                break;
            case R.id.login_retrieve_password:
                intent = new Intent(LoginActivity.this, RetrievePassWordActivity.class);
                startActivity(intent);
                // Leaving for password retrieval closes this screen, so going back does not return
                // here.
                finish();
                break;
            case R.id.login_btn:
                // While the label reads the password-mode string, the code row is the visible one
                // (see setModeChange), so the SMS-code login runs.
                if (getResources().getString(R.string.login_mode_password).equals(modeChange.getText())) {
                    quickCode();
                } else {
                    login();
                }
                break;
            case R.id.login_password_delete:
                passwordEdit.getText().clear();
                break;
            case R.id.login_code_delete:
                identifyindCodeEdit.getText().clear();
                break;
            case R.id.login_phone_delete:
                phoneEdit.getText().clear();
                break;
            default:
                break;
        }

    }

    private void quickCode() {
        // Checks the number is 11 characters and the code is not empty before sending anything.
        if (phoneEdit.getText().length() != 11 || TextUtils.isEmpty(identifyindCodeEdit.getText())) {
            ToastUtil.show(LoginActivity.this, "账号或验证码有误" );
            return;
        }
        new HttpService(LoginActivity.this, HttpMethod.POST).addUrl("https://api.healthring.example/api/Users/quick_login?")
                .addParam("phone", phoneEdit.getText())
                .addParam("vcode", identifyindCodeEdit.getText())
                .addParam("operat_system", "android")
                .addParam("mobile_brand", Build.BRAND)
                .addParam("app_version", 10)
                .addProgressing()
                .addResponseInfoClass(UserBean.class)
                .execute((state, errorCode, msg, info) -> {
                    // On success the user and token are saved before the next screen opens; an
                    // empty rname means the profile still needs filling in.
                    if (state & errorCode == 0) {
                        userBean = (UserBean) info;
                        MirApplication.getInstance().saveOrUpdateUserData(userBean);
                        MirApplication.getInstance().saveOrUpdateToken(userBean.data.token);
                        intent = new Intent(LoginActivity.this, TextUtils.isEmpty(userBean.data.rname) ? WriteDetailsActivity.class : MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(getContext(), msg);
                    }
                });
    }


    private void login() {
        if (phoneEdit.getText().length() != 11 || TextUtils.isEmpty(passwordEdit.getText())) {
            ToastUtil.show(LoginActivity.this, "账号或密码错误" );
            return;
        }
        new HttpService(LoginActivity.this, HttpMethod.POST).addUrl("https://api.healthring.example/api/Users/login?")
                .addParam("phone", phoneEdit.getText())
                .addParam("password", passwordEdit.getText())
                .addParam("operat_system", "android")
                .addParam("mobile_brand", Build.BRAND)
                .addParam("app_version", 10)
                .addProgressing()
                .addResponseInfoClass(UserBean.class)
                .execute((state, errorCode, msg, info) -> {
                    if (state & errorCode == 0) {
                        userBean = (UserBean) info;


                        // Password login also needs a non-null data object before saving;
                        // otherwise the server message is shown.
                        if (userBean.data != null) {
                            MirApplication.getInstance().saveOrUpdateUserData(userBean);
                            MirApplication.getInstance().saveOrUpdateToken(userBean.data.token);
                            intent = new Intent(LoginActivity.this, TextUtils.isEmpty(userBean.data.rname) ? WriteDetailsActivity.class : MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.show(getContext(), msg);
                        }
                    } else {
                        ToastUtil.show(getContext(), msg);
                    }
                });
    }

    /**
     * The type value is passed straight through as the server's code type; the captcha path uses
     * 4.
     */
    private void sendCode(int type) {
        new HttpService(LoginActivity.this, HttpMethod.GET).addUrl("https://api.healthring.example/api/Users/sendcode?")
                .addParam("phone", phoneEdit.getText())
                .addParam("type", type)
                .addProgressing()
                .addResponseInfoClass(LoginBean.class)
                .execute((state, errorCode, msg, info) -> {

                    if (state & errorCode == 0) {

                        // isFinish prevents starting a countdown that is already running.
                        if (sendCode.isFinish()) {
                            sendCode.start();
                        }
                    }
                    // The server's message is shown whether the request succeeded or failed.
                    ToastUtil.show(getContext(), msg);
                });
    }

    private void setModeChange() {
        // Switches between the two modes: the label changes to the other mode's name, and the
        // password and code rows swap visibility.
        if (getResources().getString(R.string.login_mode_password).equals(modeChange.getText())) {
            modeChange.setText(R.string.login_mode_identifyind_code);
            password.setVisibility(View.VISIBLE);
            identifyindCode.setVisibility(View.GONE);
        } else {
            modeChange.setText(R.string.login_mode_password);
            password.setVisibility(View.GONE);
            identifyindCode.setVisibility(View.VISIBLE);
        }
    }

    private String createVerifyCode() {

        char[] code = new char[6];
        int index = 4;
        String baseCode = "0123456789";
        for (int i = 0; i < index; i++) {
            // (int)(Math.random() * 10) is always between 0 and 9, so each filled slot is a random
            // digit from baseCode.
            code[i] = baseCode.charAt((int) (Math.random() * 10));
        }
        return new String(code);
    }
}
