/*
 * Compile-time package-name constants for this app and two companion apps.
 */
package com.eldenex.channel;

/**
 * 渠道配置
 */
public class ChannelConfig {

    public static final String THIS_APP_PACKAGE_NAME = "com.android.evpadv5";

    // AI语音
    public static final String AI_SPEECH_NAME = "com.eldenex.aispeech";

    // 电视管家
    public static final String TVM_MANAGER_NAME = "com.eldenex.tvmanager";
}
