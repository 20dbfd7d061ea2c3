/*
 * Settings screen that sends each row tap to another screen or action: password and phone changes,
 * the about and common pages, cache clearing, sign-out and ring unbinding. onCreate inflates the
 * layout, wires listeners and shows the current cache size. onResume asks the server for ring info
 * each time the screen becomes visible, and the reply sets ringBound. The unbind row reads
 * ringBound to choose between opening UnbindActivity and showing a toast. Sign-out removes stored
 * device prefs and clears the application's saved device type, user, token and ring data, then
 * restarts at login in a fresh task.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.DeviceStateBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.ui.login.LoginActivity;
import com.welrafen.myapplication.utils.DataCleanManager;
import com.welrafen.myapplication.utils.LogUtil;
import com.welrafen.myapplication.utils.ToastUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView title, cacheNumber;

    private LinearLayout password, phone, clean, common, about, unbind;
    private Button signOut;
    private Intent intent;

    /**
     * True only when the latest ring-info reply succeeded with code 0 and a non-null data payload.
     * It keeps its previous value (false at first) until a reply arrives, so a tap on unbind right
     * after the screen opens sees the old value.
     */
    private boolean ringBound = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbar();
        initView();
        // The cache-size lookup may throw. The exception is only printed, so the screen still
        // opens and the label keeps its layout text.
        try {
            cacheNumber.setText(DataCleanManager.getTotalCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Querying here rather than in onCreate refreshes ringBound after the user returns from
        // UnbindActivity, so an unbind done there is seen when this screen shows again.
        super.onResume();

        getDeviceDetails();
    }


    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.me_item_setting_text));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });

        signOut = findViewById(R.id.setting_sign_out);
        signOut.setOnClickListener(this);

        password = findViewById(R.id.setting_change_password);
        phone = findViewById(R.id.setting_change_phone);
        common = findViewById(R.id.setting_common);
        about = findViewById(R.id.setting_about_us);

        password.setOnClickListener(this);
        phone.setOnClickListener(this);
        common.setOnClickListener(this);
        about.setOnClickListener(this);

        cacheNumber = findViewById(R.id.setting_cache_number);
        clean = findViewById(R.id.setting_clean_cache);
        clean.setOnClickListener(this);

        unbind = findViewById(R.id.setting_unbind);
        unbind.setOnClickListener(this);
    }

    private void getDeviceDetails() {
        new HttpService(getActivity(), HttpMethod.GET)
                .addUrl("https://ring.example/api/Users/getRingInfo?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addResponseInfoClass(DeviceStateBean.class)
                .execute((success, code, message, response) -> {
            // Both transport success and a server code of 0 are needed. Any other outcome,
            // including a non-zero code, marks the ring as unbound.
            if (success && code == 0) {
                LogUtil.e("getDeviceDetails", "sss" + response.toString());
                DeviceStateBean bean = (DeviceStateBean) response;
                ringBound = bean.data != null;
            } else {
                ringBound = false;
                LogUtil.e("getDeviceDetails", "" + response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_about_us:
                // The about and common rows both open AboutUsActivity and differ only in the int
                // argument: 3 here and 6 for the common row.
                AboutUsActivity.start(getContext(), 3);
                break;
            case R.id.setting_change_password:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_change_phone:
                intent = new Intent(this, ChangePhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_clean_cache:
                // Clears first and then reads the size again, so the label shows what remains
                // after clearing.
                DataCleanManager.clearAllCache(getContext());
                try {
                    cacheNumber.setText(DataCleanManager.getTotalCacheSize(getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_common:
                AboutUsActivity.start(getContext(), 6);
                break;
            case R.id.setting_sign_out:

                // commit() writes synchronously, so the two keys are removed before the login
                // screen starts.
                SharedPreferences.Editor e = getSharedPreferences("deviceInfo", MODE_PRIVATE).edit();
                e.remove("smartname");
                e.remove("bankname");
                e.commit();

                MirApplication.getInstance().saveselctDeviceType(null);
                MirApplication.getInstance().saveOrUpdateUserData(null);
                MirApplication.getInstance().saveOrUpdateToken(null);
                MirApplication.getInstance().saveOrUpdateRingData(null);
                intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
                // pressing back on the login screen cannot return to the signed-out user's
                // screens. finish() then ends this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.setting_unbind:
                // Depends on the ringBound value set by the request sent from the latest onResume.
                if (ringBound) {
                    UnbindActivity.start(getContext());
                } else {
                    ToastUtil.show(getContext(), "您未绑定指环");
                }
                break;
        }

    }
}
