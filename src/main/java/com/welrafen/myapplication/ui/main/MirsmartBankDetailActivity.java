/*
 * Shows one test result passed in through intent extras. startbankbean packs the values under
 * string keys and launches the activity, and onCreate reads them back and writes them into a
 * header of rates and a list of measured values. Nothing is fetched or stored here; everything
 * shown comes from the launching intent.
 */
package com.welrafen.myapplication.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;

public class MirsmartBankDetailActivity extends BaseActivity {




    private Toolbar mToolbar;
    private TextView title;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which returns null for any key
     * the intent lacks.
     */
    private String pefString = "0";
    private String fev1String = "0";
    private String fvcString = "0";
    private String fev6String = "0";
    private String fev1cfvcString = "0";
    private String fef257String = "0";
    TextView FEV6Text;
    TextView FEV1Text;
    TextView FEV1cFVCText;
    TextView fvctext;
    TextView fev1Text;
    TextView fev6text;
    TextView fevctext;
    TextView fef2575text;
    TextView peftext;
    TextView ctimeText;
    private String ctime;
    private String fev6_rate;
    private String fev1_rate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirsmart_bank_detail);
        FEV6Text = findViewById(R.id.text_fev6);
        FEV1Text = findViewById(R.id.text_fev1);
        FEV1cFVCText = findViewById(R.id.text_fevcfvc);
        fvctext = findViewById(R.id.resultlist_fvc);
        fev1Text = findViewById(R.id.resultlist_fev1);
        fev6text = findViewById(R.id.resultlist_fev6);
        fevctext = findViewById(R.id.resultlist_fvc1cfvc);
        fef2575text = findViewById(R.id.resultlist_pef1575);
        peftext = findViewById(R.id.resultlist_pef);
        ctimeText = findViewById(R.id.item_reslut_time);
        initView();
        setToolbar();
        // The views must be bound above before any extra is written into them.
        Intent intent = getIntent();

        pefString = intent.getStringExtra("pef");
        fev1String = intent.getStringExtra("fev1");
        fev6String = intent.getStringExtra("fev6");
        fvcString = intent.getStringExtra("fvc");
        fev1cfvcString = intent.getStringExtra("fevc");
        fef257String = intent.getStringExtra("fef2575");
        ctime = getIntent().getStringExtra("ctime");
        fev6_rate = getIntent().getStringExtra("fev6_rate");
        fev1_rate = getIntent().getStringExtra("fev1_rate");
        // The header shows the two rate extras, while the list below shows the raw fev6 and fev1
        // values.
        FEV6Text.setText(fev6_rate);
        FEV1Text.setText(fev1_rate);
        // The fevc extra fills both the header ratio and its list row.
        FEV1cFVCText.setText(fev1cfvcString);
        ctimeText.setText(ctime);
        fvctext.setText(fvcString);
        fev1Text.setText(fev1String);
        fev6text.setText(fev6String);
        fevctext.setText(fev1cfvcString);
        fef2575text.setText(fef257String);
        peftext.setText(pefString);
    }
    /**
     * Each argument is stored under a fixed key that onCreate reads back. The parameter order
     * differs from the key order, so callers must pass values in the declared positions, for
     * example fef2575 fifth and fevc ninth.
     */
    public static void startbankbean(Context context, String pef, String fev1, String fev6, String fvc, String fef2575,
                                     String fev6_rate, String fev1_rate, String ctime,String fevc,
                                     String resultId,String ctime1, String resultype) {
        Intent intent = new Intent(context, MirsmartBankDetailActivity.class);
        intent.putExtra("resultId", resultId);
        intent.putExtra("fev1", fev1);
        intent.putExtra("fev6", fev6);
        intent.putExtra("fvc", fvc);
        intent.putExtra("fef2575", fef2575);
        intent.putExtra("fev6_rate", fev6_rate);
        intent.putExtra("fev1_rate", fev1_rate);
        intent.putExtra("ctime", ctime);
        intent.putExtra("fevc", fevc);
        intent.putExtra("resultype", resultype);
        intent.putExtra("pef", pef);
        // Both ctime and ctime1 go under the key ctime, and the later put replaces the earlier
        // one, so the screen shows ctime1.
        intent.putExtra("ctime",ctime1);

        context.startActivity(intent);
    }


    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText("详情");

        // The back arrow closes only this detail screen.
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
