/*
 * Server address constants. The ad address is split into scheme, host and path, which go to
 * AdManager.init as separate arguments instead of being joined here.
 */
package com.eldenex.http;

/**
 * 服务器地址
 */
public class InterfaceConfig {

    // 外网IP查询，返回 {"query": ip, "city": ...}
    public static final String LAUNCHER_IP = "http://ip.vendor.example/json";

    // 升级
    public static final String APP_NEWEST = "https://update.vendor.example/api/appnewest";

    // 桌面设置
    public static final String HOME_SET = "http://home.vendor.example/api/homeset";

    // 广告
    public static final String AD_HTTP = "http://";
    public static final String AD_HOST = "ad.vendor.example";
    public static final String AD_LIST = "/api/adlist";
}
