/*
 * Opens the all-apps grid, the uninstall list and the start-up picker with apps registered through
 * Host.install, then checks what each lists, in what order, and what a click does. The grid must
 * order apps by name, start the clicked app's launcher activity, and refresh on package-added and
 * package-removed broadcasts. The uninstall list shows two of four registered apps between a
 * header and a footer row and asks the system to delete the clicked one. The start-up list keeps
 * at most one app checked and saves that choice under the "startup" preference.
 */
package com.eldenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.model.Model_App;
import com.eldenex.model.Model_StartUpApp;
import com.eldenex.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The all-apps grid, the uninstall list and the start-up switch. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Package names of the list's items from position {@code from} on (header stubs before it). */
    private static List<String> pkgs(AdapterView<?> list, int from, int count) {
        // Each item is cast to Model_App, so from and count must skip any header or footer row
        // whose item is not one.
        List<String> names = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            names.add(((Model_App) list.getItemAtPosition(i)).pkgName);
        }
        return names;
    }

    private static void click(AdapterView<?> list, int position) {
        shadowOf(list).performItemClick(position);
        // Idling the main looper lets the click's posted work, such as a started activity or a
        // list refresh, finish before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allAppsSortedByNameClickStartsAndInstallRemoveRefresh() {
        Host.install("com.b.zeta", "Zeta", 1, false);
        Host.install("com.a.alpha", "Alpha", 1, true);
        Host.install("com.android.documentsui", "Files", 1, true);
        Activity activity = Robolectric.buildActivity(AppAllActivity.class).setup().get();
        AdapterView<?> grid = activity.findViewById(R.id.gv_app);
        // Items come ordered by app name, Alpha before Zeta, and com.android.documentsui is absent
        // although it is registered.
        assertEquals(List.of("com.a.alpha", "com.b.zeta"), pkgs(grid, 0, grid.getCount()));

        click(grid, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Position 1 is Zeta, so the started component must belong to com.b.zeta and carry the
        // launcher category.
        assertEquals("com.b.zeta/com.b.zeta.Main", started.getComponent().flattenToString());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        Host.install("com.c.mid", "Mid", 1, false);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.c.mid")));
        shadowOf(Looper.getMainLooper()).idle();
        // Mid sorts between Alpha and Zeta by name although its package com.c.mid would sort last,
        // so the refresh rebuilds the ordered list.
        assertEquals(List.of("com.a.alpha", "com.c.mid", "com.b.zeta"), pkgs(grid, 0, grid.getCount()));

        // The package is deleted before the broadcast is sent, so the refresh that the broadcast
        // triggers already sees the removal.
        shadowOf(activity.getPackageManager()).deletePackage("com.a.alpha");
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.a.alpha")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.c.mid", "com.b.zeta"), pkgs(grid, 0, grid.getCount()));
    }

    @Test
    public void uninstallListsUserAppsAndClickAsksToDelete() {
        Host.install("com.b.beta", "Beta", 3, false);
        Host.install("com.a.alpha", "Alpha", 2, false);
        Host.install("com.s.sys", "Sys", 1, true);
        Host.install("com.android.quicksearchbox", "Search", 1, false);
        Activity activity = Robolectric.buildActivity(UninstallAppActivity.class).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.uninstall_app_lv);
        assertEquals(4, list.getCount()); // header + 2 apps + footer
        // Alpha precedes Beta although Beta was registered first; the Sys and quicksearchbox
        // packages are left out.
        assertEquals(List.of("com.a.alpha", "com.b.beta"), pkgs(list, 1, 2));
        // Beta was registered with version 3, and its row's versionName reads v3.
        assertEquals("v3", ((Model_App) list.getItemAtPosition(2)).versionName);

        click(list, 2);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Position 2 is Beta, so the delete intent carries its package: URI.
        assertEquals("package:com.b.beta", delete.getDataString());
        click(list, 3); // the footer row: no app
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startUpOneAppAtMostSecondClickSwitchesOff() {
        Host.install("com.a.alpha", "Alpha", 1, false);
        Host.install("com.b.beta", "Beta", 1, false);
        Activity activity = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        AdapterView<?> list = activity.findViewById(R.id.startup_app_lv);
        assertEquals(List.of("com.a.alpha", "com.b.beta"), pkgs(list, 1, 2));

        // Checking Alpha and then Beta must leave only Beta checked and saved.
        click(list, 1);
        click(list, 2);
        assertEquals("com.b.beta", SpUtils.getString(activity, "startup", null));
        assertFalse(((Model_StartUpApp) list.getItemAtPosition(1)).isCheck());
        assertTrue(((Model_StartUpApp) list.getItemAtPosition(2)).isCheck());

        click(list, 2);
        // Switching off stores an empty string rather than removing the key, so the null default
        // does not come back.
        assertEquals("", SpUtils.getString(activity, "startup", null));
        assertFalse(((Model_StartUpApp) list.getItemAtPosition(2)).isCheck());

        // the saved choice is shown switched on when the screen opens again
        click(list, 1);
        // A fresh activity reads the saved preference back, so Alpha, clicked just before, shows
        // as checked at position 1.
        list = Robolectric.buildActivity(StartUpActivity.class).setup().get().findViewById(R.id.startup_app_lv);
        assertTrue(((Model_StartUpApp) list.getItemAtPosition(1)).isCheck());
    }
}
