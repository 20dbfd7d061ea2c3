/*
 * Layout-free activity that decides where a tap on the update notification lands, then closes.
 */
package com.welrafen.myapplication.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrafen.myapplication.ui.main.MainActivity;

/**
 * 点击DFU升级通知时打开: 应用未运行则启动主界面，否则回到之前的界面
 */
public class DfuNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isTaskRoot is true when no other activity of the task lies beneath this one, so only
        // then is MainActivity started, with this intent's extras copied over; finish runs in both
        // cases.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }
}
