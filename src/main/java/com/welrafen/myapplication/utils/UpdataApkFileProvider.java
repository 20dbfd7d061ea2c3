package com.welrafen.myapplication.utils;

import android.support.v4.content.FileProvider;

/**
 * 安装更新APK用的FileProvider
 */
public class UpdataApkFileProvider extends FileProvider {
}
