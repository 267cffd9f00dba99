package com.usagestats;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about installed apps.
 */
public class UseTimeDataManager {

    /** True when pkg is installed as a system app; false when it is not, or not installed. */
    public static boolean isSystemApp(Context context, String pkg) {
        // Any failure of the lookup, not only an unknown package, counts as not a system app.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
