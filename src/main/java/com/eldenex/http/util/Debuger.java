/*
 * Thin wrapper that writes a debug-level message to logcat under the given tag.
 */
package com.eldenex.http.util;

import android.util.Log;

public class Debuger {

    public static void printfLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
