/*
 * Measures and empties the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. Sizes are summed recursively over every file and formatted with a
 * unit. Clearing deletes everything inside each directory but keeps the directories.
 */
package com.welrafen.myapplication.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小和清除缓存(内部缓存 + 外部缓存)
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // A null directory, as getExternalCacheDir can return, counts as 0 bytes.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    // 删除文件夹里的内容，文件夹本身保留
    private static void deleteDir(File dir) {
        // A null directory is skipped; listFiles gives null for a plain file, so the recursion
        // stops at files.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Contents go first, so child.delete() then meets an empty directory, which it can
                // remove.
                deleteDir(child);
                child.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles returns null for a plain file, so its own length is the size; a directory
            // adds up its children.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    // 例: 0 -> "0.0Byte", 12595 -> "12.3KB"
    private static String getFormatSize(double size) {
        if (size < 1024) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = -1;
        // Divides at least once, so anything from 1024 bytes shows in KB or above: 1048576 becomes
        // 1024, then 1.0 with i = 1, giving "1.0MB". Past 1024 TB the loop stops at TB and the
        // number just grows.
        do {
            size /= 1024;
            i++;
        } while (size >= 1024 && i < units.length - 1);
        return String.format(Locale.US, "%.1f", size) + units[i];
    }
}
