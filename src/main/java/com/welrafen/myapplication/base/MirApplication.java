/*
 * Process-wide holder for the logged-in user, token and ring MAC. onCreate reloads them from
 * AppPreferences. Each save method updates the in-memory value and writes it back, with null
 * removing the stored entry. bindRing lives only in memory and starts false on every launch.
 */
package com.welrafen.myapplication.base;

import android.app.Application;
import android.content.Context;

import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.preferences.AppPreferences;
import com.welrafen.myapplication.utils.JsonUtil;

/**
 * 全局Application: 保存登录用户、token和指环信息，用户和token通过AppPreferences在重启后恢复
 */
public class MirApplication extends Application {

    private static MirApplication instance;

    /**
     * Set by BaseActivity.onResume; HttpService delays requests sent within a second of it.
     */
    public static long resumeTime;

    public String RingMAC;
    public boolean bindRing;

    private UserBean userInfo;
    private String token;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the AppPreferences calls below, because AppPreferences reaches its
        // SharedPreferences through getContext.
        instance = this;
        userInfo = JsonUtil.fromJson(AppPreferences.getNewUserInfo(), UserBean.class);
        token = AppPreferences.getToken();
        RingMAC = AppPreferences.getRingMac();
    }

    public static MirApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    /**
     * @return 当前登录用户，未登录时为null
     */
    public UserBean getUserInfo() {
        return userInfo;
    }

    // null清除(退出登录)
    public void saveOrUpdateUserData(UserBean userBean) {
        userInfo = userBean;
        // Assigning the field first matters, because reSaveUserInfo serializes the field, not the
        // argument.
        reSaveUserInfo();
    }

    /**
     * 用户信息被修改后重新保存
     */
    public void reSaveUserInfo() {
        // Null is passed straight to AppPreferences, which removes the entry, so the next launch
        // restores no user.
        AppPreferences.setNewUserInfo(userInfo == null ? null : JsonUtil.toJson(userInfo));
    }

    public void saveOrUpdateToken(String token) {
        this.token = token;
        reSaveToken();
    }

    public void reSaveToken() {
        AppPreferences.setToken(token);
    }

    // 保存指环MAC，null清除
    public void saveOrUpdateRingData(String mac) {
        RingMAC = mac;
        AppPreferences.setRingMac(mac);
    }

    // 保存选择的设备类型，null清除
    public void saveselctDeviceType(String deviceType) {
        AppPreferences.setDeviceType(deviceType);
    }
}
