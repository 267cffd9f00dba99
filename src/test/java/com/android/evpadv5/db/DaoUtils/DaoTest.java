/*
 * Robolectric tests of the DAO managers. The first test writes app rows under several tags, cache
 * rows and IoT messages, and deletes one app. It then runs the schema upgrade from version 1 to 2
 * on the live database, resets the statics as a new process would, and reads everything back. The
 * second test checks that each (tag, package) pair is unique. Results are compared as sorted
 * "pkg@position" strings.
 */
package com.android.evpadv5.db.DaoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.evpadv5.db.helper.SQLiteUpdateOpenHelper;
import com.eldenex.Host;
import com.eldenex.model.AppCache;
import com.eldenex.model.AppInfo;
import com.eldenex.model.IotMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The DAO managers over the app's database, and a schema upgrade keeping the rows. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * setUp calls Host.reset, which clears the DAO session and manager statics and re-initialises
     * DaoUtils, so no session is carried from one test to the next.
     */
    private final Application app = Host.app();

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Sorting makes the check independent of query order: com.b@2 and com.a@1 become [com.a@1,
     * com.b@2].
     */
    private static List<String> rows(List<AppInfo> infos) {
        List<String> out = new ArrayList<>();
        for (AppInfo info : infos) {
            out.add(info.getPkgname() + "@" + info.getPosition());
        }
        out.sort(null);
        return out;
    }

    @Test
    public void managersKeepAppsCacheAndMarquee_andUpgradeKeepsRows() {
        AppInfoManager apps = DaoUtils.getAppInfoInstance(app);
        apps.insertObject(new AppInfo(null, "app_favo", "com.a", 1));
        apps.insertObject(new AppInfo(null, "app_favo", "com.b", 2));
        apps.insertObject(new AppInfo(null, "app_favo", "com.c", 3));
        apps.insertObject(new AppInfo(null, "app_live", "com.b", 1));
        // Removes com.c only under app_favo, which leaves com.a@1 and com.b@2 there.
        apps.deleApp("com.c", "app_favo");
        AppCacheManager cache = DaoUtils.getAppCacheInstance(app);
        cache.insertObject(new AppCache(null, "model", "{\"model\":\"EV-1\"}"));
        cache.insertObject(new AppCache(null, "startup", "com.b"));
        IotMessageManager iot = DaoUtils.getIotMessageInstance(app);
        // Only the messages whose first value is 1, hello and world, are expected back from
        // loadAllMarqueeMsg, in insertion order; reboot is not.
        iot.insertObject(new IotMessage(null, 1, "hello"));
        iot.insertObject(new IotMessage(null, 2, "reboot"));
        iot.insertObject(new IotMessage(null, 1, "world"));

        // The upgrade runs on the database the managers already hold open, so it must keep their
        // rows.
        new SQLiteUpdateOpenHelper(app, "evpadv5.db", null).onUpgrade(apps.daoSession.getDatabase(), 1, 2);
        Host.reset(); // a new process opens the upgraded file
        apps = DaoUtils.getAppInfoInstance(app);
        assertEquals(List.of("com.a@1", "com.b@2"), rows(apps.getAppInfoByTag("app_favo")));
        assertEquals(List.of("com.b@1"), rows(apps.getAppInfoByTag("app_live")));
        // A tag that has no rows gives null here, not an empty list.
        assertNull(apps.getAppInfoByTag("app_vod"));
        cache = DaoUtils.getAppCacheInstance(app);
        assertEquals("{\"model\":\"EV-1\"}", cache.getModel().getVal());
        assertEquals("com.b", cache.getStartUpPkg().getVal());
        List<String> marquee = new ArrayList<>();
        for (IotMessage m : DaoUtils.getIotMessageInstance(app).loadAllMarqueeMsg()) {
            marquee.add(m.getMsg());
        }
        assertEquals(List.of("hello", "world"), marquee);
    }

    /** One row per (tag, pkgname): a second insert is refused, updateMultObject rewrites the row in place. */
    @Test
    public void tagAndPackageAreUnique() {
        AppInfoManager apps = DaoUtils.getAppInfoInstance(app);
        assertTrue(apps.insertObject(new AppInfo(null, "app_favo", "com.a", 1)));
        // A second row for (app_favo, com.a) is refused even though its position differs; the same
        // package under app_vod is accepted.
        assertFalse(apps.insertObject(new AppInfo(null, "app_favo", "com.a", 5)));
        assertTrue(apps.insertObject(new AppInfo(null, "app_vod", "com.a", 1)));
        // com.a's favourite row moves to position 7, and com.b, which had no row, is added at 8.
        // The app_vod row stays as it was.
        apps.updateMultObject(List.of(new AppInfo(null, "app_favo", "com.a", 7),
                new AppInfo(null, "app_favo", "com.b", 8)), AppInfo.class);
        assertEquals(List.of("com.a@7", "com.b@8"), rows(apps.getAppInfoByTag("app_favo")));
        assertEquals(List.of("com.a@1"), rows(apps.getAppInfoByTag("app_vod")));
    }
}
