/*
 * Static launcher settings: mutable strings for paths and servers, plus getters that return
 * package lists and resource-backed names used to group apps. Each array getter builds a new array
 * on every call, so a caller can change its copy without affecting other callers.
 */
package com.eldenex.activity;

import android.content.Context;

import com.android.evpadv5.R;

/**
 * 桌面配置：下载目录、检测服务器、应用分类的包名与名称
 */
public class Configs {

    // 升级包下载目录（外部存储下）
    public static String DownloadDir = "evpad/download";

    // 升级广播的权限（签名级，只有本应用能发）
    public static final String PERMISSION_UPDATE = "com.android.evpadv5.permission.UPDATE";

    // 一键修复检测的服务器
    public static String dns1 = "dns1.vendor.example";

    // 当前打开的选择器对应的标签（app_favo、app_live、app_vod）
    public static String TAG_NOW = "";

    // 不显示的应用
    public static String[] getHiddenAppPkg() {
        // These are full package names, unlike the substring lists below, and this app's own
        // package is among them.
        return new String[]{"com.android.evpadv5", "com.android.documentsui", "com.android.quicksearchbox",
                "com.android.providers.downloads.ui"};
    }

    // 应用商店（包名包含）
    public static String[] getStoreAppPkg() {
        return new String[]{"store", "market"};
    }

    public static String[] getStoreAppName(Context context) {
        // The names come from the store_app_name string array, so they follow the device's current
        // resource locale.
        return context.getResources().getStringArray(R.array.store_app_name);
    }

    // 音乐（包名包含）
    public static String[] getMusicAppPkg() {
        return new String[]{"music", "ktv"};
    }

    public static String[] getMusicAppName(Context context) {
        return context.getResources().getStringArray(R.array.music_app_name);
    }

    // 不能加入常用应用的应用
    public static String[] getPlayAppPkg() {
        return new String[]{"com.android.vending", "com.google.android.play.games"};
    }
}
