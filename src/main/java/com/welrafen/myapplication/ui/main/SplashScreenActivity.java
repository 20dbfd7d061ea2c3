/*
 * Splash screen that shows a three-second countdown and then opens the login screen, or opens it
 * at once when the countdown text is tapped. On Android 6.0 and above it first checks location,
 * storage and camera permissions and requests them if any is missing; the countdown starts only
 * after that check or the user's answer. Two parts run together: a CountDownTimer that rewrites
 * the text each second and a delayed Handler post that navigates after 3000 ms. The timeStatu
 * flag, cleared by a tap, stops the delayed post from opening a second login screen.
 */
package com.welrafen.myapplication.ui.main;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.ui.login.LoginActivity;
import com.welrafen.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *      初始界面(三秒钟时间/点击立即跳转 ）
 */
public class SplashScreenActivity extends Activity {
    private TextView time;
    private MyCountDownTimer countDownTimer;
    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult, so results for other
     * request codes are ignored.
     */
    private final int mRequestCode = 100;
    /**
     * True until the user taps to skip; the delayed navigation fires only while it is still true.
     */
    private boolean timeStatu = true;
    private Handler handler = new Handler();
    private List<String> mPermissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splashscreen);
        initView();
        // Created before the version branch because both paths end in startCountDown, which starts
        // this timer.
        countDownTimer = new MyCountDownTimer(3000, 1000);
        // 判断是否是Android6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        } else {
            startCountDown();
        }
    }

    private void initPermission() {
        // Cleared first so a repeated call does not keep names of permissions granted since the
        // last check.
        mPermissionList.clear();
        //所有的权限项
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        //逐个判断权限是否开启
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
                //添加还未授予的权限到mPermissionList中
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // With nothing missing no dialog appears and the countdown starts at once; otherwise
            // the countdown waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，开始倒计时
            startCountDown();
        }
    }

    /**
     * 校验蓝牙功能
     */
    private void bleCheck() {
        //检测设备蓝牙是否启用，没有就主动打开蓝牙功能
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A null adapter means the device has no Bluetooth; in that case and when it is disabled,
        // the system enable dialog is requested with request code 1.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent enableBleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBleIntent, 1);
        }
    }

    private void startCountDown() {
        countDownTimer.start();
        // Runs alongside the timer rather than in onFinish, so navigation is tied to the 3000 ms
        // delay, not to the timer's last tick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeStatu) {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3000);
    }

    private void initView() {
        time = findViewById(R.id.navigation_time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before navigating so the pending delayed post, when it runs, skips
                // opening the login screen again.
                timeStatu = false;
                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 动态权限申请结果需在主动 onRequestPermissionsResult 中进行处理
     * 用户选择结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            // One denied entry is enough to set the flag; later grants do not clear it.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                ToastUtil.show(this, "权限被阻止,可能会影响硬件的使用。");
                startCountDown();
            } else {
                //开始倒计时
                startCountDown();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            time.setText(getResources().getString(R.string.splashscreen_time_intent));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left shows 2 followed by the string resource.
            time.setText(millisUntilFinished / 1000 + getResources().getString(R.string.splashscreen_time));
        }
    }
}
