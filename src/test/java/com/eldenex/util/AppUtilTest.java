/*
 * Checks AppUtil's category lists against apps registered with Host.install and tags written to
 * the AppInfo table, plus isForeground and startAPPForRK. The pkgs helper reduces any result list
 * to a sorted set of package names, so assertions compare contents and ignore order. The first
 * test shows categories that mix apps picked without a tag and tagged apps. The second shows how
 * Configs.TAG_NOW narrows getAllApp, and which apps the store, music, start-up and uninstall lists
 * leave out.
 */
package com.eldenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.Host;
import com.eldenex.activity.Configs;
import com.eldenex.model.AppInfo;
import com.eldenex.model.Model_App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.TreeSet;

/** AppUtil's app lists by category, isForeground and starting an app. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private final Application app = Host.app();

    @Before
    public void setUp() {
        Host.reset();
    }

    private static TreeSet<String> pkgs(List<?> apps) {
        TreeSet<String> names = new TreeSet<>();
        for (Object a : apps) {
            // Items that are not Model_App must have a String field named pkg, or the cast fails.
            names.add(a instanceof Model_App ? ((Model_App) a).pkgName
                    : (String) ReflectionHelpers.getField(a, "pkg"));
        }
        return names;
    }

    private static TreeSet<String> set(String... names) {
        return new TreeSet<>(List.of(names));
    }

    private void tag(String tag, String... pkgs) {
        for (int i = 0; i < pkgs.length; i++) {
            // The last constructor value is i + 1, counting from 1 in the order the packages are
            // given.
            DaoUtils.getAppInfoInstance(app).insertObject(new AppInfo(null, tag, pkgs[i], i + 1));
        }
    }

    @Test
    public void listsByCategoryForeground_andStartByPackage() {
        Host.install("com.a.livetv", "Live", 1, false);
        Host.install("com.b.player", "Player", 2, false);
        Host.install("com.c.myvideo", "Video", 3, false);
        Host.install("com.d.film", "Film", 4, false);
        Host.install("com.e.store", "Shop", 5, false);
        Host.install("com.h.apps", "Play Market", 6, false);
        Host.install("com.f.music", "Tunes", 7, false);
        Host.install("com.k.radio", "KTV Sing", 8, false);
        Host.install("com.g.notes", "Notes", 9, false);
        Host.install("com.android.documentsui", "Files", 1, true);
        tag("app_live", "com.b.player");
        tag("app_vod", "com.d.film");
        tag("app_favo", "com.g.notes", "com.f.music");
        tag("app_x", "com.h.apps");

        // Live TV comes in untagged alongside com.b.player, which is tagged app_live.
        assertEquals(set("com.a.livetv", "com.b.player"), pkgs(AppUtil.getAppByTv(app)));
        assertEquals(set("com.c.myvideo", "com.d.film"), pkgs(AppUtil.getAppByVideo(app)));
        // Both app_favo packages, and nothing untagged.
        assertEquals(set("com.g.notes", "com.f.music"), pkgs(AppUtil.getAppByFavo(app)));
        assertEquals(set("com.h.apps"), pkgs(AppUtil.getAllAppByTag(app, "app_x")));
        // Play Market is returned although its only tag is app_x, next to the untagged Shop.
        assertEquals(set("com.e.store", "com.h.apps"), pkgs(AppUtil.getStoreApp(app, "")));
        assertEquals(set("com.f.music", "com.k.radio"), pkgs(AppUtil.getMusicApp(app, "")));
        // Nine of the ten registered apps; com.android.documentsui is left out.
        assertEquals(9, AppUtil.getAllApp(app).size());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.g.notes", "com.g.notes.Main");
        // The shadowed task list decides isForeground, which is matched against the top activity's
        // class name.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        assertTrue(AppUtil.isForeground(app, "com.g.notes.Main"));
        assertFalse(AppUtil.isForeground(app, "com.a.livetv.Main"));

        assertTrue(AppUtil.startAPPForRK(app, "com.c.myvideo"));
        assertEquals("com.c.myvideo", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // A package that is not installed gives false.
        assertFalse(AppUtil.startAPPForRK(app, "com.no.such"));
    }

    /** Configs.TAG_NOW keeps a picker's own category out of "all"; hidden apps stay out of every list. */
    @Test
    public void tagNowAndHiddenAppRules() {
        Host.install("com.a.livetv", "Live", 1, false);
        Host.install("com.c.myvideo", "Video", 1, false);
        Host.install("com.android.vending", "Play Store", 1, true);
        Host.install("com.android.quicksearchbox", "Music Store", 1, false);
        Host.install("com.eldenex.tvmanager", "TV Manager", 1, false);
        Host.install("com.g.notes", "Notes", 1, false);
        Host.install("com.s.sys", "Sys", 1, true);
        // com.android.quicksearchbox, though named Music Store, is absent here and turns up in
        // none of the lists checked below.
        String all = "com.a.livetv com.android.vending com.c.myvideo com.eldenex.tvmanager com.g.notes com.s.sys";

        String[][] cases = {{"", all}, {"app_live", all.replace("com.a.livetv ", "").replace("com.eldenex.tvmanager ", "")},
                {"app_vod", all.replace("com.c.myvideo ", "")}, {"app_favo", all.replace("com.android.vending ", "")}};
        for (String[] c : cases) {
            // TAG_NOW is static, so each case sets it before reading the list.
            Configs.TAG_NOW = c[0];
            // The tag doubles as the message. An empty tag keeps all six; app_live drops
            // com.a.livetv and com.eldenex.tvmanager, app_vod drops com.c.myvideo, and app_favo
            // drops com.android.vending.
            assertEquals(c[0], set(c[1].split(" ")), pkgs(AppUtil.getAllApp(app)));
        }
        assertEquals(set("com.android.vending"), pkgs(AppUtil.getStoreApp(app, "")));
        assertTrue(AppUtil.getMusicApp(app, "").isEmpty());
        // TAG_NOW is still app_favo here, yet the start-up list keeps all six, com.android.vending
        // included.
        assertEquals(set(all.split(" ")), pkgs(AppUtil.getStartUpAllApp(app)));
        // uninstall: no system apps, nor the box's own TV manager
        assertEquals(set("com.a.livetv", "com.c.myvideo", "com.g.notes"), pkgs(AppUtil.getUninstallAllApp(app)));
    }
}
