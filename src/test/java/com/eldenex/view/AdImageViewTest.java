/*
 * Drives the home screen under Robolectric to check the side ad view. Its image stays on the
 * layout's default until the digits 6, 8, 6, 8 are typed. After that its ad list fills to two
 * entries, the first showing home2.png, and one run of its timer task moves it to home1.png.
 * Destroying the activity must then leave no more live "Timer-" threads than before the build, and
 * no receiver whose class lives in com.eldenex.view.
 */
package com.eldenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.moon.android.iptv.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AdImageViewTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void sideAdShowsThePosition13ImagesInTurnAfter6868() throws Exception {
        Host.ethernet();
        // Counted before the activity is built, so the check after destroy compares against timers
        // that were already running rather than against zero.
        long timers = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        AdImageView ad = home.findViewById(R.id.ad_image_view);
        ImageView img = ad.findViewById(R.id.ad_imgs);
        Drawable standard = img.getDrawable();
        Host.idleUntil(() -> home.findViewById(R.id.convenientBanner) != null, 20000); // the start ad's count-down runs
        Host.idle(800); // home settings saved and announced: without 6868 nothing changes
        // assertSame needs the very same Drawable instance, so any replacement of the image fails
        // here even if it looks alike.
        assertSame(standard, img.getDrawable());
        for (char c : "6868".toCharArray()) {
            Host.press(home, KeyEvent.KEYCODE_0 + c - '0');
        }
        Host.idleUntil(() -> ad.adlist.size() == 2, 20000);
        assertEquals(2, ad.adlist.size());
        assertTrue(Host.shows(img, "home2.png"));
        // Calling the task directly advances one tick without waiting fifteen seconds of looper
        // time.
        ad.timerTask.run(); // the 15-second tick
        assertTrue(Host.shows(img, "home1.png"));

        // the home destroyed: its bars and the side ad let go of their receivers and timers
        controller.destroy();
        Host.idleUntil(() -> timerThreads() <= timers, 20000);
        assertTrue(timerThreads() <= timers);
        // A receiver still registered from the com.eldenex.view package fails the assertion, and
        // its toString becomes the message.
        for (ShadowApplication.Wrapper w : shadowOf(Host.app()).getRegisteredReceivers()) {
            assertTrue(w.broadcastReceiver.toString(), !w.broadcastReceiver.getClass().getName().startsWith("com.eldenex.view."));
        }
    }

    private static long timerThreads() {
        // Counts live threads whose names start with "Timer-", the default naming java.util.Timer
        // gives its threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }
}
