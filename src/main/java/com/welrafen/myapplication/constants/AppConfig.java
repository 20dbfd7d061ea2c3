/*
 * Holds cache settings: a one-day expiry in seconds (86400), a 100 MB size limit (100 * 1024 *
 * 1024 bytes), and cache, file and image paths built under the external storage root.
 */
package com.welrafen.myapplication.constants;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    public static final int CACHE_DATE = 86400; // 缓存失效时间24小时（一天）

    public static final int CACHE_SIZE = 100 * 1024 * 1024; // 缓存大小100M

    public static final String CACHE_DIR_NAME = "cache"; // 缓存文件夹名称

    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory() + File.separator;

    public static final String CACHE_PATH = SDCARD_PATH.concat(CACHE_DIR_NAME.concat(File.separator));

    public static final String CACHE_FILE_PATH = CACHE_PATH.concat("file");

    public static final String CACHE_IMAGE_PATH = CACHE_PATH.concat("image");

}
