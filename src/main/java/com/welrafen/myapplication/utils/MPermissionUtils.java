/*
 * Checks a set of runtime permissions for an activity and either reports that all are held or asks
 * the system for just the missing ones.
 */
package com.welrafen.myapplication.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class MPermissionUtils {

    /**
     * 权限都已授予时回调onPermissionGranted；否则申请缺少的权限并回调onPermissionDenied
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // An empty permissions array leaves nothing missing, so onPermissionGranted runs at once.
        if (deniedPermissions.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            // The user's answer reaches the activity's onRequestPermissionsResult with this
            // requestCode, not the listener.
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[0]), requestCode);
            // Runs right after the request is sent, before the user answers, so it means "not all
            // held yet".
            listener.onPermissionDenied();
        }
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
