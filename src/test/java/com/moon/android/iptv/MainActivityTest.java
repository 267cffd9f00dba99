/*
 * Two home-screen tests. The first installs com.example.tv and stores it as the "startup" package.
 * It then expects setup to start MonitorService, launch that package and then the SetupWizard,
 * fill the clock and MAC lines, and save the home settings: homejson, homemodel and the cached
 * model. After the digits 1, 6, 8, 6, 8 are typed it expects hasPress6868 to be set and the IP
 * line to show 127.0.0.1. The second test fills the favourites menu from seven example apps and
 * checks the limit of six. It then confirms that an uninstalled app drops out of both the grid and
 * the stored "app_favo" entries on the next resume.
 */
package com.moon.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.Host;
import com.eldenex.MonitorService;
import com.eldenex.application.MyApplication;
import com.eldenex.model.Model_App;
import com.eldenex.setupwizard.SetupWizard;
import com.eldenex.util.MACUtils;
import com.eldenex.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void homeStartsServiceWizardStartUpAppAndSavesHomeSettings() throws Exception {
        Host.ethernet();
        // Installed and stored under "startup" before the activity is built, so both are in place
        // when the home screen starts.
        Host.install("com.example.tv", "com.example.tv", 1, false);
        SpUtils.putString(Host.app(), "startup", "com.example.tv");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity s = shadowOf(a);
        // peek leaves the service queued, while getNextStartedActivity consumes activities in the
        // order they were started: the startup app first, then the wizard.
        assertEquals(MonitorService.class.getName(), s.peekNextStartedService().getComponent().getClassName());
        assertEquals("com.example.tv", s.getNextStartedActivity().getComponent().getPackageName());
        assertEquals(SetupWizard.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        TextView ip = a.findViewById(R.id.tv_ip);
        TextView time = a.findViewById(R.id.status_time);
        // The HH:MM clock and the saved homejson both arrive after setup, so one wait covers the
        // two conditions.
        Host.idleUntil(() -> time.getText().toString().matches("\\d\\d:\\d\\d")
                && SpUtils.getString(a, "homejson").contains("home1.png"), 20000);
        assertEquals("MAC:" + MACUtils.getMac(), ((TextView) a.findViewById(R.id.tv_mac)).getText().toString());
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(SpUtils.getString(a, "homejson").contains("home1.png"));
        assertEquals("EV-BOX-X1", SpUtils.getString(a, "homemodel"));
        assertTrue(DaoUtils.getAppCacheInstance(a).getModel().getVal().contains("EV-BOX-X1"));
        // Before the key sequence the IP line must not yet show the loopback address.
        assertFalse(ip.getText().toString().contains("127.0.0.1"));
        for (char c : "16868".toCharArray()) {
            Host.press(a, KeyEvent.KEYCODE_0 + c - '0');
        }
        Host.idleUntil(() -> ip.getText().toString().contains("127.0.0.1"), 20000);
        assertTrue(MyApplication.hasPress6868);
        assertEquals("  IP:127.0.0.1", ip.getText().toString());
        assertEquals("Model:EV-BOX-X1", ((TextView) a.findViewById(R.id.tv_model)).getText().toString());
    }

    @Test
    public void menuPicksUpToSixFavouritesAndGridDropsUninstalled() throws Exception {
        Host.ethernet();
        for (int i = 0; i < 7; i++) {
            Host.install("com.example.app" + i, "app" + i, 1, false);
        }
        // Eight packages are installed, yet the picker below is expected to list seven items.
        Host.install("com.android.vending", "com.android.vending", 1, false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Host.press(c.get(), KeyEvent.KEYCODE_MENU);
        Dialog d = ShadowDialog.getLatestDialog();
        GridView pick = d.findViewById(R.id.gv_favo_pick);
        assertEquals(7, pick.getCount());
        // Trace: clicks 0 to 5 fill the six slots, and app0's second click frees one, so the final
        // 6 leaves app1 to app6 selected, giving the "123456" asserted below.
        for (int i : new int[]{0, 1, 2, 3, 4, 5, 6, 0, 6}) { // 7th refused; unchecking app0 makes room for it
            pick.performItemClick(null, i, 0);
        }
        d.dismiss();
        // Idling the main looper lets the work that follows dismissal run before the grid and the
        // database are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = c.get().findViewById(R.id.gv_favo);
        assertEquals("123456", shown(grid));
        assertEquals(6, DaoUtils.getAppInfoInstance(Host.app()).getAppInfoByTag("app_favo").size());
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        // Both the launcher activity and the package are removed, so the package manager no longer
        // knows app3.
        pm.removeActivity(new ComponentName("com.example.app3", "com.example.app3.Main"));
        pm.removePackage("com.example.app3");
        // Only a pause and a resume happen between the removal and the check, so the resume path
        // must drop the missing app from the grid and the store.
        c.pause().resume();
        assertEquals("12456", shown(grid));
        assertEquals(5, DaoUtils.getAppInfoInstance(Host.app()).getAppInfoByTag("app_favo").size());
    }

    private static String shown(GridView grid) {
        String s = "";
        for (int i = 0; i < grid.getCount(); i++) {
            // Strips the shared prefix so each item adds only its digit; com.example.app3 gives
            // "3".
            s += ((Model_App) grid.getItemAtPosition(i)).pkgName.replace("com.example.app", "");
        }
        return s;
    }

}
