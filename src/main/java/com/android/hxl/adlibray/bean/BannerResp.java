/*
 * Read-only wrapper of one ad server reply, giving its status code and ad list through getters.
 */
package com.android.hxl.adlibray.bean;

import java.util.List;

/**
 * 广告服务器应答(解密后)：code 0 为成功，data 含所有广告位的广告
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
