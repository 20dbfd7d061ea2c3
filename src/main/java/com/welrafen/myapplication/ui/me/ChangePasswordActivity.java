/*
 * Lets a signed-in user change their password by entering their phone number, old password and new
 * password. Each field has a delete icon: EditChangedListener is given the icon, and onClick
 * clears the field when the icon is tapped. The submit button only checks that no field is empty,
 * then changePassWord posts the three values with the stored token. On success it wipes the saved
 * user data, token and ring data and sends the user to LoginActivity in a new task, so they must
 * sign in again.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.listener.EditChangedListener;
import com.welrafen.myapplication.ui.login.LoginActivity;
import com.welrafen.myapplication.utils.ToastUtil;

/**
 * 更改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolbar;

    private TextView title;

    private Button changeBtn;

    private EditText phoneEdit,oldpassEdit,newpassEdit;

    private ImageView phoneDelete,oldpassDelete,newpassDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setToolbar();
        initView();
    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);
        title.setText(getResources().getString(R.string.setting_change_password));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changeBtn = findViewById(R.id.change_btn);

        phoneEdit = findViewById(R.id.change_password_edit);
        oldpassEdit = findViewById(R.id.change_old_pass_edit);
        newpassEdit = findViewById(R.id.change_new_pass_edit);

        phoneDelete = findViewById(R.id.change_password_delete);
        oldpassDelete = findViewById(R.id.change_old_pass_delete);
        newpassDelete = findViewById(R.id.change_new_pass_delete);

        // Each text field gets its own listener, paired with the delete icon of the same field.
        phoneEdit.addTextChangedListener(new EditChangedListener(phoneDelete));
        oldpassEdit.addTextChangedListener(new EditChangedListener(oldpassDelete));
        newpassEdit.addTextChangedListener(new EditChangedListener(newpassDelete));

        phoneDelete.setOnClickListener(this);
        oldpassDelete.setOnClickListener(this);
        newpassDelete.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.change_btn:
                // All three fields must contain text. No length or format check is done here, so
                // the server decides whether the values are valid.
                if ((TextUtils.isEmpty(phoneEdit.getText())) || (TextUtils.isEmpty(oldpassEdit.getText()))
                || (TextUtils.isEmpty(newpassEdit.getText()))){
                    ToastUtil.show(this,"请填写完整");
                    return;
                }
                changePassWord();
                break;
            case R.id.change_password_delete:
                // The text is cleared in place, so the text watcher attached in initView is
                // notified as well.
                phoneEdit.getText().clear();
                break;
            case R.id.change_old_pass_delete:
                oldpassEdit.getText().clear();
                break;
            case R.id.change_new_pass_delete:
                newpassEdit.getText().clear();
                break;
        }
    }

    private void changePassWord(){
        // The Editable contents of the three fields are passed as they are, together with the
        // token of the current session.
        new HttpService(this,HttpMethod.POST)
                .addUrl("https://app.example/api/Users/editpwd?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("phone", phoneEdit.getText())
                .addParam("oldpwd", oldpassEdit.getText())
                .addParam("newpwd", newpassEdit.getText())
                .addResponseInfoClass(BaseResponse.class)
                .execute((success, code, msg, baseResponse) -> {
                    if (success && code == 0){
                        ToastUtil.show(this,msg);
                        // Saving null for the user data, the token and the ring data ends the
                        // local session, so the old login is no longer used after the password
                        // changes.
                        MirApplication.getInstance().saveOrUpdateUserData(null);
                        MirApplication.getInstance().saveOrUpdateToken(null);
                        MirApplication.getInstance().saveOrUpdateRingData(null);

                        // NEW_TASK together with CLEAR_TASK removes every activity in the current
                        // task, so pressing back from the login screen cannot return to screens
                        // that were signed in.
                        startActivity(new Intent(this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }else {
                        // On failure the user stays on this screen with the fields unchanged and
                        // sees the server's message.
                        ToastUtil.show(this,msg);
                    }
                });
    }
}
