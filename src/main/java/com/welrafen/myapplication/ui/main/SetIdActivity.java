/*
 * Lets the user bind a personal ID. The typed text is trimmed, checked for emptiness and posted
 * with the application's token. On success the screen sets a result code defined by MeFragment for
 * its caller and closes.
 */
package com.welrafen.myapplication.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.BaseResponse;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.ui.fragment.MeFragment;
import com.welrafen.myapplication.utils.ToastUtil;

public class SetIdActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView title;
    private TextView mInputId;
    private Button mSubmitId;

    public static int SUCESSS = 1234560;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_id);
        setToolbar();
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);
        title.setText("绑定个人ID");

        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        // The toolbar arrow leaves without submitting, so no result is set.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mInputId = findViewById(R.id.input_your_id);
        mSubmitId = findViewById(R.id.submit_id_btn);

        mSubmitId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Whitespace-only input counts as empty and only prompts the user; the same
                // trimmed text is what gets sent.
                if (!TextUtils.isEmpty(mInputId.getText().toString().trim())) {
                    submitId(mInputId.getText().toString().trim());
                } else {
                    ToastUtil.longToast(getContext(), "请您输入您的ID号码");
                }
            }
        });
    }


    private void submitId(String patientsId) {
        new HttpService(this, HttpMethod.POST)
                .addUrl("https://api.example/api/users/editInfo?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("patients_id", patientsId)
                .addProgressing()
                .addResponseInfoClass(BaseResponse.class)
                .execute((isSuccess, code, message, data) -> {
                    if (isSuccess && code == 0) {
                        // The result is set before finish so the caller receives this code; the
                        // empty Intent carries no data.
                        setResult(MeFragment.INTENT_RESULT_POS_IDCODE, new Intent());
                        finish();
                    }
                    // The server message is shown on success and failure alike; in the success
                    // case this runs after finish has been called.
                    ToastUtil.shortToast(getContext(), message);
                });
    }
}
