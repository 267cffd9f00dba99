/*
 * Runs the one-key repair screen after Host.ethernet() and checks both its status display and its
 * report submission. The first test sets the cached and current IP fields and waits for the server
 * status to appear. It then compares the box fields, the per-app states and the submit label, and
 * after a click reads the line appended to target/repair-reports.log as JSON. The second points
 * the two server URLs at other paths before setup and expects no app list, the other submit label,
 * a failure toast and no new report line.
 */
package com.eldenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.application.MyApplication;
import com.eldenex.util.MACUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    /**
     * Read as one JSON object per line; the line count before a submit is the baseline for
     * spotting what was appended.
     */
    private static final Path REPORTS = Paths.get("target", "repair-reports.log");
    private OneKeyRepairActivity repair;

    @Before
    public void setUp() {
        Host.reset();
        Host.ethernet();
    }

    @After
    public void tearDown() {
        MyApplication.IpCache = "";
        // Both IP fields are static, so they are emptied here to keep one test's values from
        // reaching the next.
        MyApplication.IpCurrent = "";
    }

    private List<String> reports() throws Exception {
        // A missing file counts as zero reports, so the baseline also works when no report has
        // been written yet.
        return Files.exists(REPORTS) ? Files.readAllLines(REPORTS) : new ArrayList<>();
    }

    private String text(int id) {
        return ((TextView) repair.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBoxAndAppStatesAndSubmitsTheReport() throws Exception {
        Host.install("com.example.video.vod", "com.example.video.vod", 4, false);
        Host.install("com.example.music", "com.example.music", 1, false);
        MyApplication.IpCache = "203.0.113.7";
        MyApplication.IpCurrent = "203.0.113.9";
        repair = Robolectric.buildActivity(OneKeyRepairActivity.class).setup().get();
        // Waiting on the server1 text means the assertions run after the status check has written
        // to the screen.
        Host.idleUntil(() -> !text(R.id.repair_server1).isEmpty(), 30000);

        // An empty MAC is shown as the word nothing, and the report must carry the same value.
        String mac = MACUtils.getMac().isEmpty() ? "nothing" : MACUtils.getMac();
        assertEquals(mac, text(R.id.repair_mac));
        assertEquals(Build.MODEL, text(R.id.repair_model));
        assertEquals(Build.DISPLAY, text(R.id.repair_kernelversion));
        assertEquals("Network OK.", text(R.id.repair_net));
        assertEquals("203.0.113.7", text(R.id.repair_ipcache));
        assertEquals("203.0.113.9", text(R.id.repair_ipcurrent));
        Adapter apps = ((ListView) repair.findViewById(R.id.repair_app_lv)).getAdapter();
        List<String> states = new ArrayList<>();
        for (int i = 0; i < apps.getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so the
            // states come from the adapter rather than from whatever rows are on screen.
            TextView status = apps.getView(i, null, null).findViewById(R.id.repair_status);
            states.add(status.getText().toString());
        }
        // The four rows' status texts in adapter order; applistinfo below carries the same four
        // states in English.
        assertEquals(List.of("未安装", "有新版本", "已是最新", "匹配异常"), states);
        assertEquals(repair.getString(R.string.repair_server_state1), text(R.id.repair_server1));
        assertEquals(repair.getString(R.string.repair_txt_submit2), text(R.id.bt_repairsubmit));

        int before = reports().size();
        repair.findViewById(R.id.bt_repairsubmit).performClick();
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals(repair.getString(R.string.repair_submit_state1), ShadowToast.getTextOfLatestToast());
        List<String> lines = reports();
        // Exactly one line must be appended for this submit.
        assertEquals(before + 1, lines.size());
        JsonObject report = JsonParser.parseString(lines.get(before)).getAsJsonObject();
        assertEquals(mac, report.get("mac").getAsString());
        assertEquals("https", report.get("via").getAsString());
        assertEquals(repair.getString(R.string.repair_server_state1), report.get("server1").getAsString());
        assertEquals("203.0.113.7", report.get("lasttimeip").getAsString());
        // Entries are name>state pairs joined by |, in the same order as the list rows.
        assertEquals("Live TV>Not installed|Video>Update available|Launcher>Up to date|Music>Bad data",
                report.get("applistinfo").getAsString());
    }

    @Test
    public void failedServersLeaveNoListAndToastTheFailure() throws Exception {
        ActivityController<OneKeyRepairActivity> controller = Robolectric.buildActivity(OneKeyRepairActivity.class);
        repair = controller.get();
        // The fields are replaced after the controller creates the activity but before setup, so
        // the screen's first requests already use these paths.
        ReflectionHelpers.setField(repair, "getConfig", "https://repair.vendor.example/index.php/Secret/none?");
        ReflectionHelpers.setField(repair, "repairUrl", "https://vodvisit.vendor.example/api/none?");
        controller.setup();
        // A fixed idle, since the expected outcome is that no adapter is ever set.
        Host.idle(600);
        assertNull(((ListView) repair.findViewById(R.id.repair_app_lv)).getAdapter());
        assertEquals(repair.getString(R.string.repair_txt_submit1), text(R.id.bt_repairsubmit));

        int before = reports().size();
        repair.findViewById(R.id.bt_repairsubmit).performClick();
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals(repair.getString(R.string.repair_submit_state2), ShadowToast.getTextOfLatestToast());
        // A failed submit must not append a report line.
        assertEquals(before, reports().size());
    }
}
