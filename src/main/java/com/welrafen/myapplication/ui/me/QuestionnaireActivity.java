/*
 * Shows a questionnaire menu screen. Its toolbar back arrow closes the activity, and its one
 * clickable row opens the CAT screen. onCreate inflates the layout, lets the base class set up the
 * toolbar and then calls initView to look up views and wire listeners, so initView must come after
 * setContentView.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;

public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView title;

    private LinearLayout cat;


    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        setToolbar();
        initView();
    }

    /**
     * Every findViewById here reads the layout inflated in onCreate. The activity itself is the
     * click listener for the questionnaire row.
     */
    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.me_item_questionnaire_text));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionnaireActivity.this.finish();
            }
        });
        cat = findViewById(R.id.questionnaire_cat);
        cat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the questionnaire_cat row registers this listener, so any other id falls through
        // the switch with no effect.
        switch (v.getId()){
            case R.id.questionnaire_cat:
                CATActivity.start(getContext());
                break;
        }
    }
}
