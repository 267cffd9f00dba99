/*
 * Covers the install screens in com.veltelin.auto6. DisclaimerActivity counts down from 5 on its
 * confirm button and ignores clicks until the label reads str_sure. A click then stores "1" under
 * "disclaimer", opens OneInstallActivity and finishes; when that value is already stored, the
 * activity forwards at once. OneInstallActivity lists the .apk files in the download directory,
 * and its install button starts one InstallServer per file with a "path" extra. The outcomes are
 * read from the lines InstallServer prints to System.out.
 */
package com.veltelin.auto6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.InstallServer;
import com.eldenex.activity.Configs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void disclaimerCountsDownThenSavesConsentAndOpensInstall() throws Exception {
        DisclaimerActivity d = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        // Waiting for the label to leave "5" proves the countdown ticks; the next line still
        // expects a digit from 1 to 4.
        Host.idleUntil(() -> !d.mbt_sure.getText().toString().equals("5"), 20000);
        assertTrue(d.mbt_sure.getText().toString().matches("[1-4]"));
        d.mbt_sure.performClick();
        // A click during the countdown starts nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
        // Up to 30 seconds of idle time are allowed for the countdown to finish and the label to
        // switch to the str_sure text.
        Host.idleUntil(() -> d.getString(R.string.str_sure).equals(d.mbt_sure.getText().toString()), 30000);
        assertEquals(d.getString(R.string.str_sure), d.mbt_sure.getText().toString());
        d.mbt_sure.performClick();
        assertEquals("1", d.getSharedPreferences("disclaimer", 0).getString("disclaimer", ""));
        assertEquals(OneInstallActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void disclaimerWithConsentGoesStraightThrough() {
        Host.app().getSharedPreferences("disclaimer", 0).edit().putString("disclaimer", "1").commit();
        DisclaimerActivity d = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        assertEquals(OneInstallActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    @Test
    public void listsApksAndInstallsEachThroughSu() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Configs.DownloadDir);
        dir.mkdirs();
        Files.copy(Paths.get(System.getProperty("stubs.dir"), "server/data/files/apk/demo.apk"), new File(dir, "demo.apk").toPath());
        // broken.apk has the right name but is not a zip, and notes.txt has the wrong extension;
        // only the two .apk names are expected in the list.
        Files.write(new File(dir, "broken.apk").toPath(), "not a zip".getBytes());
        Files.write(new File(dir, "notes.txt").toPath(), "text".getBytes());

        OneInstallActivity a = Robolectric.buildActivity(OneInstallActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_apk_files);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        // Sorted so the check does not depend on the order in which the adapter lists the files.
        Collections.sort(names);
        assertEquals(List.of("broken.apk", "demo.apk"), names);
        assertEquals("2 APK", ((TextView) a.findViewById(R.id.tv_install_state)).getText().toString());

        // InstallServer only prints what pm answered: read it from System.out
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, so the wait below can see
        // it.
        System.setOut(new PrintStream(log, true));
        List<String> results;
        try {
            a.findViewById(R.id.bt_install).performClick();
            List<String> paths = new ArrayList<>();
            // Every started service must be an InstallServer, and the file names of their path
            // extras must match the listed names one to one.
            for (Intent i : shadowOf(Host.app()).getAllStartedServices()) {
                assertEquals(InstallServer.class.getName(), i.getComponent().getClassName());
                paths.add(new File(i.getStringExtra("path")).getName());
            }
            Collections.sort(paths);
            assertEquals(names, paths);
            // Waits for two result lines, one for each APK.
            Host.idleUntil(() -> installResults(log).size() >= 2, 20000);
            results = installResults(log);
        } finally {
            // Restored in finally, so a failed assertion cannot leave System.out captured.
            System.setOut(out);
        }
        Collections.sort(results);
        // One result is empty after trimming and the other is pm's invalid-APK failure. Sorting
        // puts the empty one first, so the order in which the two installs finish does not matter.
        assertEquals(List.of("", "Failure [INSTALL_FAILED_INVALID_APK]"), results);
        // restarted by the system (sticky) with no intent: nothing to install
        InstallServer restarted = Robolectric.buildService(InstallServer.class).create().get();
        // With a null intent and the retry flag, onStartCommand must return START_NOT_STICKY.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, Service.START_FLAG_RETRY, 3));
    }

    private static List<String> installResults(ByteArrayOutputStream log) {
        List<String> results = new ArrayList<>();
        for (String line : log.toString().split("\n")) {
            if (line.startsWith("install result =")) {
                // Keeps the trimmed text after the prefix, so "install result = Failure [X]" gives
                // "Failure [X]".
                results.add(line.substring("install result =".length()).trim());
            }
        }
        return results;
    }
}
