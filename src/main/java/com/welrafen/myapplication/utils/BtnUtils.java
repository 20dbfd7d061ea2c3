/*
 * Throttles clicks with one shared timestamp: isFastClick returns true only when at least 1000 ms
 * have passed since the previous call, whichever button made it.
 */
package com.welrafen.myapplication.utils;

/**
 * 防止按钮重复点击
 */
public class BtnUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * @return true: 距上次点击已超过1秒，可以响应这次点击
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean flag = curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        // Updated even when the click is refused, so after one accepted tap, further taps 600 ms
        // apart are all refused: each is measured from the tap just before it.
        lastClickTime = curClickTime;
        return flag;
    }
}
