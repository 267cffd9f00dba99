package com.moon.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.util.MACUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void homeShowsMacAndTime() throws Exception {
        Host.ethernet();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(1200);
        assertEquals("MAC:" + MACUtils.getMac(), ((TextView) activity.findViewById(R.id.tv_mac)).getText().toString());
        String time = ((TextView) activity.findViewById(R.id.status_time)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
    }
}
