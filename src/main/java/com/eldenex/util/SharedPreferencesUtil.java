/*
 * Stores one string under a fixed key in a private preferences file. Reads default to "", and
 * writes use apply, which saves asynchronously without blocking the caller.
 */
package com.eldenex.util;

import android.content.Context;

/**
 * 缓存上次取到的公网 IP，一键修复页面把它和当前 IP 一起显示
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "ip_cache";
    private static final String KEY_IP = "ip";

    public static String getIpFromCache(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_IP, "");
    }

    public static void saveIpToCache(Context context, String ip) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_IP, ip).apply();
    }
}
