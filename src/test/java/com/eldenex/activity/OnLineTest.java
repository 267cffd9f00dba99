/*
 * Opens OnLineActivity, checks the drawables on its image and two backgrounds, and captures Logger
 * output to find the QR link built from the device MAC. A collecting log adapter is attached only
 * around activity setup, so the single logged message must be that link. Its chl parameter must
 * equal the encoded service address followed by MACUtils.getMac().
 */
package com.eldenex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.util.MACUtils;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnLineTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void showsChannelImagesAndQrAddressOfTheMac() throws Exception {
        List<String> logged = new ArrayList<>();
        // Removing every other adapter first means all messages logged during setup land in the
        // list, and only those.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                logged.add(message);
            }
        });
        OnLineActivity a = Robolectric.buildActivity(OnLineActivity.class).setup().get();
        // Detaching right after setup keeps later logging out of the count checked below.
        Logger.clearLogAdapters();

        ImageView online = a.findViewById(R.id.img_online);
        assertEquals(R.drawable.online_img, shadowOf(online.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.online_bg, shadowOf(a.findViewById(R.id.activity_on_line).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.online_left_bg, shadowOf(a.findViewById(R.id.left_layout).getBackground()).getCreatedFromResId());
        // Only the address is URL-encoded; the MAC is appended as is, and the result must equal
        // the text between chl= and &choe.
        String qr = URLEncoder.encode("http://qr.vendor.example/service/#/?mac=", "UTF-8") + MACUtils.getMac();
        assertEquals(1, logged.size());
        String url = logged.get(0);
        // Adding 4 skips the four characters of chl= itself.
        assertEquals(qr, url.substring(url.indexOf("chl=") + 4, url.indexOf("&choe")));
    }
}
