/*
 * Runs GET requests for the update check and the home settings through one shared OkHttpClient.
 * Each public method builds a query URL with device identifiers, doGet enqueues it on OkHttp's
 * threads, and post hands the outcome to the callback on the main thread. Callers therefore get
 * results asynchronously and may touch views inside the callback.
 */
package com.eldenex.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.eldenex.util.MACUtils;
import com.eldenex.util.VersionUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 桌面的网络请求（升级、桌面设置），结果回到主线程
 */
public class OkhttpReqTools {

    /**
     * One shared client, so every request reuses the same connection pool and dispatcher.
     */
    private static final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface HttpCallBack {
        void onSuccess(String result);

        void onFailure(String msg);
    }

    /**
     * 查询最新版本
     */
    public static void getAppnewest(Context context, HttpCallBack callBack) {
        // HttpUrl encodes each query value, so a model name containing spaces is sent escaped.
        HttpUrl url = HttpUrl.get(InterfaceConfig.APP_NEWEST).newBuilder()
                .addQueryParameter("mac", MACUtils.getMac())
                .addQueryParameter("model", Build.MODEL)
                .addQueryParameter("pkg", context.getPackageName())
                .addQueryParameter("version", String.valueOf(VersionUtil.getVersionCode(context)))
                .build();
        doGet(url, callBack);
    }

    /**
     * 获取桌面设置（广告列表、型号）
     */
    public static void getHomeSet(Context context, HttpCallBack callBack) {
        HttpUrl url = HttpUrl.get(InterfaceConfig.HOME_SET).newBuilder()
                .addQueryParameter("mac", MACUtils.getMac())
                .addQueryParameter("model", Build.MODEL)
                .build();
        doGet(url, callBack);
    }

    private static void doGet(HttpUrl url, final HttpCallBack callBack) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null exception message reaches the callback as the text "null" through
                // String.valueOf.
                post(callBack, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed and the response
                // closed in both cases; a non-2xx reply reports only its status, for example "HTTP
                // 404".
                String body = response.body().string();
                if (response.isSuccessful()) {
                    post(callBack, true, body);
                } else {
                    post(callBack, false, "HTTP " + response.code());
                }
            }
        });
    }

    private static void post(final HttpCallBack callBack, final boolean ok, final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // callBack is called without a null check, so it must not be null.
                if (ok) {
                    callBack.onSuccess(text);
                } else {
                    callBack.onFailure(text);
                }
            }
        });
    }
}
