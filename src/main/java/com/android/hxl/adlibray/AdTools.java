/*
 * Fetches an ad list and downloads files over one shared OkHttp client, and starts the package
 * installer for a downloaded file. initOkhttp must run first, because only it sets the client and
 * the application context that the request and file methods use. advInfoListList requests the
 * list, caches the raw reply, decrypts and filters it by scene, and hands the result to the main
 * thread. download streams a body to a file named after the URL and reports throttled progress
 * from OkHttp's thread.
 */
package com.android.hxl.adlibray;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.hxl.adlibray.bean.AdInfo;
import com.android.hxl.adlibray.bean.BannerResp;
import com.android.hxl.adlibray.utils.CacheFileUtils;
import com.android.hxl.adlibray.utils.EncryptRule;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okhttputils.OkHttpUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AdTools {
    // 下载请求的 tag，AdManager 用 OkHttpUtils.cancelTag 取消下载
    public static final String TAG_DOWNLAOD = "TAG_DOWNLAOD";

    /**
     * Minimum gap between progress callbacks while bytes arrive; the final report after the loop
     * ignores it.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private static Context mContext;
    private static OkHttpClient mClient;

    // 在主线程回调
    public interface HttpCallBack {
        void onSuccess(List<AdInfo> list);

        void onFailure(String msg);
    }

    // 在 OkHttp 的线程回调，不是主线程
    public interface DownFileCallback {
        void onSuccess(File file, Call call, Response response);

        void downloadProgress(long totalSize, long downloadSize, float value, long networkSpeed);

        void onFailure(String msg);
    }

    public static void initOkhttp(Context context, boolean isDebug) {
        mContext = context.getApplicationContext();
        CacheFileUtils.init(mContext);
        // Connecting gives up after 10 seconds; reads and writes give up after 30 seconds without
        // data.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        if (isDebug) {
            // Added only when isDebug is true; it logs the method, URL and status code of each
            // request once the reply arrives.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Logger.d(request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                }
            });
        }
        mClient = builder.build();
        // OkHttpUtils gets this same client, so that library's calls, including its tag
        // cancelling, use it.
        OkHttpUtils.getInstance().setOkHttpClient(mClient);
    }

    public static void initLogger(final boolean isDebug) {
        // isLoggable ignores priority and tag, so isDebug false silences every Logger call, errors
        // included.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return isDebug;
            }
        });
    }

    // 原始应答存入缓存，供 AdManager.setUseCache 使用
    public static void advInfoListList(final int scene, final HttpCallBack callBack) {
        // HttpUrl.parse returns null for a malformed address, which is reported as a failure
        // instead of thrown.
        HttpUrl base = HttpUrl.parse(AdConfig.AdUrlConfig.HTTP + AdConfig.AdUrlConfig.HOST
                + AdConfig.AdUrlConfig.ADLIST_URL);
        if (base == null) {
            failOnMain(callBack, "bad ad server address");
            return;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("mac", AdConfig.MAC)
                .addQueryParameter("model", AdConfig.MODEL)
                .addQueryParameter("apptype", AdConfig.APP_TYPE)
                .addQueryParameter("scene", String.valueOf(scene))
                .build();
        mClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failOnMain(callBack, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                // Try-with-resources closes the body on every path, including the early failure
                // return.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        failOnMain(callBack, "HTTP " + response.code());
                        return;
                    }
                    body = responseBody.string();
                } catch (IOException e) {
                    failOnMain(callBack, e.getMessage());
                    return;
                }
                // The raw reply is cached before parsing, so it is stored even when it yields no
                // ads.
                CacheFileUtils.saveCacheJson(body);
                // Parsing runs on OkHttp's thread; only the callback is posted to the main looper.
                final List<AdInfo> list = parseAdListJson(body, scene);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(list);
                    }
                });
            }
        });
    }

    /**
     * Called from OkHttp's thread as well, so the callback is always posted rather than invoked
     * directly.
     */
    private static void failOnMain(final HttpCallBack callBack, final String msg) {
        Logger.e("ad list failed: " + msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(msg);
            }
        });
    }

    public static List<AdInfo> parseAdListJson(String json, int scene) {
        List<AdInfo> list = new ArrayList<>();
        String text = EncryptRule.getDecrypt(json);
        // An empty decrypted text means there is nothing to parse, and an empty list is returned.
        if (text.isEmpty()) {
            return list;
        }
        try {
            BannerResp resp = new Gson().fromJson(text, BannerResp.class);
            // Only code 0 with non-null data counts; anything else returns an empty list, never
            // null.
            if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                for (AdInfo info : resp.getData()) {
                    // Keeps entries whose adid equals scene. Example: scene 3 with adids 1, 3, 3
                    // gives a two-item list.
                    if (info != null && info.getAdid() == scene) {
                        list.add(info);
                    }
                }
            }
        } catch (JsonParseException e) {
            Logger.e("bad ad list: " + e.getMessage());
        }
        return list;
    }

    public static void download(String url, final DownFileCallback callback) {
        final HttpUrl httpUrl = HttpUrl.parse(url);
        // Unlike the later callbacks, this one runs on the caller's thread.
        if (httpUrl == null) {
            callback.onFailure("bad url " + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).tag(TAG_DOWNLAOD).get().build();
        // A cancelled call ends in onFailure, either before the reply or as an IOException while
        // reading.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file is chosen before the status check, but a failed status returns before
                // anything is written.
                File file = targetFile(httpUrl);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure("HTTP " + response.code());
                        return;
                    }
                    writeBody(body, file, callback);
                } catch (IOException e) {
                    // Removes a partial file left by an interrupted read.
                    file.delete();
                    callback.onFailure(e.getMessage());
                    return;
                }
                // Runs after the try block has closed the body, so only the status and headers of
                // response remain usable.
                callback.onSuccess(file, call, response);
            }
        });
    }

    private static File targetFile(HttpUrl url) {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        List<String> segments = url.pathSegments();
        // The last path segment is empty for a URL ending in a slash. Example: .../a/b.apk gives
        // b.apk, and .../a/ gives download.apk. A file already there under that name is
        // overwritten.
        String name = segments.get(segments.size() - 1);
        return new File(dir, name.isEmpty() ? "download.apk" : name);
    }

    private static void writeBody(ResponseBody body, File file, DownFileCallback callback) throws IOException {
        // contentLength is -1 when the server sends no length.
        long total = body.contentLength();
        long done = 0;
        long start = SystemClock.elapsedRealtime();
        // Starting at 0 makes the first chunk report at once, since elapsedRealtime is already far
        // past 200 ms.
        long lastReport = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    reportProgress(callback, total, done, now - start);
                }
            }
        }
        // With an unknown length, the final total becomes the byte count, so value reaches 1.
        // Example: total -1 and 5000 bytes read reports 5000 of 5000 at 1.0.
        reportProgress(callback, total > 0 ? total : done, done, SystemClock.elapsedRealtime() - start);
    }

    private static void reportProgress(DownFileCallback callback, long total, long done, long elapsedMs) {
        // Clamped to 1 in case more bytes arrive than announced; the value is 0 while the size is
        // unknown.
        float value = total > 0 ? Math.min(1f, (float) done / total) : 0f;
        // Average bytes per second since the start; max(1, ...) avoids dividing by zero. Example:
        // 400000 bytes in 2000 ms gives 200000.
        long speed = done * 1000 / Math.max(1, elapsedMs);
        callback.downloadProgress(total, done, value, speed);
    }

    public static void installApl(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("no installer for " + path);
        }
    }
}
