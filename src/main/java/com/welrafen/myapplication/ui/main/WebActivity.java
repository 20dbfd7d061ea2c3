/*
 * Web page screen: callers start it through one of the start overloads with a URL, an optional
 * intercept substring and an optional title, all passed as intent extras. onCreate reads the
 * extras, loads the URL into the WebView and configures its settings, and a WebViewClient keeps
 * link navigation inside the view. Whenever the page loads a resource whose URL contains the
 * intercept text, the screen closes itself, so a caller can end the page once the web flow reaches
 * a known address.
 */
package com.welrafen.myapplication.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;

/**
 *      Web页
 * intercept 拦截地址，达到要求的地址时关闭该页面
 */
public class WebActivity extends BaseActivity {
    private WebView mWebView;
    private String url;
    private String mtitle;
    /**
     * Empty or null turns off the auto-close check in onLoadResource.
     */
    private String intercept = "";
    private Toolbar mToolbar;
    public static final String WEB_VIEW_KEY = "mir_webview_key";
    public static final String WEB_VIEW_INTERCEPT = "mir_webview_intercept";
    public static final String WEB_VIEW_TITLE = "mir_webview_title";
    private TextView title;

    /**
     * Leaves the title extra unset, so the toolbar keeps the default title set in initView.
     */
    public static void start(Context context, String webkey, String intercept) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WEB_VIEW_KEY, webkey);
        intent.putExtra(WEB_VIEW_INTERCEPT, intercept);
        context.startActivity(intent);
    }

    public static void start(Context context, String webkey, String intercept, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WEB_VIEW_KEY, webkey);
        intent.putExtra(WEB_VIEW_INTERCEPT, intercept);
        intent.putExtra(WEB_VIEW_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setToolbar();
        // initView sets the default title first; the title extra, when non-empty, replaces it just
        // below.
        initView();
        url = getIntent().getStringExtra(WEB_VIEW_KEY);
        intercept = getIntent().getStringExtra(WEB_VIEW_INTERCEPT);
        mtitle = getIntent().getStringExtra(WEB_VIEW_TITLE);
        title = findViewById(R.id.toolbar_title);
        if (!TextUtils.isEmpty(mtitle)) {
            title.setText(mtitle);
        }
        mWebView = findViewById(R.id.web_view);
        // A missing URL extra leaves the WebView blank instead of loading anything.
        if (url != null) {
            mWebView.loadUrl(url);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.requestFocus();
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView itself load each clicked link instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String urlcur) {
                // Returns early, without calling super, when no intercept text was given.
                if (TextUtils.isEmpty(intercept)) return;
                // Plain substring match against every resource URL, including images and scripts,
                // so e.g. intercept "pay/success" closes the page as soon as any loaded URL
                // contains that text.
                if (urlcur.contains(intercept)) {
                    getActivity().finish();
                }
                super.onLoadResource(view, urlcur);
            }
        });
    }


    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        title.setText("安和");
    }


}
