/*
 * Describes one installed app: its package, launch activity name, label, icon, version, install
 * timestamps and list position. Some fields are public and also have setters, so code can write
 * them either way.
 */
package com.eldenex.model;

import android.graphics.drawable.Drawable;

public class Model_App {

    public String pkgName;
    public String activityInfoName;
    public String AppName;
    /**
     * The Drawable is held directly, so each instance keeps its icon in memory for as long as the
     * instance lives.
     */
    public Drawable icon;
    public String versionName;
    private long firstInstallTime;
    private long lastUpdateTime;
    private int versionCode;
    private int position;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setActivityInfoName(String activityInfoName) {
        this.activityInfoName = activityInfoName;
    }

    public void setAppName(String appName) {
        this.AppName = appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns a boxed Long made from the primitive field, so it is never null, and an unset value
     * reads as 0.
     */
    public Long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
