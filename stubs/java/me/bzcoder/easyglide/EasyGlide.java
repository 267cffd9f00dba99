// Stand-in for the bzcoder EasyGlide library: loads an image URL (fetched and decoded off the main thread) or a resource into an ImageView.
package me.bzcoder.easyglide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews. A URL is fetched with HttpURLConnection and decoded with BitmapFactory
 * on a worker thread; the bitmap is set on the main thread, unless the view was given another picture since.
 */
public class EasyGlide {

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /** The URL each ImageView waits for; a late answer for an older URL is dropped. */
    private static final Map<ImageView, String> sPending =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static void loadImage(Context context, String url, ImageView imageView) {
        sPending.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(sPending.get(imageView))) {
                            sPending.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Shows {@code placeholderRes} at once and the picture of {@code url} once it came. */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        loadImage(context, url, imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        sPending.remove(imageView);
        imageView.setImageResource(resId);
    }

    /** Fetches and decodes the picture; null when it can't be had. */
    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
