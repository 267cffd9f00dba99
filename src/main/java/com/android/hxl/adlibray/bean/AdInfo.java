/*
 * Read-only ad record: every field has a getter and none has a setter, so the object can only be
 * filled from outside its own methods.
 */
package com.android.hxl.adlibray.bean;

/**
 * adid 为广告位(scene) id，showtime 单位秒，type 见 AdConfig.AdTypeConfig
 */
public class AdInfo {
    private int adid;
    private String imageurl;
    private int showtime;
    private int type;
    private String url;

    public int getAdid() {
        return adid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getShowtime() {
        return showtime;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
