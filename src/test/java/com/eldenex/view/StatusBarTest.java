/*
 * Builds the home screen after storing "hasStart" as true, then checks both status bars. The
 * bottom-bar test clicks each button in turn and reads the next started activity. It compares the
 * activity's component class name or, when the intent has no component, its action. bt_detection
 * and bt_browser are each clicked twice, before and after two packages are installed, so their
 * expected targets differ between the two clicks. The top-bar test checks the date line and the
 * four connection icons before and after Wi-Fi, a mounted USB volume and Bluetooth are announced.
 */
package com.eldenex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.activity.AppAllActivity;
import com.eldenex.activity.BuyTipActivity;
import com.eldenex.activity.StartUpActivity;
import com.eldenex.activity.UninstallAppActivity;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.util.SpUtils;
import com.moon.android.iptv.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    private MainActivity mHome;

    @Before
    public void setUp() {
        Host.reset();
        Host.ethernet();
        // Written before setup(), so the value is already stored when the activity starts.
        SpUtils.putBoolean(Host.app(), "hasStart", true);
        mHome = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bottomBarButtonsOpenTheirTargets() {
        // ids and want are parallel: want[i] is the expected target of clicking ids[i], so both
        // arrays must keep the same length and order.
        int[] ids = {R.id.bt_setting, R.id.bt_app, R.id.bt_detection, R.id.bt_clean, R.id.bt_delete, R.id.bt_startup,
                R.id.bt_browser, R.id.bt_detection, R.id.bt_browser};
        String[] want = {Settings.ACTION_SETTINGS, AppAllActivity.class.getName(), BuyTipActivity.class.getName(),
                "kantv.clean.activity.MainActivity", UninstallAppActivity.class.getName(),
                StartUpActivity.class.getName(), "com.google.android.apps.chrome.Main",
                ChannelConfig.AI_SPEECH_NAME + ".Main", "com.moons.browser.Main"};
        for (int i = 0; i < ids.length; i++) {
            // Index 7 is the second click on bt_detection and index 8 the second on bt_browser.
            // Their earlier clicks, at indexes 2 and 6, expected BuyTipActivity and Chrome.
            if (i == 7) { // now the AI speech app and the browser are installed
                Host.install(ChannelConfig.AI_SPEECH_NAME, "AI", 1, false);
                Host.install("com.moons.browser", "Browser", 1, false);
            }
            mHome.findViewById(ids[i]).performClick();
            Intent started = shadowOf(mHome).getNextStartedActivity();
            // The Settings intent carries only an action, so its action string is compared; every
            // other entry is compared by class name.
            assertEquals(want[i], started.getComponent() == null ? started.getAction() : started.getComponent().getClassName());
        }
        mHome.findViewById(R.id.bt_file).performClick(); // no file manager on this board
        assertEquals("Not currently supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topBarShowsDateAndFollowsNetworkUsbAndBluetooth() throws Exception {
        // The date text fills in later than setup, so the test idles until it is non-empty.
        Host.idleUntil(() -> !text(R.id.status_time_xiangxi).isEmpty(), 20000);
        Calendar now = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1; a Wednesday gives 4
        // - 1 = 3, which is "Wed.".
        String day = new String[]{"Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.", "Sat."}[now.get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(new SimpleDateFormat("MM/dd").format(now.getTime()) + "  " + day, text(R.id.status_time_xiangxi));
        // At first only the Ethernet icon is visible.
        assertEquals("VGGG", icons());
        // From here Wi-Fi becomes the active network, a removable volume at /mnt/usb is registered
        // and announced as mounted, and Bluetooth is enabled and announced, which flips the
        // expected icons to GVVV.
        Host.network(ConnectivityManager.TYPE_WIFI, "WIFI");
        shadowOf(mHome.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("usb",
                new File("/mnt/usb"), "USB", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                .setIsRemovable(true).build());
        mHome.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb")));
        BluetoothAdapter.getDefaultAdapter().enable();
        mHome.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Idling the main looper delivers the broadcasts before the icons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GVVV", icons());
    }

    private String text(int id) {
        return ((TextView) mHome.findViewById(id)).getText().toString();
    }

    /** Ethernet, Wi-Fi, USB, Bluetooth icons: V visible, G gone. */
    private String icons() {
        String s = "";
        for (int id : new int[]{R.id.status_lan2, R.id.status_wifi2, R.id.status_usb2, R.id.status_lanya2}) {
            s += mHome.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
        }
        return s;
    }
}
