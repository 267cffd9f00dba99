/*
 * Builds lists of launchable apps for a launcher-style screen. Each list method asks the package
 * manager for MAIN/LAUNCHER activities, sorts them by display label and filters them against
 * package and name lists from Configs, ChannelConfig constants and tag records in the app-info
 * database. It then copies each kept entry's package details into a model object. getAppByFavo
 * also keeps the database in step: it deletes "app_favo" records that no longer match a launcher
 * entry and rewrites the positions of the rest, while getAppByTv and getAppByVideo order their
 * results with AppPos. The remaining helpers uninstall or start a package, check whether a package
 * is installed, and test whether an activity class is on top; all methods are static and no state
 * is held between calls.
 */
package com.eldenex.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.android.evpadv5.db.DaoUtils.AppInfoManager;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.activity.Configs;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.model.AppInfo;
import com.eldenex.model.Model_App;
import com.eldenex.model.Model_MainApp;
import com.eldenex.model.Model_StartUpApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lint's newer-API warnings are suppressed for every method in this class, so calls above the
 * minimum SDK level are not flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class AppUtil {

    /**
     * Uninstalls without a confirmation screen by reaching the hidden deletePackage method of the
     * PackageManager implementation through reflection. The caller gets no result: when the method
     * is not found nothing happens, and any exception, including a permission refusal wrapped in
     * InvocationTargetException, is printed and swallowed.
     */
    public static void uninstall(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // getDeclaredMethods lists only methods declared on the runtime implementation class,
            // not those it inherits; a null manager leaves methods null and the call does nothing.
            Method[] methods = pm != null ? pm.getClass().getDeclaredMethods() : null;
            Method uninstallMethod = null;
            if (methods != null && methods.length > 0) {
                for (Method method : methods) {
                    // Matching is by name only, so the first method named deletePackage in
                    // declaration order is taken; it must accept (String, null, int) or invoke
                    // throws and the catch below absorbs it.
                    if (method.getName().equals("deletePackage")) {
                        uninstallMethod = method;
                        break;
                    }
                }
            }
            if (uninstallMethod != null) {
                // Needed because the located method need not be public; without it invoke raises
                // IllegalAccessException.
                uninstallMethod.setAccessible(true);
                // Arguments are the package name, a null second argument and flags 0.
                uninstallMethod.invoke(pm, packageName, null, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 卸载
    public static void UninstallByPkgName(Context context, String packageName) {
        // Unlike uninstall(), this hands the removal to the system through ACTION_DELETE, which
        // shows the user a confirmation screen; nothing is started when checkApplication reports
        // the package absent.
        if (checkApplication(context, packageName)) {
            // For a package named com.example.app the data URI becomes package:com.example.app,
            // the form ACTION_DELETE expects.
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * Returns false for a null or empty name without asking the system; otherwise the answer is
     * whether getApplicationInfo succeeds.
     */
    public static boolean checkApplication(Context context, String Pkgname) {
        if (Pkgname == null || "".equals(Pkgname)) {
            return false;
        }

        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so such packages count as present here.
            context.getPackageManager().getApplicationInfo(Pkgname, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Lists launcher entries for apps the user can remove: hidden packages, the two channel
     * packages named in ChannelConfig and anything flagged as a system app are left out. The list
     * is built per launcher activity, not per package, so a package with two launcher activities
     * yields two entries.
     */
    public static List<Model_App> getUninstallAllApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // MAIN plus LAUNCHER matches the activities that show up in a home-screen app drawer;
        // every list method in this class starts from this same query.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_App> appInfos = new ArrayList<Model_App>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_App myAppInfo = new Model_App();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                boolean notHidden = true;
                // The hidden check is an exact match against every entry of
                // Configs.getHiddenAppPkg(); the loop runs to the end even after a match.
                for (String str : Configs.getHiddenAppPkg()) {
                    if (pkgName.equals(str)) {
                        notHidden = false;
                    }
                }

                if (notHidden) {
                    // These two channel packages are dropped even when they are not in the hidden
                    // list.
                    if (pkgName.equals(ChannelConfig.TVM_MANAGER_NAME) || pkgName.equals(ChannelConfig.AI_SPEECH_NAME)) {
                        continue;
                    }


                    PackageInfo pInfo;
                    try {
                        pInfo = packageManager.getPackageInfo(pkgName, 0);
                        // A set FLAG_SYSTEM bit marks an app from the system image; updated system
                        // apps keep the bit, so they are dropped too.
                        if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                            continue;
                        }
                        myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                        myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                        myAppInfo.setVersionName(pInfo.versionName);
                        myAppInfo.setVersionCode(pInfo.versionCode);
                        myAppInfo.setIcon(appIcon);

                        myAppInfo.setAppName(appLabel);
                        myAppInfo.setPkgName(pkgName);
                        myAppInfo.setActivityInfoName(activityName);

                    } catch (NameNotFoundException e) {
                        // The package can vanish between the launcher query and this lookup; such
                        // an entry is skipped rather than added half-filled.
                        continue;
                    }
                    appInfos.add(myAppInfo);
                }
            }
        }
        return appInfos;
    }

    //get startup app
    public static List<Model_StartUpApp> getStartUpAllApp(Context context) {
        // The stored startup package is read under the key "startup"; the default never equals a
        // real package name, so nothing is checked when none has been saved.
        String startUpPkg = SpUtils.getString(context, "startup", "");
        // Unlike getUninstallAllApp, this keeps system apps and the channel packages; only hidden
        // packages are dropped.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_StartUpApp> appInfos = new ArrayList<Model_StartUpApp>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_StartUpApp myAppInfo = new Model_StartUpApp();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                boolean notHidden = true;
                for (String str : Configs.getHiddenAppPkg()) {
                    if (pkgName.equals(str)) {
                        notHidden = false;
                    }
                }

                if (notHidden) {
                    try {
                        PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);

                        myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                        myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                        myAppInfo.setVersionName(pInfo.versionName);
                        myAppInfo.setVersionCode(pInfo.versionCode);
                        myAppInfo.setIcon(appIcon);

                        myAppInfo.setAppName(appLabel);
                        myAppInfo.setPkgName(pkgName);
                        myAppInfo.setActivityInfoName(activityName);

                        // Only an exact package match is checked, and every launcher activity of
                        // that package is checked, so a package with two launcher activities shows
                        // two checked rows.
                        if (pkgName.equals(startUpPkg)) {
                            myAppInfo.setCheck(true);
                        } else {
                            myAppInfo.setCheck(false);
                        }

                    } catch (NameNotFoundException e) {
                        continue;
                    }
                    appInfos.add(myAppInfo);
                }
            }
        }

        return appInfos;
    }

    // get store app
    public static List<Model_MainApp> getStoreApp(Context context, String startUpPkg) {
        // Keeps launcher entries that look like app stores. A package name containing any
        // substring from Configs.getStoreAppPkg() qualifies; failing that, a label containing any
        // entry of Configs.getStoreAppName(context) does. The startUpPkg parameter is not read
        // here.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_MainApp> appInfos = new ArrayList<Model_MainApp>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_MainApp myAppInfo = new Model_MainApp();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                boolean notHidden = true;
                for (String str : Configs.getHiddenAppPkg()) {
                    if (pkgName.equals(str)) {
                        notHidden = false;
                    }
                }

                if (notHidden) {
                    boolean isKeep = false;
                    for (String str : Configs.getStoreAppPkg()) {
                        // contains rather than equals, so an entry such as "store" would also keep
                        // a package like com.example.appstore.
                        if (pkgName.contains(str)) {
                            isKeep = true;
                            break;
                        }
                    }
                    if (!isKeep) {
                        isKeep = false;
                        // The label test runs only when no package substring matched, and it uses
                        // the localised label that loadLabel returned.
                        for (String str : Configs.getStoreAppName(context)) {
                            if (appLabel.contains(str)) {
                                isKeep = true;
                                break;
                            }
                        }
                    }

                    if (isKeep) {
                        try {
                            PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                            myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                            myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                            myAppInfo.setVersionName(pInfo.versionName);
                            myAppInfo.setVersionCode(pInfo.versionCode);
                            myAppInfo.setIcon(appIcon);

                            myAppInfo.setName(appLabel);
                            myAppInfo.setPkg(pkgName);
                            myAppInfo.setActivityInfoName(activityName);
                            // The position is the entry's index in the full label-sorted launcher
                            // list, not in the result; if the kept entries sit at indexes 2 and 7,
                            // their positions are 2 and 7.
                            myAppInfo.setPosition(i);

                        } catch (NameNotFoundException e) {
                            continue;
                        }
                        appInfos.add(myAppInfo);
                    }
                }
            }
        }
        return appInfos;
    }

    // get music app
    public static List<Model_App> getMusicApp(Context context, String startUpPkg) {
        // Same filtering as getStoreApp but with the music package and name lists; no position is
        // set, and startUpPkg is not read.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_App> appInfos = new ArrayList<Model_App>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_App myAppInfo = new Model_App();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                boolean notHidden = true;
                for (String str : Configs.getHiddenAppPkg()) {
                    if (pkgName.equals(str)) {
                        notHidden = false;
                    }
                }

                if (notHidden) {
                    boolean isKeep = false;
                    for (String str : Configs.getMusicAppPkg()) {
                        if (pkgName.contains(str)) {
                            isKeep = true;
                            break;
                        }
                    }
                    if (!isKeep) {
                        isKeep = false;
                        for (String str : Configs.getMusicAppName(context)) {
                            if (appLabel.contains(str)) {
                                isKeep = true;
                                break;
                            }
                        }
                    }

                    if (isKeep) {
                        try {
                            PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                            myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                            myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                            myAppInfo.setVersionName(pInfo.versionName);
                            myAppInfo.setVersionCode(pInfo.versionCode);
                            myAppInfo.setIcon(appIcon);

                            myAppInfo.setAppName(appLabel);
                            myAppInfo.setPkgName(pkgName);
                            myAppInfo.setActivityInfoName(activityName);

                        } catch (NameNotFoundException e) {
                            continue;
                        }
                        appInfos.add(myAppInfo);
                    }
                }
            }
        }
        return appInfos;
    }

    /**
     * Lists launcher apps for the tab named by Configs.TAG_NOW at call time, leaving out this app
     * itself, hidden packages and the apps already shown under that tab's own rule. Each entry is
     * checked against the first matching branch only, so the tab filters never combine.
     */
    public static List<Model_App> getAllApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_App> appInfos = new ArrayList<Model_App>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_App myAppInfo = new Model_App();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                // 我的APK
                if (ChannelConfig.THIS_APP_PACKAGE_NAME.equals(pkgName)) {
                    continue;
                }
                // 直播
                else if (Configs.TAG_NOW.equals("app_live")
                        && pkgName.contains("tv")) {
                    continue;
                }
                // 视频
                else if (Configs.TAG_NOW.equals("app_vod")
                        && pkgName.contains("video")) {
                    continue;
                }

                // play
                else if (Configs.TAG_NOW.equals("app_favo")) {
                    boolean playIsFound = false;
                    for (String str : Configs.getPlayAppPkg()) {
                        if (pkgName.equals(str)) {
                            playIsFound = true;
                        }
                    }
                    if (playIsFound) {
                        continue;
                    }
                }
                boolean notHidden = true;
                for (String str : Configs.getHiddenAppPkg()) {
                    if (pkgName.equals(str)) {
                        notHidden = false;
                        // Here the loop stops at the first match, unlike the hidden checks in the
                        // other methods; the result is the same.
                        break;
                    }
                }
                if (notHidden) {
                    try {
                        PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                        myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                        myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                        myAppInfo.setVersionName(pInfo.versionName);
                        myAppInfo.setVersionCode(pInfo.versionCode);
                        myAppInfo.setIcon(appIcon);

                        myAppInfo.setAppName(appLabel);
                        myAppInfo.setPkgName(pkgName);
                        myAppInfo.setActivityInfoName(activityName);

                    } catch (NameNotFoundException e) {
                        continue;
                    }
                    appInfos.add(myAppInfo);
                }
            }
        }
        return appInfos;

    }

    /**
     * Lists the launcher entries whose package is stored in the app-info database under the given
     * tag, leaving out this app, in label order and without a position; tagged packages with no
     * launcher entry are simply absent.
     */
    public static List<Model_App> getAllAppByTag(Context context, String tag) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_App> appInfos = new ArrayList<Model_App>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_App myAppInfo = new Model_App();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                // 我的APK
                if (ChannelConfig.THIS_APP_PACKAGE_NAME.equals(pkgName)) {
                    continue;
                }

                boolean isFavoFound = false;
                // The tag query runs once per launcher entry, so a device with N launcher
                // activities issues N identical queries.
                List<AppInfo> appInfoTag = DaoUtils.getAppInfoInstance(context).getAppInfoByTag(tag);
                if (appInfoTag != null && !appInfoTag.isEmpty()) {
                    for (AppInfo appInfo : appInfoTag) {
                        // The loop has no break, so duplicate records for one package still add
                        // only one entry per launcher activity.
                        if (pkgName.equals(appInfo.getPkgname())) {
                            isFavoFound = true;
                        }
                    }
                }
                if (isFavoFound) {
                    try {
                        PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                        myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                        myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                        myAppInfo.setVersionName(pInfo.versionName);
                        myAppInfo.setVersionCode(pInfo.versionCode);
                        myAppInfo.setIcon(appIcon);

                        myAppInfo.setAppName(appLabel);
                        myAppInfo.setPkgName(pkgName);
                        myAppInfo.setActivityInfoName(activityName);

                    } catch (NameNotFoundException e) {
                        continue;
                    }
                    appInfos.add(myAppInfo);
                }
            }
        }
        return appInfos;
    }


    // 获取直播app
    public static List<Model_App> getAppByTv(Context context) {
        // Collects live-TV entries: packages whose name contains "tv", plus any package stored
        // under the "app_live" tag. The combined list is reordered by AppPos at the end.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_App> appInfos = new ArrayList<Model_App>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_App myAppInfo = new Model_App();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                // 我的APK
                if (ChannelConfig.THIS_APP_PACKAGE_NAME.equals(pkgName)) {
                    continue;
                }
                // 直播
                else if (pkgName.contains("tv")) {
                    try {
                        PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                        myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                        myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                        myAppInfo.setVersionName(pInfo.versionName);
                        myAppInfo.setVersionCode(pInfo.versionCode);
                        myAppInfo.setIcon(appIcon);

                        myAppInfo.setAppName(appLabel);
                        myAppInfo.setPkgName(pkgName);
                        myAppInfo.setActivityInfoName(activityName);
                        // Position is the index in the label-sorted launcher list; the tag-matched
                        // entries below never get one, so they sort wherever Model_App's default
                        // position places them.
                        myAppInfo.setPosition(i);
                    } catch (NameNotFoundException e) {
                        continue;
                    }
                    appInfos.add(myAppInfo);
                } else {
                    boolean isFavoFound = false;
                    // Reached only for packages without "tv" in their name, so a tagged package
                    // that also contains "tv" is added once, through the branch above.
                    List<AppInfo> appInfoTag = DaoUtils.getAppInfoInstance(context).getAppInfoByTag("app_live");
                    if (appInfoTag != null && !appInfoTag.isEmpty()) {
                        for (AppInfo appInfo : appInfoTag) {
                            if (pkgName.equals(appInfo.getPkgname())) {
                                isFavoFound = true;
                            }
                        }
                    }
                    if (isFavoFound) {
                        try {
                            PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                            myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                            myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                            myAppInfo.setVersionName(pInfo.versionName);
                            myAppInfo.setVersionCode(pInfo.versionCode);
                            myAppInfo.setIcon(appIcon);

                            myAppInfo.setAppName(appLabel);
                            myAppInfo.setPkgName(pkgName);
                            myAppInfo.setActivityInfoName(activityName);

                        } catch (NameNotFoundException e) {
                            continue;
                        }
                        appInfos.add(myAppInfo);
                    }
                }
            }
        }
        // Puts substring matches in launcher order and breaks position ties by newest install; see
        // AppPos.
        Collections.sort(appInfos, new AppPos());
        return appInfos;
    }

    // 获取点播app
    public static List<Model_App> getAppByVideo(Context context) {
        // Mirror of getAppByTv for video: packages containing "video" get their launcher index as
        // position, and packages tagged "app_vod" are added without one; the result is then sorted
        // by AppPos.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

        List<Model_App> appInfos = new ArrayList<Model_App>();
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        if (resolveInfos != null) {
            int size = resolveInfos.size();
            for (int i = 0; i < size; i++) {
                Model_App myAppInfo = new Model_App();
                ResolveInfo reInfo = resolveInfos.get(i);
                String activityName = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                Drawable appIcon = reInfo.loadIcon(packageManager);
                String appLabel = reInfo.loadLabel(packageManager).toString();
                // 我的APK
                if (ChannelConfig.THIS_APP_PACKAGE_NAME.equals(pkgName)) {
                    continue;
                }
                // 视频
                else if (pkgName.contains("video")) {
                    try {
                        PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                        myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                        myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                        myAppInfo.setVersionName(pInfo.versionName);
                        myAppInfo.setVersionCode(pInfo.versionCode);
                        myAppInfo.setIcon(appIcon);

                        myAppInfo.setAppName(appLabel);
                        myAppInfo.setPkgName(pkgName);
                        myAppInfo.setActivityInfoName(activityName);
                        // The index comes from the full sorted launcher list, so gaps between
                        // positions are normal.
                        myAppInfo.setPosition(i);
                    } catch (NameNotFoundException e) {
                        continue;
                    }
                    appInfos.add(myAppInfo);
                } else {
                    // 已经添加过的非包含“video” ，但是在app_vod这个类型里面也需要保留
                    boolean isFavoFound = false;
                    // This is how a tagged app whose package name lacks "video" stays in the video
                    // list.
                    List<AppInfo> appInfoTag = DaoUtils.getAppInfoInstance(context).getAppInfoByTag("app_vod");
                    if (appInfoTag != null && !appInfoTag.isEmpty()) {
                        for (AppInfo appInfo : appInfoTag) {
                            if (pkgName.equals(appInfo.getPkgname())) {
                                isFavoFound = true;
                            }
                        }
                    }
                    if (isFavoFound) {
                        try {
                            PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                            myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                            myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                            myAppInfo.setVersionName(pInfo.versionName);
                            myAppInfo.setVersionCode(pInfo.versionCode);
                            myAppInfo.setIcon(appIcon);

                            myAppInfo.setAppName(appLabel);
                            myAppInfo.setPkgName(pkgName);
                            myAppInfo.setActivityInfoName(activityName);

                        } catch (NameNotFoundException e) {
                            continue;
                        }
                        appInfos.add(myAppInfo);
                    }
                }
            }
        }
        Collections.sort(appInfos, new AppPos());
        return appInfos;
    }

    // 获取favo app
    public static List<Model_App> getAppByFavo(Context context) {
        // 获得icon， 名字，包名，activity名字还有位置
        PackageManager packageManager = context.getPackageManager();
        // Returns the favourites stored under "app_favo" in the order the database returns them,
        // and repairs the stored data on the way. Records with no launcher entry are deleted, and
        // the survivors are written back numbered from 1. For example, records A, B and C where B
        // is no longer installed give A position 1, delete B, give C position 2, and store those
        // positions.
        AppInfoManager appInfoManager = DaoUtils.getAppInfoInstance(context);
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 存放最后的ArrayList数据集合
        List<Model_App> appInfos = new ArrayList<Model_App>();

        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        // 调用系统排序 ， 根据name排序
        Collections.sort(resolveInfos,
                new ResolveInfo.DisplayNameComparator(packageManager));
        // 处理数据库中的数据
        List<AppInfo> appInfoList = appInfoManager.getAppInfoByTag("app_favo");
        // If the favourites query returns null, nothing is read or written and the empty list is
        // returned.
        if (resolveInfos != null && appInfoList != null) {
            // The counter rises only on a match, so positions follow database order, not label
            // order.
            int position = 0;
            for (AppInfo appInfo : appInfoList) {
                String packageName = appInfo.getPkgname();
                boolean packageNameIsFountd = false;
                // 空数据不做处理
                if (packageName == null) {
                    // A record without a package name is neither matched nor deleted, so it stays
                    // in the database.
                    continue;
                }
                int size = resolveInfos.size();
                for (int i = 0; i < size; i++) {
                    // 应用app的信息记录
                    Model_App myAppInfo = new Model_App();
                    // 手机中当前遍历到的应用的信息记录
                    ResolveInfo reInfo = resolveInfos.get(i);
                    String pkgName = reInfo.activityInfo.packageName;
                    // 同步数据库与其他处理
                    if (pkgName.equals(packageName)) {
                        packageNameIsFountd = true;
                        // The counter rises before getPackageInfo, so a failed lookup leaves a
                        // gap; A ok, B failing, C ok gives positions 1 and 3.
                        position = position + 1;
                        String activityName = reInfo.activityInfo.name;
                        Drawable appIcon = reInfo.loadIcon(packageManager);
                        String appLabel = reInfo.loadLabel(packageManager).toString();
                        try {
                            PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
                            myAppInfo.setFirstInstallTime(pInfo.firstInstallTime);
                            myAppInfo.setLastUpdateTime(pInfo.lastUpdateTime);
                            myAppInfo.setVersionName(pInfo.versionName);
                            myAppInfo.setVersionCode(pInfo.versionCode);
                            myAppInfo.setIcon(appIcon);

                            myAppInfo.setAppName(appLabel);
                            myAppInfo.setPkgName(pkgName);
                            myAppInfo.setActivityInfoName(activityName);
                            myAppInfo.setPosition(position);

                        } catch (NameNotFoundException e) {
                            // This continue resumes the scan of launcher entries, not the record
                            // loop: the record is already marked found, so it is not deleted, and
                            // a later activity of the same package may still be added with the
                            // next position.
                            continue;
                        }
                        appInfos.add(myAppInfo);
                        // After the first added match the scan ends, so each record yields one
                        // entry, taken from its package's first launcher activity in label order.
                        break;
                    }

                }
                // A record whose package has no launcher activity at all is removed from the
                // "app_favo" tag.
                if (!packageNameIsFountd) {
                    // 如果没有找到与数据库匹配的数据，则证明数据无效，需要删除
                    appInfoManager.deleApp(packageName, "app_favo");
                }

            }
            // 处理多余的数据
            List<AppInfo> newAppInfoList = new ArrayList<AppInfo>();
            // Each rewrite object carries only the package name, the freshly counted position and
            // the "app_favo" tag.
            for (Model_App model_App : appInfos) {
                AppInfo newAppInfo = new AppInfo();
                newAppInfo.setPkgname(model_App.getPkgName());
                newAppInfo.setPosition(model_App.getPosition());
                newAppInfo.setTag("app_favo");
                newAppInfoList.add(newAppInfo);
            }
            appInfoManager.updateMultObject(newAppInfoList, AppInfo.class);
        }
        return appInfos;
    }

    /**
     * Orders apps by ascending position and, for equal positions, by first install time from
     * newest to oldest.
     */
    public static class AppPos implements Comparator<Model_App> {

        @Override
        public int compare(Model_App app1, Model_App app2) {
            // Both positions are compared as long values; positions 3 and 5 give a negative
            // result, so 3 comes first.
            int flag = new Long(app1.getPosition()).compareTo(Long.valueOf(app2.getPosition()));
            if (flag == 0) {

                // The operands are swapped to give newest-first; for equal positions and install
                // times 1000 and 2000, the app installed at 2000 sorts first.
                return app2.getFirstInstallTime().compareTo(app1.getFirstInstallTime());
            } else {
                return flag;
            }
        }
    }

    /**
     * True only when the top activity of the most recent task has exactly this class name; a null
     * context or empty name returns false at once. getClassName gives the fully qualified name, so
     * a short class name never matches.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 5.0 the system limits getRunningTasks to the caller's own tasks, so
        // activities of other apps are usually not seen.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * 启动指定的第三方应用
     *
     * @param packageName
     */
    public static boolean startAPPForRK(Context context, String packageName) {
        // Any exception from the lookup or the start, such as ActivityNotFoundException, returns
        // false. getLaunchIntentForPackage yields null for a package with no launchable activity,
        // and true means only that startActivity returned without throwing.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
