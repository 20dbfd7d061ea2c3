package com.welrafen.myapplication.utils;

import com.welrafen.myapplication.base.MirApplication;

public class DimenUtils {

    public static int dp2px(float dp) {
        float density = MirApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
