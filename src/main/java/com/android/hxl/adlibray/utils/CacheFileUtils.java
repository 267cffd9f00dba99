/*
 * Keeps one cache file in the app's cache directory: init fixes its path, getCacheJson reads the
 * whole file as UTF-8 and saveCacheJson overwrites it. Both calls do nothing before init runs, and
 * every read failure becomes an empty string.
 */
package com.android.hxl.adlibray.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 缓存的是广告服务器最近一次的原始应答(未解密)
 */
public class CacheFileUtils {
    private static final String CACHE_NAME = "ad_list_cache.json";
    private static File mCacheFile;

    public static void init(Context context) {
        mCacheFile = new File(context.getCacheDir(), CACHE_NAME);
    }

    public static String getCacheJson() {
        // A missing file, an uncalled init and a read error all return "", so callers can't tell
        // any of them from an empty cache.
        if (mCacheFile == null || !mCacheFile.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(mCacheFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e("read ad cache failed: " + e.getMessage());
            return "";
        }
    }

    public static void saveCacheJson(String json) {
        if (mCacheFile == null || json == null) {
            return;
        }
        // FileOutputStream truncates the file, so each save replaces the previous reply instead of
        // appending to it.
        try (OutputStream out = new FileOutputStream(mCacheFile)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e("write ad cache failed: " + e.getMessage());
        }
    }
}
