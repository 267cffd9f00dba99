package com.eldenex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Loader;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.global.launcher.network.BaseLoader;
import com.global.launcher.network.view.JsonItemView;
import com.moon.android.iptv.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void updateNoticeMarqueeVideoTileAndLoader() {
        Host.ethernet();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyPopupWindow notice = new MyPopupWindow(home, "<b>v2</b> faster");
        TextView text = notice.getContentView().findViewById(R.id.text_content);
        assertEquals("v2 faster", text.getText().toString());
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, 2, StyleSpan.class).length);
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        View window = notice.getContentView().getRootView();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            assertTrue(window.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK)));
        }
        assertTrue(notice.isShowing());

        assertTrue(new AutoScrollText(home).isFocused());
        CustomerVideoView video = new CustomerVideoView(home);
        video.measure(MeasureSpec.makeMeasureSpec(640, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(360, MeasureSpec.AT_MOST));
        assertEquals(640, video.getMeasuredWidth());
        assertEquals(360, video.getMeasuredHeight());
        assertTrue(new JsonItemView(home).getChildAt(0) instanceof ImageView);
        Loader<Object> loader = new BaseLoader(home);
        loader.startLoading();
        assertTrue(loader.isStarted());
    }
}
