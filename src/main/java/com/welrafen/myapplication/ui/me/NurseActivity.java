/*
 * Shows the nurse screen layout with a toolbar titled from a string resource and a back arrow that
 * closes the activity; it loads no data and registers no other listeners.
 */
package com.welrafen.myapplication.ui.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;

public class NurseActivity extends BaseActivity {

    private TextView title;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse);
        setToolbar();
        initView();
    }

    /**
     * The toolbar views are found by the same ids as on the other screens in this package, so the
     * layout must contain title_toolbar and toolbar_title.
     */
    private void initView(){
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.nurse_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
