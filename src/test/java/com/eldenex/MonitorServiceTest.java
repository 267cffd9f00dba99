/*
 * Drives the update monitor service under Robolectric, starting it in setUp before every test.
 * Each test then either calls Host.ethernet() or broadcasts DOWNLOAD_APK_MSG_v6 with a hand-built
 * AppnewestModel in MyApplication.mAppNewes. It checks the outcome through recorded broadcasts,
 * toasts, the static model and the apk file on external storage. Together the tests pin three
 * outcomes: a newer version is downloaded and announced; an equal version or either of two refused
 * URLs yields nothing; and a model whose inner code is 1 ends in a toast instead of the install
 * broadcast.
 */
package com.eldenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.eldenex.activity.Configs;
import com.eldenex.application.MyApplication;
import com.eldenex.http.model.AppnewestModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    /**
     * Where the version-2 apk is expected, in the configured download folder under external
     * storage. The first test compares its path with the install broadcast's downpath extra and
     * its bytes with the stub server's file.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(),
            Configs.DownloadDir + "/com.android.evpadv5_2.apk");

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.app().startService(new Intent(Host.app(), MonitorService.class));
        Host.idle(100);
    }

    /**
     * Robolectric records every broadcast the application sends, and this keeps, in order, only
     * those whose action equals the given one. An empty result therefore means that action was
     * never sent.
     */
    private List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }

    @Test
    public void networkChangeDownloadsNewerVersionAndAnnouncesIt() throws Exception {
        Host.ethernet();
        // Waiting on the install broadcast itself means the assertions below run only once the
        // download has been announced.
        Host.idleUntil(() -> !sent("UPDATE_MSG_INSTALL").isEmpty(), 20000);
        List<Intent> install = sent("UPDATE_MSG_INSTALL");
        assertEquals(1, install.size());
        assertEquals(apk.getPath(), install.get(0).getStringExtra("downpath"));
        assertEquals(2, MyApplication.mAppNewes.getData().getVersion());
        // The stubs.dir system property locates the stub server's files, so byte equality shows
        // the whole apk was written, not merely a file created.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"),
                "server/data/files/apk/com.android.evpadv5_2.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionOrBadUrlDownloadsNothing() throws Exception {
        // Registering this app's own package at version 2 makes the server's version 2 not newer,
        // so no download message may follow.
        Host.install(Host.app().getPackageName(), "EvLauncher", 2, false);
        Host.ethernet();
        Host.idleUntil(() -> MyApplication.mAppNewes != null, 20000);
        assertEquals(2, MyApplication.mAppNewes.getData().getVersion());
        assertTrue(sent("DOWNLOAD_APK_MSG_v6").isEmpty());

        // Both URLs name the same apk file the first test downloads and differ from the accepted
        // form only as the trailing comment says, so an absent file afterwards ties the refusal to
        // the URL.
        for (String url : new String[]{"https://files.vendor.example/apk/com.android.evpadv5_2.apk?v=2",
                "http://files.vendor.example/apk/com.android.evpadv5_2.apk"}) { // not an .apk; not over TLS
            MyApplication.mAppNewes = new Gson().fromJson("{\"code\":0,\"data\":{\"isupdate\":true,\"version\":2,"
                    + "\"url\":\"" + url + "\",\"code\":0}}", AppnewestModel.class);
            Host.app().sendBroadcast(new Intent("DOWNLOAD_APK_MSG_v6"));
            // A fixed idle rather than a condition, because success here is the absence of any
            // effect.
            Host.idle(1500);
        }
        assertFalse(apk.exists());
        assertTrue(sent("UPDATE_MSG_INSTALL").isEmpty());
    }

    @Test
    public void silentUpdateInstallsThroughTheBoxInstaller() throws Exception {
        // Same payload as an accepted download except the inner code of 1, which the assertions
        // tie to a toast and no install broadcast.
        MyApplication.mAppNewes = new Gson().fromJson("{\"code\":0,\"data\":{\"isupdate\":true,\"version\":2,"
                + "\"url\":\"https://files.vendor.example/apk/com.android.evpadv5_2.apk\",\"code\":1}}",
                AppnewestModel.class);
        Host.app().sendBroadcast(new Intent("DOWNLOAD_APK_MSG_v6"));
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("install success \uff1a1", ShadowToast.getTextOfLatestToast());
        assertTrue(apk.exists());
        assertTrue(sent("UPDATE_MSG_INSTALL").isEmpty());
    }
}
