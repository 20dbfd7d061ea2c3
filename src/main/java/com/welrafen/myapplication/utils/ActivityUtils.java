/*
 * Keeps one process-wide list of open activities so the app can finish them all at once.
 * Activities are added and removed through the singleton, and exitSystem finishes each one still
 * listed, then empties the list.
 */
package com.welrafen.myapplication.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面(BaseActivity)，用于退出程序
 */
public class ActivityUtils {

    private static ActivityUtils instance;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面，退出程序
     */
    public void exitSystem() {
        // Walking a copy keeps the loop apart from any addActivity or removeActivity call made on
        // the live list while the activities finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
