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
 * Keeps the last raw answer of the ad server in a file of the app's cache folder (set by init).
 */
public class CacheFileUtils {
    private static final String CACHE_NAME = "ad_list_cache.json";
    private static File mCacheFile;

    /** Chooses the cache file; AdTools.initOkhttp calls it. */
    public static void init(Context context) {
        mCacheFile = new File(context.getCacheDir(), CACHE_NAME);
    }

    /** The cached raw answer, "" when there is none. */
    public static String getCacheJson() {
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

    /** Replaces the cached raw answer. */
    public static void saveCacheJson(String json) {
        if (mCacheFile == null || json == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(mCacheFile)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e("write ad cache failed: " + e.getMessage());
        }
    }
}
