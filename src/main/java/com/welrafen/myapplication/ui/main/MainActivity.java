/*
 * Hosts the two bottom tabs of the app and runs some start-up checks. A RadioGroup selection
 * drives changeFragmentById, which adds each tab's fragment once under a tag made from the button
 * id and then switches between tabs with hide/show, so the instances are kept across tab changes.
 * On creation it also asks the server for the latest version and may open an update dialog. Each
 * resume recomputes a timing dot from the current hour, and the back key needs a second press
 * within five seconds to exit.
 */
package com.welrafen.myapplication.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UpdataBean;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.ui.fragment.GaugingFragment;
import com.welrafen.myapplication.ui.fragment.MeFragment;
import com.welrafen.myapplication.utils.APKVersionCodeUtils;
import com.welrafen.myapplication.utils.ActivityUtils;
import com.welrafen.myapplication.utils.DateUtil;
import com.welrafen.myapplication.utils.LogUtil;
import com.welrafen.myapplication.widget.AppUpdateDialog;

public class MainActivity extends BaseActivity {


    //返回键退出程序
    private long exitTime = 0;
    // fragment相关
    private FragmentManager manager;
    /**
     * -1 means no fragment is shown yet, so the first call only adds a fragment and skips the hide
     * step.
     */
    private int currentFragmentID = -1;

    private RadioGroup mRadioGroup;
    private RadioButton gaugingbutton, mebutton;

    private TextView userpoint;
    private TextView timingDot;

    private UserBean userBean;
    private AppUpdateDialog mAppUpdateDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // The manager must be set before changeFragmentById. The default tab is shown by this
        // explicit call because initView checks its button before the listener exists, so no
        // change event fires.
        manager = getSupportFragmentManager();
        changeFragmentById(R.id.main_gauging);
        updata();


    }

    /**
     * Fragments are looked up by the button id turned into a string, so repeated taps on a tab
     * reuse the same instance.
     */
    private void changeFragmentById(int frangmentid) {
        Fragment targetFragment = null;

        // 检查是否已经添加
        targetFragment = manager.findFragmentByTag(String.valueOf(frangmentid));

        // 如果没添加，就新建实例并且添加
        if (targetFragment == null) {

            FragmentTransaction transaction = manager.beginTransaction();
            switch (frangmentid) {

                case R.id.main_gauging:
                    transaction.add(R.id.main_view_pager, GaugingFragment.newInstance(), String.valueOf(frangmentid));
                    break;

                case R.id.main_me:
                    // The user-dot request runs only when the me tab is first created, not on
                    // later returns to it.
                    getMesData();
                    transaction.add(R.id.main_view_pager, MeFragment.newInstance(), String.valueOf(frangmentid));
                    break;
            }
            // An id that matches neither case commits an empty transaction.
            transaction.commit();
        }

        // 隐藏当前的实例，显示目标实例
        if (currentFragmentID != -1) {
            Fragment sourceFragment = manager.findFragmentByTag(String.valueOf(currentFragmentID));
            // 使用hide/show而不是replace
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(sourceFragment);
            // targetFragment is still null when it was just added above; that new fragment is
            // already visible, so only the old one needs hiding.
            if (targetFragment != null) transaction.show(targetFragment);
            // Allowing state loss lets the switch go through even after the activity state has
            // been saved.
            transaction.commitAllowingStateLoss();
        }

        // 更新整个类的当前frangmentid记录
        currentFragmentID = frangmentid;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot is rechecked on every resume, so it follows the hour when the user comes back.
        setTiming();
    }

    private void setTiming() {
        String currentTimeToday = DateUtil.getCurrentTime_Today();
        LogUtil.e("sssssss", currentTimeToday.substring(11, 13));
        int timingType;
        // Characters 11–12 of the time string are read as a two-digit hour, so the string must be
        // at least 13 characters long or substring throws. For example "14" maps to 5 and shows
        // the dot, while "11" falls to the default -1 and hides it.
        switch (currentTimeToday.substring(11, 13)) {
            case "08":
                timingType = 0;
                break;
            case "09":
                timingType = 1;
                break;
            case "10":
                timingType = 2;
                break;
            case "12":
                timingType = 3;
                break;
            case "13":
                timingType = 4;
                break;
            case "14":
                timingType = 5;
                break;
            case "15":
                timingType = 6;
                break;
            case "18":
                timingType = 7;
                break;
            case "19":
                timingType = 8;
                break;
            case "21":
                timingType = 9;
                break;
            case "22":
                timingType = 10;
                break;
            case "23":
                timingType = 11;
                break;
            case "00":
                timingType = 12;
                break;
            default:
                timingType = -1;
                break;
        }
        // Only -1 versus a listed slot matters here; slots 0–12 all lead to the same visible
        // state.
        switch (timingType) {
            case -1:
                timingDot.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                timingDot.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        timingDot = findViewById(R.id.main_timing_dot);
        mRadioGroup = findViewById(R.id.main_fragment_radio);
        gaugingbutton = findViewById(R.id.main_gauging);
        mebutton = findViewById(R.id.main_me);
        userpoint = findViewById(R.id.main_user_dot);

        gaugingbutton.setChecked(true);
        // Tab switching is driven entirely by the checked-id callback, and that id is also the
        // fragment tag.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> changeFragmentById(checkedId));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the hint. Example: a press
            // 3000 ms after the hint gives 3000, which is not over 5000, so the app exits. A press
            // 6000 ms later shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 5000) { // 如果两次按下的时间间隔大于5000毫秒，则不退出
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis(); // 更新 exitTime
            } else {
                ActivityUtils.getInstance().exitSystem(); // 否则退出程序
            }
            // Returning true consumes the back key, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void updata() {

        new HttpService(this, HttpMethod.GET)
                .addUrl("https://api.example/api/Users/getVersion?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("type", 1)
                .addResponseInfoClass(UpdataBean.class)
                .execute((isSuccess, code, message, data) -> {
                    // Only a successful call with code 0 is acted on; any other outcome is
                    // ignored.
                    if (isSuccess && code == 0) {
                        LogUtil.e("myToken:",MirApplication.getInstance().getToken());
                        UpdataBean updataBean = (UpdataBean) data;
                        if (updataBean != null) {
                            //服务器上版本号
                            if (!TextUtils.isEmpty(updataBean.data.android)) {
                                //当前版本号
                                int appcodeNow = APKVersionCodeUtils.getVersionCode(getContext());
                                // The server version is a numeric string compared with the
                                // installed version code. For example, installed 3 and server "5"
                                // opens the dialog, while an equal or lower value does nothing. A
                                // non-numeric value throws NumberFormatException here.
                                int serverCode = Integer.valueOf(updataBean.data.android);
                                if (appcodeNow < serverCode) {
                                    promptDialog(updataBean);
                                }

                            }
                        }
                    }
                });
    }


    private void promptDialog(UpdataBean updataBean) {

        // Without a download path there is nothing to offer, so no dialog is created.
        if (updataBean.data.filepath.isEmpty()) {
            return;
        }

        // The dialog receives the download path, a fixed note text, the server version string and
        // a true flag.
        mAppUpdateDialog = AppUpdateDialog.newInstance(updataBean.data.filepath, "1.修复了bug", updataBean.data.android, true);


        mAppUpdateDialog.show(getSupportFragmentManager());


    }

    private void getMesData() {

        new HttpService(getContext(), HttpMethod.GET)
                .addUrl("https://api.example/api/Center/redPointHint?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addResponseInfoClass(UserBean.class)
                .execute((isSuccess, code, message, data) -> {
                    if (isSuccess && code == 0) {
                        userBean = (UserBean) data;
                        // msg is parsed as an integer; a positive count shows the dot on the me
                        // tab, and zero or less hides it.
                        if (Integer.valueOf(userBean.data.msg) > 0) {
                            userpoint.setVisibility(View.VISIBLE);
                        } else {
                            userpoint.setVisibility(View.GONE);
                        }

                    }
                });
    }
}
