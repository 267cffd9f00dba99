/*
 * Stores and reads string and boolean settings in the app's private preferences file named config.
 * Every put writes synchronously through commit. getString without a default returns an empty
 * string when the key is missing, so callers cannot tell a missing key from a stored empty value.
 */
package com.eldenex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit blocks until the write is on disk, so the value is saved before this returns; its
        // boolean result is ignored.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
