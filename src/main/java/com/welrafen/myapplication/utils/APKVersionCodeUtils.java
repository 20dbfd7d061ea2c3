/*
 * Reads the app's own versionCode and versionName from PackageManager by looking up its own
 * package name. If that lookup throws NameNotFoundException, the stack trace is printed and 0 or
 * an empty string is returned instead.
 */
package com.welrafen.myapplication.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本号和版本名
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
