/*
 * Robolectric tests of the ad library, run against the stub server that Host.reset starts. They
 * cover the home start ad and its pages, an activity recreated during the countdown, a click that
 * downloads and installs an APK, cached lists filtered by ad id, and an HTTP/2 download reply.
 * They also cover an ad list cut off mid-body and a tap outside the dialog content. A shared
 * listener records callbacks in mEvents, and each test compares that text as a whole.
 */
package com.android.hxl.adlibray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hxl.adlibray.utils.CacheFileUtils;
import com.eldenex.Host;
import com.moon.android.iptv.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Prefix of every image, video and APK URL in the cached ad lists below. The install checks
     * compare paths built from it.
     */
    private static final String FILES = "http://files.vendor.example/";
    /**
     * Each listener callback appends its name and a space, so the order of calls is visible in one
     * string.
     */
    private final StringBuilder mEvents = new StringBuilder();

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void homeStartAdShowsThePagesOfItsSceneWithCountDown() throws Exception {
        // The active network is set before MainActivity is built, since its onCreate requests the
        // ad straight away.
        Host.ethernet();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits at most 20 s for the first page's image to be decoded into a bitmap.
        Host.idleUntil(() -> home.findViewById(R.id.iv_banner) != null
                && ((ImageView) home.findViewById(R.id.iv_banner)).getDrawable() instanceof BitmapDrawable, 20000);
        ViewGroup banner = home.findViewById(R.id.convenientBanner);
        assertEquals(3, banner.getChildCount()); // the server holds 3 ads of scene 1 and one of scene 10
        ImageView page = banner.getChildAt(0).findViewById(R.id.iv_banner);
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
        int left = Integer.parseInt(((TextView) home.findViewById(R.id.tv_count_down)).getText().toString());
        // The remaining count must be positive and below 9, which the test writes as 3 + 3 + 3,
        // one term per page.
        assertTrue(left > 0 && left < 3 + 3 + 3);
    }

    @Test
    public void homeRecreatedDuringTheCountDownShowsItsOwnStartAd() throws Exception {
        Host.ethernet();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idleUntil(() -> c.get().findViewById(R.id.convenientBanner) != null, 20000);
        MainActivity old = c.get();
        // Recreating destroys the old activity, whose onDestroy dismisses its ad. The new instance
        // must then build its own banner with all 3 pages.
        c.recreate();
        Host.idleUntil(() -> c.get().findViewById(R.id.convenientBanner) != null, 20000);
        assertTrue(c.get() != old);
        assertEquals(3, ((ViewGroup) c.get().findViewById(R.id.convenientBanner)).getChildCount());
    }

    @Test
    public void clickDownloadsAndInstallsTheApkThenBackCancelsAndCloses() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A single cached ad for id 2 whose url points at an APK.
        cache("{\"adid\":2,\"imageurl\":\"" + FILES + "img/ad3.png\",\"showtime\":5,\"type\":5,\"url\":\"" + FILES + "apk/demo.apk\"}");
        // No network is set here; the test relies on setUseCache(true) and the list that cache()
        // has just written.
        AdManager ads = AdManager.getInstance(a, 2, "").setUseCache(true).setOnAdManagerListener(listener());
        ads.showAdDialog(0);
        Host.idleUntil(() -> a.findViewById(R.id.convenientBanner) != null, 20000);
        // Enter on the page shows down_layout; once the download finishes, an install intent with
        // the APK MIME type is started.
        press(a, KeyEvent.KEYCODE_ENTER);
        View down = a.findViewById(R.id.down_layout);
        assertEquals(View.VISIBLE, down.getVisibility());
        Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/demo.apk"));
        // The first Back only hides the download layout. The dialog stays showing, so a second
        // Enter starts the download again.
        press(a, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, down.getVisibility());
        assertTrue(ads.isShowing);
        press(a, KeyEvent.KEYCODE_ENTER); // picked again after BACK: downloads again
        assertEquals(View.VISIBLE, down.getVisibility());
        Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
        assertTrue(shadowOf(a).getNextStartedActivity().getData().getPath().endsWith("/demo.apk"));
        press(a, KeyEvent.KEYCODE_BACK);
        // Of these two Backs, the first hides the download layout and the second closes the
        // dialog. The events then end in finsh with no error.
        press(a, KeyEvent.KEYCODE_BACK);
        assertNull(a.findViewById(R.id.convenientBanner));
        assertEquals("initialize start finsh ", mEvents.toString());
    }

    @Test
    public void cachedListKeepsItsSceneEmptyIsAnErrorAndCountDownCloses() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Two cached ads: adid 3 with an image and a 1 s show time, and adid 5 with a video.
        cache("{\"adid\":3,\"imageurl\":\"" + FILES + "img/ad1.png\",\"showtime\":1,\"type\":1,\"url\":\"\"},"
                + "{\"adid\":5,\"imageurl\":\"" + FILES + "video/ad.mp4\",\"showtime\":9,\"type\":3,\"url\":\"\"}");
        // No cached entry has id 4, so this manager reports error:false and shows nothing.
        new AdManager(a, 4).setUseCache(true).setOnAdManagerListener(listener()).showAdDialog(0);
        AdManager ads = new AdManager(a, 3).setUseCache(true).setCountDown(true).setOnAdManagerListener(listener());
        ads.showAdDialog(0);
        Host.idleUntil(() -> a.findViewById(R.id.convenientBanner) != null, 20000);
        // Only the adid 3 entry becomes a page.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.convenientBanner)).getChildCount());
        // With the countdown on and a show time of 1, the dialog closes without any key press.
        Host.idleUntil(() -> a.findViewById(R.id.convenientBanner) == null, 20000);
        assertNull(a.findViewById(R.id.convenientBanner));
        assertEquals("error:false initialize start finsh ", mEvents.toString());
        // The adid 5 video URL is still reported by the id 3 manager's getVideoAdList.
        assertEquals(Collections.singletonList(FILES + "video/ad.mp4"), ads.getVideoAdList());
    }

    @Test
    public void downloadAnsweredOverHttp2Installs() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = new AdManager(a, 2);
        // The reply is built by hand with HTTP_2 and an empty message, and the download callback
        // is called directly, without a real transfer.
        Response h2 = new Response.Builder().request(new Request.Builder().url(FILES + "apk/demo.apk").build())
                .protocol(Protocol.HTTP_2).code(200).message("").build(); // HTTP/2 has no reason phrase
        ads.downFileCallback.onSuccess(new File(a.getCacheDir(), "demo.apk"), null, h2);
        Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
        assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
    }

    @Test
    public void adListCutOffMidBodyIsAnError() throws Exception {
        // The server listens on a free loopback port with a backlog of one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // The request is read once and not parsed.
                    s.getInputStream().read(new byte[8192]);
                    // The header promises 100 body bytes but only 8 are sent; closing the socket
                    // then ends the body early.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\neyJjb2Rl".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            // HOST is a static field, pointed here at the local port.
            AdConfig.AdUrlConfig.HOST = "127.0.0.1:" + server.getLocalPort();
            Activity a = Robolectric.buildActivity(Activity.class).setup().get();
            new AdManager(a, 1).setOnAdManagerListener(listener()).showAdDialog(0);
            // Waits until the first callback arrives, or 20 s.
            Host.idleUntil(() -> mEvents.length() > 0, 20000);
        }
        // Only error:false is expected; initialize and start are never called.
        assertEquals("error:false ", mEvents.toString());
    }

    @Test
    public void tapBesideTheContentCloses() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(a);
        content.setText("ad");
        AnimDialogUtils dialog = AnimDialogUtils.getInstance(a).setOnCloseClickListener(v -> mEvents.append("close "))
                .initView(content);
        // The dialog is shown with the content view set by initView and with the close listener.
        dialog.show(0, 8, 2);
        // Half a second of looper time passes before the touch.
        Host.idle(500);
        View root = dialog.getRootView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at (5, 5) of the root view, a point the test treats as outside the
            // text content.
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        // Runs anything the touch posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close ", mEvents.toString());
        // Closing removes the root view from its parent.
        assertNull(root.getParent());
    }

    private static void cache(String ads) {
        // Wraps the entries in a code 0 envelope, then Base64-encodes it for the cache file;
        // cache("") stores {"code":0,"data":[]}.
        String json = "{\"code\":0,\"data\":[" + ads + "]}";
        CacheFileUtils.saveCacheJson(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    private AdManager.OnAdManagerListener listener() {
        return new AdManager.OnAdManagerListener() {
            public void error(boolean showing) {
                // Appends error:true or error:false, which tells whether an ad was showing when
                // the error came.
                mEvents.append("error:").append(showing).append(' ');
            }

            public void finsh() {
                mEvents.append("finsh ");
            }

            public void start() {
                mEvents.append("start ");
            }

            public void initialize() {
                mEvents.append("initialize ");
            }
        };
    }

    private static void press(Activity a, int code) {
        // Sends a key down and then a key up, the way a remote does.
        Host.press(a, code);
    }
}
