/*
 * Walks SetupWizard through its ViewFlipper pages with a shadowed WifiManager: language,
 * disclaimer, network choice, Wi-Fi list, password, connection result and completion, at child
 * indexes 0 to 6. setUp installs four scan results, and only HomeNet and Cafe are expected in the
 * list; the empty SSID and the [IBSS] entry are left out. toPassword performs the shared first
 * steps and returns the listed SSIDs. The tests then cover a successful join that saves hasStart,
 * an empty password followed by a refused network, and a scan that first finds nothing and later
 * finds one network.
 */
package com.eldenex.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.Host;
import com.eldenex.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

    private SetupWizard wizard;
    private WifiManager wifi;

    @Before
    public void setUp() {
        Host.reset();
        wifi = Host.app().getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet", "[WPA2-PSK-CCMP][ESS]"),
                scan("Adhoc", "[IBSS]"), scan("", "[ESS]"), scan("Cafe", "[ESS]")));
    }

    private static ScanResult scan(String ssid, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = capabilities;
        // Every result gets the same level, so signal strength cannot decide their order.
        r.level = -50;
        return r;
    }

    private int page() {
        return ((ViewFlipper) wizard.findViewById(R.id.mFlipper)).getDisplayedChild();
    }

    private void click(int id) {
        wizard.findViewById(id).performClick();
        // Idling the main looper lets the page change happen before page() is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Language -> disclaimer -> Wi-Fi -> the scan's list -> first network picked: the password page. */
    private List<String> toPassword() throws Exception {
        wizard = Robolectric.buildActivity(SetupWizard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView languages = wizard.findViewById(R.id.mListView);
        // The language list has ten entries, and clicking position 1 picks one and moves to page
        // 1.
        assertEquals(10, languages.getAdapter().getItemCount());
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, page());
        click(R.id.btn_dis);
        assertEquals(2, page());
        click(R.id.network_wifi);
        assertEquals(3, page());
        ListView aps = wizard.findViewById(R.id.wifi_listView);
        // Waiting for child rows, not just adapter items, means the list has also been laid out,
        // so getChildAt below finds them.
        Host.idleUntil(() -> aps.getChildCount() > 0, 20000);
        List<String> ssids = new ArrayList<>();
        for (int i = 0; i < aps.getChildCount(); i++) {
            ssids.add(((TextView) aps.getChildAt(i).findViewById(R.id.wifi_ssid)).getText().toString());
        }
        // Position 0 is HomeNet, the network the first test expects to see configured.
        aps.performItemClick(aps.getChildAt(0), 0, 0);
        assertEquals(4, page());
        return ssids;
    }

    @Test
    public void firstRunJoinsWifiAndSavesHasStart() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // This address is what the connected page must print, framed by tab characters.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals(Arrays.asList("HomeNet", "Cafe"), toPassword());

        ((EditText) wizard.findViewById(R.id.wifi_input_edit)).setText("secret123");
        click(R.id.btn_wifi_pwd_next);
        assertEquals(5, page());
        Host.idleUntil(() -> !text(R.id.tv_connected_statue).isEmpty(), 20000);
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration holds a text SSID and key wrapped in double quotes, hence the escaped
        // quotes.
        assertEquals("\"HomeNet\"", added.SSID);
        assertEquals("\"secret123\"", added.preSharedKey);
        assertEquals(wizard.getString(R.string.guide_connected_success_tip), text(R.id.tv_connected_statue));
        assertEquals("\t192.168.1.23\t", text(R.id.wifi_info));

        click(R.id.btn_wifi_conne_next);
        assertEquals(6, page());
        click(R.id.btn_complete_next);
        // The completion click must save hasStart and close the wizard.
        assertTrue(SpUtils.getBoolean(wizard, "hasStart", false));
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void emptyPasswordStaysAndFailedConnectIsShown() throws Exception {
        // Makes the shadow's addNetwork fail, so the later connect attempt ends with the failure
        // texts.
        shadowOf(wifi).setAddNetworkFailure();
        toPassword();
        click(R.id.btn_wifi_pwd_next);
        // An empty password shows this toast and keeps the wizard on page 4.
        assertEquals(wizard.getString(R.string.ethnet_setting_aut_page_pppoe_line3), ShadowToast.getTextOfLatestToast());
        assertEquals(4, page());

        ((EditText) wizard.findViewById(R.id.wifi_input_edit)).setText("wrong");
        click(R.id.btn_wifi_pwd_next);
        Host.idleUntil(() -> !text(R.id.tv_connected_statue).isEmpty(), 20000);
        assertEquals(5, page());
        assertEquals(wizard.getString(R.string.guide_connected_failed_tip), text(R.id.tv_connected_statue));
        assertEquals(wizard.getString(R.string.wifi_username_or_password_config_failed), text(R.id.wifi_connecting_info));
        assertFalse(SpUtils.getBoolean(wizard, "hasStart", false));
    }

    @Test
    public void noNetworkInSightEndsTheWaitAndALaterScanLists() throws Exception {
        shadowOf(wifi).setScanResults(new ArrayList<>());
        wizard = Robolectric.buildActivity(SetupWizard.class).setup().get();
        ListView aps = wizard.findViewById(R.id.wifi_listView);
        // A one-element array lets the anonymous observer increment a count, because an inner
        // class can only capture effectively final locals.
        int[] lists = {0};
        aps.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                lists[0]++;
            }
        });
        click(R.id.network_wifi);
        Host.idleUntil(() -> lists[0] == 1, 30000); // the scan's wait is over: an empty list
        assertEquals(1, lists[0]);
        // The wait ended with no rows: one change notification for an empty list.
        assertEquals(0, aps.getAdapter().getCount());
        shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeNet", "[WPA2-PSK-CCMP][ESS]")));
        // The rescan button must pick up results set after the first scan.
        click(R.id.btn_wifi_list_scan);
        Host.idleUntil(() -> aps.getAdapter().getCount() == 1, 20000);
        assertEquals(1, aps.getAdapter().getCount());
    }

    private String text(int id) {
        return ((TextView) wizard.findViewById(id)).getText().toString();
    }
}
