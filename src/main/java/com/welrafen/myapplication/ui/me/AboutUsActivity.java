/*
 * Screen with two modes chosen by the integer type extra: type 3 shows the platform introduction
 * and app version, any other value shows the common-questions view with a customer-service call
 * button. onCreate reads the type, binds the views, then fetches content using the type as the
 * category; the response kept in aboutBean supplies both the web page URL and the service phone
 * number. Tapping the list row opens the first entry's URL in WebActivity and the button opens the
 * dialer with the fetched number; both depend on that response having arrived.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.AboutBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.ui.main.WebActivity;
import com.welrafen.myapplication.utils.APKVersionCodeUtils;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;

/**
 * 关于我们 /常见问题
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView title;
    private LinearLayout mContent;
    private WebView webView;
    private TextView tvVersion;
    private TextView mCommonProblemTv;
    private LinearLayout mLineIntroduce;
    private LinearLayout mLineCommonProblem;
    private Button btn;
    /**
     * Intent extra key for the mode; a missing extra defaults to 0, which selects the
     * common-questions mode.
     */
    private static final String ABOUT_US_TYPE = "about_us_type";
    private int type;
    /**
     * Null until the request succeeds; the click handlers check it to tell whether network data is
     * available.
     */
    private AboutBean aboutBean;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra(ABOUT_US_TYPE, type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolbar();
        type = getIntent().getIntExtra(ABOUT_US_TYPE, 0);
        // Must come before getStatus, because the response callback writes to webView, which
        // initView looks up.
        initView();

        getStatus();

        // Type 3 hides the call button and shows the introduction; other types hide the embedded
        // WebView, so the page loaded into it is visible only in type 3.
        if (type == 3) {
            mCommonProblemTv.setText("安和慢阻肺管理平台");
            btn.setClickable(false);
            btn.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mLineIntroduce.setVisibility(View.VISIBLE);
        } else {
            mCommonProblemTv.setText("常见问题");
            btn.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mLineIntroduce.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
        }
    }

    private void getStatus() {
        new HttpService(AboutUsActivity.this, HttpMethod.GET)
                .addUrl("https://service.example/api/Center/commponProblem?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("category", type)
                .addResponseInfoClass(AboutBean.class)
                .execute((success, code, msg, obj) -> {
                    if (success && code == 0) {
                        aboutBean = (AboutBean) obj;
                        // Uses only the first entry of the returned list; the row click handler
                        // reuses the same entry.
                        webView.loadUrl(aboutBean.data.list.get(0).url);
                    } else {
                        ToastUtil.show(getContext(), msg);
                    }
                });
    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);
        mLineCommonProblem = findViewById(R.id.lin_common_problem);
        mCommonProblemTv = findViewById(R.id.commonProblemTv);
        mContent = findViewById(R.id.common);
        mLineIntroduce = findViewById(R.id.lin_soft_introduce);
        tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("For Android V " + APKVersionCodeUtils.getVerName(getContext()));
        mLineCommonProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until data has arrived and its first entry carries a non-empty URL.
                if (aboutBean != null && !TextUtils.isEmpty(aboutBean.data.list.get(0).url)) {
                    if (type == 3) {
                        // Passes null as the intercept, so WebActivity never closes itself
                        // automatically.
                        WebActivity.start(getContext(), aboutBean.data.list.get(0).url, null, "安和慢阻肺管理平台");
                    } else {
                        WebActivity.start(getContext(), aboutBean.data.list.get(0).url, null, "常见问题");
                    }

                }
            }
        });
        if (type == 3) {
            title.setText(UiUtils.getString(R.string.about_us_top_title));
        } else {
            title.setText(UiUtils.getString(R.string.common_title));
        }
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn = findViewById(R.id.about_us_tell);
        btn.setOnClickListener(this);
        webView = findViewById(R.id.about_us_web);
    }

    @Override
    public void onClick(View v) {
        if (aboutBean != null) {
            // The phone number comes only from the server response, so without it a toast says the
            // number cannot be obtained offline.
            callPhone(aboutBean.data.tel);
        } else {
            ToastUtil.show(getContext(), "未联网，无法获得客服电话号码");
        }
    }

    /**
     * 拨打电话
     */
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still presses
        // call, so no call permission is needed here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is appended unchanged after the tel: scheme.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
