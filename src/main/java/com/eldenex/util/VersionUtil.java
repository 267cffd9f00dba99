package com.eldenex.util;

import android.content.Context;

/**
 * The installed version of this app.
 */
public class VersionUtil {

    /** The versionCode of the context's package, 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
