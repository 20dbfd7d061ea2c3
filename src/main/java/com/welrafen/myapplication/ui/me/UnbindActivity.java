/*
 * Shows the bound ring's details and lets the user unbind it. onCreate wires the views and then
 * requests ring info. A successful reply is kept in bean, and setView copies it into the five text
 * views. The unbind button first asks for confirmation, and only the positive choice posts the
 * unbind request. On success the device token and MAC are cleared in the stored user info, which
 * is saved again; AppPreferences and the application's ring fields are updated, and the screen
 * closes.
 */
package com.welrafen.myapplication.ui.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.DeviceStateBean;
import com.welrafen.myapplication.http.HttpMethod;
import com.welrafen.myapplication.http.service.HttpService;
import com.welrafen.myapplication.preferences.AppPreferences;
import com.welrafen.myapplication.utils.DialogUtil;
import com.welrafen.myapplication.utils.ToastUtil;
import com.welrafen.myapplication.utils.UiUtils;

public class UnbindActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView title;
    private Button mButton;
    private DeviceStateBean bean;
    private TextView mac, sn, size, fir_version, hw_version;

    /**
     * Static launcher, so callers need only a Context. No extras are passed because the screen
     * fetches its own data.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, UnbindActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind);
        setToolbar();
        initView();

        // Runs after initView because setView writes into the text views that initView looks up.
        getDeviceDetails();


    }


    private void getDeviceDetails() {
        new HttpService(getActivity(), HttpMethod.GET)
                .addUrl("https://ring.example/api/Users/getRingInfo?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addResponseInfoClass(DeviceStateBean.class)
                .execute((success, code, message, response) -> {
            if (success && code == 0) {
                // Stored in a field for setView, which reads the bean.data fields directly.
                bean = (DeviceStateBean) response;
                setView();
            } else {
                // On failure the returned message is shown, and the detail fields keep their
                // layout text.
                ToastUtil.show(getContext(), message);
            }
        });
    }

    private void setView() {
        size.setText(bean.data.size);
        sn.setText(bean.data.sn);
        mac.setText(bean.data.mac);
        fir_version.setText(bean.data.fir_version);
        hw_version.setText(bean.data.hw_version);
    }


    private void initView() {
        mToolbar = findViewById(R.id.title_toolbar);
        title = findViewById(R.id.toolbar_title);
        title.setText("戒指信息");
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnbindActivity.this.finish();
            }
        });

        mac = findViewById(R.id.unbind_mac);
        sn = findViewById(R.id.unbind_sn);
        size = findViewById(R.id.unbind_size);
        fir_version = findViewById(R.id.unbind_fir_version);
        hw_version = findViewById(R.id.unbind_hw_version);


        mButton = findViewById(R.id.unbing_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbinding();
            }
        });
    }

    private void unbinding() {
        // The negative button's listener is empty, so cancelling sends no request and leaves the
        // ring bound.
        DialogUtil.showDialog(getContext(), "解除绑定", "是否要继续解绑？",
                UiUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindRing();
                    }
                }, UiUtils.getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, false);

    }

    private void unbindRing() {
        // Posts the token with type 2 to the binding endpoint.
        new HttpService(getActivity(), HttpMethod.POST)
                .addUrl("https://ring.example/api/Users/ringBinding?")
                .addParam("token", MirApplication.getInstance().getToken())
                .addParam("type", 2)
                .addResponseInfoClass(DeviceStateBean.class)
                .execute((success, code, message, response) -> {
            if (success && code == 0) {
                ToastUtil.show(getContext(), UiUtils.getString(R.string.setting_unbind_toast_success));

                // Local state is cleared only after the server replies with code 0, so a failed
                // request leaves the stored user info as it was. The two fields are set to null on
                // the live user object, and reSaveUserInfo then saves that object.
                MirApplication.getInstance().getUserInfo().data.device_token = null;
                MirApplication.getInstance().getUserInfo().data.device_mac = null;
                MirApplication.getInstance().reSaveUserInfo();
                AppPreferences.setUnbind();

                MirApplication.getInstance().bindRing = true;
                MirApplication.getInstance().RingMAC = null;

                // When the screen was opened from SettingActivity, finishing returns there, and
                // its onResume asks for ring info again.
                finish();
            } else {
                ToastUtil.show(getContext(), message);
            }
        });
    }
}
