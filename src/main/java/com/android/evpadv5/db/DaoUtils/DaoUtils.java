/*
 * Hands out one lazily created manager per table (AppInfo, AppCache, IotMessage), all built on a
 * single stored application context. Each getter first stores the application context of its
 * argument if none is stored yet. It then creates its manager on the first call and returns that
 * same instance afterwards. Once a context is stored, later context arguments are ignored.
 */
package com.android.evpadv5.db.DaoUtils;

import android.content.Context;

public class DaoUtils {

    private static AppInfoManager appInfoManager;
    private static AppCacheManager appCacheManager;
    private static IotMessageManager iotMessageManager;
    public static Context context;

    public DaoUtils() {

    }

    public static void init(Context mContext){
        // Keeping the application context instead of the argument means an Activity passed in is
        // not held by this static field.
        context = mContext.getApplicationContext();
    }


    public static AppInfoManager getAppInfoInstance(Context context) {
        if (DaoUtils.context == null) {
            init(context);
        }
        if (appInfoManager == null) {
            appInfoManager = new AppInfoManager(DaoUtils.context);
        }
        return appInfoManager;
    }

    public static AppCacheManager getAppCacheInstance(Context context){
        if (DaoUtils.context == null) {
            init(context);
        }
        if (appCacheManager ==null){
            appCacheManager = new AppCacheManager(DaoUtils.context);
        }
        return appCacheManager;


    }

    public static IotMessageManager getIotMessageInstance(Context context){
        if (DaoUtils.context == null) {
            init(context);
        }
        if (iotMessageManager ==null){
            iotMessageManager = new IotMessageManager(DaoUtils.context);
        }
        return iotMessageManager;
    }
}
