/*
 * One tile of the main app grid: the app's identity, icon and version details, plus string flags
 * that choose between the icon and a picture and decide whether a download percentage shows. pic,
 * isNew, isDown and downPercent have getters but no setters in this class, so its own methods
 * never change them from their initial values.
 */
package com.eldenex.model;

import android.graphics.drawable.Drawable;

/**
 * isNew 为 "1" 时显示 pic 而不是图标；isDown 为 "1" 时按 downPercent 显示下载进度
 */
public class Model_MainApp {

    private String name;
    private String pkg;
    private String activityInfoName;
    private Drawable icon;
    private String versionName;
    private int versionCode;
    private long firstInstallTime;
    private long lastUpdateTime;
    private int position;
    private String pic;
    /**
     * These flags are strings, not booleans, and start as "0", so a fresh object never has them
     * null.
     */
    private String isNew = "0";
    private String isDown = "0";
    /**
     * It has no initial value, so it stays null until something assigns it, and readers must allow
     * for that.
     */
    private String downPercent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setActivityInfoName(String activityInfoName) {
        this.activityInfoName = activityInfoName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPic() {
        return pic;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsDown() {
        return isDown;
    }

    public String getDownPercent() {
        return downPercent;
    }
}
