/*
 * Checks two smaller pieces of the home screen. The first fetches the answer from the APP_NEWEST
 * address and stores it in MyApplication.mAppNewes. It then broadcasts UPDATE_MSG_INSTALL with an
 * APK path and waits for InstallUtil's first log line to report success. The latest popup must
 * then show the version notice, with one StyleSpan over its first two characters, and stay open
 * after Back is pressed and released. The second test builds a marquee text, a video view and a
 * JSON item tile straight from the activity and checks their focus, measured size and first child.
 */
package com.eldenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.application.MyApplication;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.http.model.AppnewestModel;
import com.global.launcher.network.view.JsonItemView;
import com.google.gson.Gson;
import com.moon.android.iptv.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    private static String installResult() {
        // Null while nothing has been logged under the InstallUtil tag; otherwise only the first
        // message counts, so later install logs cannot change the result.
        return ShadowLog.getLogsForTag("InstallUtil").isEmpty() ? null : ShadowLog.getLogsForTag("InstallUtil").get(0).msg;
    }

    @Test
    public void homeAnswersTheUpdateWithTheNoticeAndTheInstall() throws Exception {
        Host.ethernet();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Host.app()).clearStartedServices(); // MonitorService's half is MonitorServiceTest's: this test announces the update
        try (InputStream answer = new URL(InterfaceConfig.APP_NEWEST + "?pkg=" + home.getPackageName() + "&version=1").openStream()) {
            // The answer is parsed with Gson into AppnewestModel and left in the static field
            // before the broadcast goes out.
            MyApplication.mAppNewes = new Gson().fromJson(new String(answer.readAllBytes(), StandardCharsets.UTF_8), AppnewestModel.class);
        }
        // The APK path is built from the stubs.dir system property, so the test fails with a
        // NullPointerException if that property is not set.
        String apk = Paths.get(System.getProperty("stubs.dir"), "server/data/files/apk/com.android.evpadv5_2.apk").toString();
        home.sendBroadcast(new Intent("UPDATE_MSG_INSTALL").putExtra("downpath", apk));
        Host.idleUntil(() -> installResult() != null, 20000);
        assertEquals("install result = Success\n", installResult());

        PopupWindow notice = shadowOf(Host.app()).getLatestPopupWindow();
        TextView text = notice.getContentView().findViewById(R.id.text_content);
        assertEquals("v2 Faster home screen, new start ads.", text.getText().toString());
        // getSpans(0, 2, ...) returns the StyleSpans that overlap the first two characters, "v2",
        // and exactly one is expected.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, 2, StyleSpan.class).length);
        View window = notice.getContentView().getRootView();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // dispatchKeyEvent returns true only when something consumed the key, so both the
            // press and the release of Back must be consumed.
            assertTrue(window.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK)));
        }
        // Because Back was consumed, the notice is still showing.
        assertTrue(notice.isShowing());
    }

    @Test
    public void marqueeVideoAndTile() {
        Host.ethernet();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(new AutoScrollText(home).isFocused());
        CustomerVideoView video = new CustomerVideoView(home);
        // Both limits are AT_MOST, 640 by 360, and the view is expected to take the full limit in
        // each direction.
        video.measure(MeasureSpec.makeMeasureSpec(640, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(360, MeasureSpec.AT_MOST));
        assertEquals(640, video.getMeasuredWidth());
        assertEquals(360, video.getMeasuredHeight());
        // Only the type of the first child is checked, not its content.
        assertTrue(new JsonItemView(home).getChildAt(0) instanceof ImageView);
    }
}
