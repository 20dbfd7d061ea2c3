/*
 * Static access to one private SharedPreferences file that holds the user JSON, token, ring MAC
 * and device type. Each getter returns null when its key is absent, and each setter removes the
 * key when given null.
 */
package com.welrafen.myapplication.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrafen.myapplication.base.MirApplication;

/**
 * SharedPreferences保存的登录信息
 */
public class AppPreferences {

    private static final String NAME = "app_preferences";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_RING_MAC = "ring_mac";
    private static final String KEY_DEVICE_TYPE = "device_type";

    /**
     * Opens the file through MirApplication's context, so calls fail before
     * MirApplication.onCreate has set its instance.
     */
    private static SharedPreferences getPreferences() {
        return MirApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // null删除该项
    private static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * @return 保存的用户信息(UserBean的json)，未登录时为null
     */
    public static String getNewUserInfo() {
        return getPreferences().getString(KEY_USER_INFO, null);
    }

    public static void setNewUserInfo(String userInfoJson) {
        putString(KEY_USER_INFO, userInfoJson);
    }

    public static String getToken() {
        return getPreferences().getString(KEY_TOKEN, null);
    }

    public static void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public static String getRingMac() {
        return getPreferences().getString(KEY_RING_MAC, null);
    }

    public static void setRingMac(String mac) {
        putString(KEY_RING_MAC, mac);
    }

    public static void setDeviceType(String deviceType) {
        putString(KEY_DEVICE_TYPE, deviceType);
    }

    /**
     * 解绑指环后清除保存的指环
     */
    public static void setUnbind() {
        // Same effect as setRingMac(null); MirApplication's in-memory RingMAC is left as it is.
        putString(KEY_RING_MAC, null);
    }
}
