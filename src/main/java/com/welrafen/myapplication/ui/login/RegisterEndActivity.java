/*
 * Confirmation screen shown after a successful registration. Its one button opens LoginActivity
 * and finishes this screen, so pressing back from login does not come back here.
 */
package com.welrafen.myapplication.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;

public class RegisterEndActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private Toolbar mToolbar;
    private Button btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_end);
        setToolbar();
        initView();
    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);
        title.setText(getResources().getString(R.string.register_end_title));
        btn = findViewById(R.id.register_end_ben);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // This is the only id handled, since this listener is attached only to the button in
            // initView.
            case R.id.register_end_ben:
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }
}
