package com.eldenex.util;

import android.content.Context;

/**
 * Remembers the last public IP address the launcher saw (StatusBar compares it with the current one).
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "ip_cache";
    private static final String KEY_IP = "ip";

    /** The cached IP address, "" when none is cached yet. */
    public static String getIpFromCache(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_IP, "");
    }

    public static void saveIpToCache(Context context, String ip) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_IP, ip).apply();
    }
}
