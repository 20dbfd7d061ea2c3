/*
 * Hosts a WebView that loads a URL given by the caller and closes the activity when the page
 * reaches a given intercept URL. Both start overloads put the URL and the intercept URL into the
 * intent, and one of them also adds a toolbar title. onCreate reads these extras. initView then
 * looks up the views, and only after that does initWebView configure and load the page, so this
 * order is required. When no title is given, the toolbar shows the app name.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.utils.LogUtil;

public class MeWebViewActivity extends BaseActivity {

    /**
     * Extra keys. They are public, so other code can build the intent itself.
     */
    public static final String WEB_VIEW_KEY = "mir_mewebview_key";
    public static final String WEB_VIEW_INTERCEPT = "mir_mewebview_intercept";
    public static final String WEB_VIEW_TITLE = "mir_mewebview_title";
    private WebView mWebView;
    private Toolbar mToolbar;
    private TextView title;
    private String uri;
    private String intercept;
    private String mtitle;

    /**
     * Without a title, initView falls back to the app name.
     */
    public static void start(final Context context, final String uri, final String intercept){
        Intent intent = new Intent(context, MeWebViewActivity.class);
        intent.putExtra(WEB_VIEW_KEY, uri);
        intent.putExtra(WEB_VIEW_INTERCEPT, intercept);
        context.startActivity(intent);
    }

    public static void start(final Context context, final String uri, final String intercept, final String title){
        Intent intent = new Intent(context, MeWebViewActivity.class);
        intent.putExtra(WEB_VIEW_KEY, uri);
        intent.putExtra(WEB_VIEW_INTERCEPT, intercept);
        intent.putExtra(WEB_VIEW_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_web_view);
        uri = getIntent().getStringExtra(WEB_VIEW_KEY);
        intercept = getIntent().getStringExtra(WEB_VIEW_INTERCEPT);
        mtitle = getIntent().getStringExtra(WEB_VIEW_TITLE);

        setToolbar();

        initView();

        initWebView();

        LogUtil.e("mewebActivity", uri);
    }

    private void initWebView() {
        // Turns on JavaScript and pinch zoom with built-in controls. Wide viewport and overview
        // mode scale pages to fit the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("mewebActivity", url);
                // This is an exact string match, so a URL ending in ?x=1 does not match the same
                // URL without it. Returning false still lets the WebView load the URL while the
                // activity finishes.
                if (!TextUtils.isEmpty(intercept) && url.equals(intercept)){
                    getActivity().finish();
                    return false;
                }
                return false;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // This runs for every resource request, including images and scripts, so a
                // matching sub-resource URL also closes the screen. Returning the super result
                // leaves the request to the normal network load.
                LogUtil.e("mewebActivity", request.getUrl().toString());
                if (!TextUtils.isEmpty(intercept) && request.getUrl().toString().equals(intercept)){
                    getActivity().finish();
                }
                return super.shouldInterceptRequest(view, request);
            }

            // Returns false without any intercept check. The platform calls this overload on newer
            // API levels, and this override does not pass through to the String form above.
            // Closing then depends on shouldInterceptRequest.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });


        // With no URL the WebView stays blank.
        if (uri != null){
            mWebView.loadUrl(uri);
        }
    }

    private void initView() {
        title = findViewById(R.id.toolbar_title);
        mToolbar = findViewById(R.id.title_toolbar);

        // TextUtils.isEmpty treats both null and an empty title as missing.
        if (!TextUtils.isEmpty(mtitle)){
            title.setText(mtitle);
        }else {
            title.setText(getResources().getString(R.string.app_name));
        }

        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The WebView is looked up here, before initWebView uses it.
        mWebView = findViewById(R.id.me_webview);
    }
}
