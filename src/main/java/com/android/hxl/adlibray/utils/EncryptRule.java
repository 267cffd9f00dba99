package com.android.hxl.adlibray.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The ad server's answer rule: the JSON text is sent as standard Base64 of its UTF-8 bytes.
 */
public class EncryptRule {
    /** Decodes an answer of the ad server; "" for null or undecodable input. */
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
