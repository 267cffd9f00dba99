/*
 * Returns this app's own version code from the package manager, or 0 when the lookup throws.
 */
package com.eldenex.util;

import android.content.Context;

public class VersionUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
