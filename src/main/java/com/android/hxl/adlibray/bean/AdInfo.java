package com.android.hxl.adlibray.bean;

/**
 * One ad of the ad server's list: the scene (ad position id) it belongs to, its picture, how long it is shown,
 * its kind (AdConfig.AdTypeConfig) and the address its click opens.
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
