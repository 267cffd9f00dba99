/*
 * Base64-decodes a reply to UTF-8 text. A null input and malformed Base64, which makes decode
 * throw IllegalArgumentException, both return an empty string.
 */
package com.android.hxl.adlibray.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 广告服务器的应答并非加密，只是 JSON(UTF-8) 的 Base64 编码
 */
public class EncryptRule {
    public static String getDecrypt(String encrypted) {
        if (encrypted == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encrypted, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
