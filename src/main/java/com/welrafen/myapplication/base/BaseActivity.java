/*
 * Base for the app's activities: each one registers itself with ActivityUtils when created,
 * unregisters when destroyed, and stamps MirApplication.resumeTime on every resume. Subclasses
 * call setToolbar after setContentView to make the status bar translucent and size a placeholder
 * view to its height. They call whiteStatus to switch to an opaque white bar with dark icons
 * instead.
 */
package com.welrafen.myapplication.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.utils.ActivityUtils;

/**
 * 所有界面的基类
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered right after super.onCreate, so each live activity stays tracked until
        // onDestroy removes it.
        ActivityUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MirApplication.resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Both getters return the activity itself, matching the names that fragments use.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * 沉浸式状态栏: 状态栏透明，顶部占位toolbar_top(RelativeLayout中的LinearLayout)设为状态栏高度
     */
    protected void setToolbar() {
        // Runs only on API 19 and up; on older versions the status bar and the placeholder are
        // left as they are.
        if (Build.VERSION.SDK_INT > 18) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the system dimension is missing; the height then stays
            // 0 and the placeholder collapses.
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // Must run after setContentView; layouts without toolbar_top are skipped by the null
            // check.
            LinearLayout toolbarTop = findViewById(R.id.toolbar_top);
            if (toolbarTop != null) {
                toolbarTop.setLayoutParams(new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), statusBarHeight));
            }
        }
    }

    /**
     * 白色状态栏，深色状态栏文字(6.0及以上)
     */
    protected void whiteStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clearing the translucent flag undoes setToolbar, and the status bar colour only
            // takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.WHITE);
            // Replaces all other system UI visibility flags with the light-status-bar flag alone,
            // which gives dark status bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
