package com.android.hxl.adlibray.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * The ad server's answer rule: the JSON text is sent as standard Base64 of its UTF-8 bytes.
 */
public class EncryptRule {
    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]+={0,2}");

    /** Decodes an answer of the ad server; "" for null, empty or undecodable input. */
    public static String getDecrypt(String encrypted) {
        if (encrypted == null) {
            return "";
        }
        // line breaks and spaces are tolerated, any other stray character is not
        String text = encrypted.replaceAll("\\s", "");
        if (text.isEmpty() || text.length() % 4 != 0 || !BASE64.matcher(text).matches()) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
