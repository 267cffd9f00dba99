/*
 * Stores one value of any type in the private preferences file share_data, picking the typed
 * putter by the value's runtime class. Any other type is saved as its String.valueOf text, so a
 * null value is stored as the string "null".
 */
package com.eldenex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class sputill {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, unlike SpUtils, which
        // commits synchronously.
        editor.apply();
    }
}
