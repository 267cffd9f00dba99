package com.android.hxl.adlibray.bean;

import java.util.List;

/**
 * The ad server's answer (once decrypted): a result code (0 = ok) and the ads of all scenes.
 */
public class BannerResp {
    private int code;
    private List<AdInfo> data;

    public int getCode() {
        return code;
    }

    public List<AdInfo> getData() {
        return data;
    }
}
