/*
 * Fetches colors, drawables, strings and string arrays, and converts dp and sp to pixels, all
 * through the application Context from MirApplication, so callers need no Context. getEmptyView is
 * the exception: it builds a centred TextView with the Context it is given.
 */
package com.welrafen.myapplication.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.utils.YZcode.Utils;

/**
 * 资源和尺寸工具(使用Application的Context)
 */
public class UiUtils {

    private static Context getContext() {
        return MirApplication.getContext();
    }

    public static int dp2px(int dp) {
        return Utils.dp2px(getContext(), dp);
    }

    public static int sp2Px(float sp) {
        // Multiplies by scaledDensity, which follows the user's font-size setting, then adds 0.5
        // before truncating to round: 15 sp at scaledDensity 1.5 gives 22.5 + 0.5 = 23.
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getColor(int colorId) {
        // ContextCompat resolves colors and drawables the same way across API levels.
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public static String getString(int stringId) {
        return getContext().getResources().getString(stringId);
    }

    public static String[] getStringArray(int arrayId) {
        return getContext().getResources().getStringArray(arrayId);
    }

    /**
     * 列表为空时显示的提示
     */
    public static View getEmptyView(Context context, RecyclerView recyclerView, String text) {
        TextView emptyView = new TextView(context);
        emptyView.setText(text);
        emptyView.setGravity(Gravity.CENTER);
        // Fills both directions, so the hint text centres within the whole area it is placed in.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }
}
