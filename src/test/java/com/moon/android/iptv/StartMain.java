/*
 * Run as a single test to launch any screen by class name with local services. StubServer is
 * started first, and Robolectric's log is echoed to standard output. After the key presses, the
 * test does 100 rounds. Each round drains the queued service starts, sleeps 100 ms of real time
 * and advances the main looper by 100 ms, so background threads and looper work both get about ten
 * seconds. Nothing is asserted: the output is the printed texts and the PNG, drawn with native
 * graphics so the picture holds real pixels.
 */
package com.moon.android.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.StubServer;

/**
 * The start: Robolectric plays the Android host. It builds the screen named by -Dstart.activity (MainActivity by
 * default) from its Intent, announces a wired network, types -Dstart.keys on the remote, creates each service the
 * app starts, runs the main looper for a few seconds, prints the window's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer.start();
        // Sending ShadowLog to System.out makes the app's log lines appear alongside the printed
        // texts.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", MainActivity.class.getName());
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        // Writes the private field mTypeName by reflection so that getTypeName() on this network
        // returns "ETHERNET".
        ReflectionHelpers.setField(ethernet, "mTypeName", "ETHERNET");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ethernet);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name);
        // Class.forName throws ClassNotFoundException for a name that does not exist. The cast to
        // Class<Activity> is unchecked, so a class that is not an Activity fails only when it is
        // built.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();

        for (char c : System.getProperty("start.keys", "").toCharArray()) {
            // Maps '0' to '9' onto KEYCODE_0 to KEYCODE_9, so '6' gives KEYCODE_6. Characters that
            // are not digits produce unrelated key codes.
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Sent sticky, so receivers registered later still receive the latest connectivity intent.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        for (int i = 0; i < 100; i++) {
            Intent started;
            // Drains every queued start, including starts made by services created earlier in the
            // same pass.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                // Creates the service from its own intent, then delivers one start with flags 0
                // and start id 1.
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            }
            // The real sleep gives background threads time to run, while idleFor moves the looper
            // clock forward by the same amount.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        View root = activity.getWindow().getDecorView();
        print(root);
        // Sized from the laid-out decor view; Bitmap.createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; it only makes sure target exists before the file is
        // opened.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView such as buttons are printed too, but only when their text is
        // non-empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
