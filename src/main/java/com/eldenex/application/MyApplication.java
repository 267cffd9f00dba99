/*
 * Process-wide setup when the app starts: the database, the downloader and the ad library are
 * initialised before any activity runs. A few public static fields hold state shared across
 * screens, and that state is lost when the process dies.
 */
package com.eldenex.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.android.hxl.adlibray.AdManager;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.http.model.AppnewestModel;
import com.eldenex.util.MACUtils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 桌面的Application：数据库、下载、广告的初始化
 */
public class MyApplication extends Application {

    // 服务器返回的最新版本
    public static AppnewestModel mAppNewes;
    // 上一次和本次的外网IP（一键修复显示）
    public static String IpCache = "";
    public static String IpCurrent = "";
    // 遥控器输入6868后打开网络功能
    public static boolean hasPress6868 = false;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoUtils.init(this);
        FileDownloader.setup(this);
        // The flag passed to AdManager is true exactly when the installed build has the
        // FLAG_DEBUGGABLE bit set.
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AdManager.init(this, isDebug, MACUtils.getMac(), InterfaceConfig.AD_HTTP, InterfaceConfig.AD_HOST,
                InterfaceConfig.AD_LIST, "launcher", Build.MODEL);
    }
}
