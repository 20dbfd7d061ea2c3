/*
 * Converts dp to pixels using the application Context from MirApplication, so callers need no
 * Context.
 */
package com.welrafen.myapplication.utils;

import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.utils.YZcode.Utils;

public class DimenUtils {

    public static int dp2px(float dp) {
        return Utils.dp2px(MirApplication.getContext(), dp);
    }
}
