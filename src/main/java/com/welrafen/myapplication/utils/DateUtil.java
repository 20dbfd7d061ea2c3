package com.welrafen.myapplication.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * @return 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime_Today() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * @return 当前日期 yyyy-MM-dd
     */
    public static String getCurrentTime_TodayOne() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * @param time 时间戳(秒)
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String timedate(String time) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(Long.valueOf(time) * 1000L));
    }

    /**
     * @param time 时间戳(秒)
     * @return yyyy-MM-dd
     */
    public static String timesTwo(String time) {
        return format("yyyy-MM-dd", new Date(Long.valueOf(time) * 1000L));
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
