// Stand-in for the afinal library's FinalHttp: form POSTs through okhttp3 with answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends url-encoded form POSTs on okhttp's worker threads; the body of a 2xx answer goes as a String
 * to {@link AjaxCallBack#onSuccess}, anything else to {@link AjaxCallBack#onFailure}, both on the main thread.
 */
public class FinalHttp {

    private static final OkHttpClient sClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public <T> void post(String url, AjaxCallBack<T> callBack) {
        post(url, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        Request request = new Request.Builder()
                .url(url)
                .post((params == null ? new AjaxParams() : params).toFormBody())
                .build();
        // Each request gets exactly one callback, onSuccess or onFailure. The afinal library's own
        // FinalHttp also reports the start of a request and its loading progress.
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callBack, e, 0, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        mMainHandler.post(new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                callBack.onSuccess((T) body);
                            }
                        });
                    } else {
                        deliverFailure(callBack, null, response.code(), response.message());
                    }
                } catch (IOException e) {
                    deliverFailure(callBack, e, 0, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverFailure(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo,
                                final String strMsg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
