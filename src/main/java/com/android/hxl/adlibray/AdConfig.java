/*
 * Holds settings for the ad library: content-type codes, ad slot ids, media-type codes, intent
 * extra keys and server paths. MODEL, APP_TYPE, MAC, and HOST, HTTP and ADLIST_URL in AdUrlConfig
 * start as empty strings and are not final, so they can be reassigned at run time. All other
 * values are compile-time constants.
 */
package com.android.hxl.adlibray;

public class AdConfig {
    /**
     * Content-type codes are strings, unlike the int codes in the nested classes.
     */
    public static final String TYPE_LIVE = "2";
    public static final String TYPE_VOD = "3";
    public static final String TYPE_PLAYBACK = "4";
    public static String MODEL = "";
    public static String APP_TYPE = "";
    public static String MAC = "";


    //广告Ids
    public class AdIdConfig{
        /**
         * These are compile-time constants, so code reads them as AdConfig.AdIdConfig.AD_ID_LAUNCH
         * without any instance, even though this nested class is not static.
         */
        public static final int AD_ID_START_MAIN = 1;
        public static final int AD_ID_LAUNCH = 2;
        public static final int AD_ID_STOP = 3;
        public static final int AD_ID_CUSTOMER_SERVICE = 10;
    }
    //广告类型
    public class AdTypeConfig{
        /**
         * Media-type codes run from 1 to 6, one per kind of ad content.
         */
        public static final int AD_TYPE_PICTURE = 1;//图片
        public static final int AD_TYPE_TEXT = 2;//文本
        public static final int AD_TYPE_VIDEO = 3;//视频
        public static final int AD_TYPE_WEB = 4;//网页
        public static final int AD_TYPE_DOWNLOAD = 5;//下载
        public static final int AD_TYPE_INTENT = 6;//跳转
    }
    //点击广告后跳转应用传递参数
    public class AdIntentConfig{
        /**
         * Keys for the extras passed to the app that opens after an ad is clicked.
         */
        public static final String INTENT_SID = "sid";
        public static final String INTENT_ID = "id";
    }

    //Ads url

    public static class AdUrlConfig{
        public static String HOST = "";//广告服务地址
        public static  String HTTP = "";//http 或 https
        public static  String ADLIST_URL = "";//获取广告列表
        /**
         * Fixed paths; UTCTIME_URL ends in "?" so query parameters can be appended directly.
         */
        public static final String ADAUTH_URL = "/ptj/ptj/adauth";//获取广告权限
        public static final String UTCTIME_URL = "/api5/desktop/v5/getutc?";//获取时间戳
    }
}
