/*
 * Runs a first-start setup wizard as a single activity whose pages sit in one ViewFlipper: a
 * language grid, a disclaimer, a choice between Wi-Fi and Ethernet, a Wi-Fi access-point list, a
 * password page, a connecting-status page and a completion page. Clicks, focus changes and the
 * back key move between pages through showNext, showPrevious and showPage, which also record
 * lastPageIndex. Scanning and connecting run on a single-thread executor, and results come back to
 * the main thread through the handler, either as posted runnables or as numbered messages. Shared
 * fields such as netType, skip, ethOn and hash carry choices from one page to the next. The Next
 * button on the completion page stores a "hasStart" flag before the activity finishes.
 */
package com.eldenex.setupwizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.evpadv5.R;
import com.eldenex.adapter.LaungeAdapter;
import com.eldenex.util.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements both the plain click listener for every wizard button and the language adapter's item
 * callback, so one onClick switch and onItemClick drive all page changes.
 */
public class SetupWizard extends Activity implements View.OnClickListener, LaungeAdapter.SetOnItemClickListener {
    ImageView wifiStatus, ethStatus;
    TextView vTvEth, vTvWifi, wifiInfo, ethInfo, wifiDot, ethDot, ethIp, wifiIp, networkInfo, curDot, vConnectedStatue;
    EditText wifiPwd;
    ImageView netWorkImg, vEthImg, vWifiImg;
    Button netWorkNext, btnCptNext;
    LinearLayout netTypeEth, netTypeWifi;
    ListView apList;
    ViewFlipper mFlipper;
    Toast toast;
    SharedPreferences sp;
    private View lastFocus;
    /**
     * Gates LOG; while true every LOG call writes an info line under TAG.
     */
    public static boolean DEBUG = true;
    public static final String TAG = "h6.SetupWizard";
    /**
     * The TAG_ constants are the keys of each access-point map built in getApResults and read by
     * ApAdapter and connect.
     */
    private static final String TAG_LOCK = "lock";
    private static final String TAG_SECURITY = "security";
    private static final String TAG_SIGNAL = "signal";
    private static final String TAG_SSID = "ssid";
    private static final String TAG_STATUS = "status";
    private static final String TAG_TYPE = "type";
    RecyclerView languageList;
    String[] languagename;
    private Button vDisclaBtn;
    private Button vDisBackBtn;
    private Button vBtn_wifilist_pre;
    private Button vBtn_wifilist_scan;
    private Button vBtn_wifi_pwd_pre;
    private Button vBtn_wifi_pwd_next;
    private Button vBtn_wifi_conne_pre;
    private Button vBtn_wifi_conne_next;
    /**
     * Parallel to localeList and to the language_name string array: entry i of each describes the
     * same language, so the three must keep the same order and at least ten entries.
     */
    int[] languageimg = {R.drawable.icon_china, R.drawable.icon_usa,
            R.drawable.icon_tw, R.drawable.icon_hongkong, R.drawable.icon_koren,
            R.drawable.icon_japan, R.drawable.icon_indonesia, R.drawable.icon_malaysia,
            R.drawable.icon_vietnam, R.drawable.icon_philippines};
    /**
     * Index 6 here is the Indonesian locale, which onItemClick uses to choose a smaller disclaimer
     * button text size.
     */
    Locale[] localeList = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH, Locale.TRADITIONAL_CHINESE, new Locale("zh", "HK"), Locale.KOREA, Locale.JAPAN,
            new Locale("in", "ID"), new Locale("ms", "MY"), new Locale("vi", "VN"),new Locale("fil", "PH")};


    /**
     * A single worker thread, so scan, Wi-Fi enable and connect tasks run one at a time in the
     * order they are submitted.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();

    int wifiPageInx = 0;

    /**
     * Prefixes the message with an empty string so a null message logs as "null" instead of being
     * passed on as null.
     */
    public static void LOG(String message) {
        if (DEBUG)
            Log.i(TAG, "" + message);
    }

    /**
     * On a fresh instance lastPageIndex is 0, so the layout is built, the connectivity receiver is
     * registered and the start page is chosen; a later call on the same instance only restores the
     * page and focus it had.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lastPageIndex is 0 on a new activity object, so this branch is the normal creation path.
        if (lastPageIndex == 0) {
            setContentView(R.layout.activity_settings);
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            initViews();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered here and unregistered in onDestroy; its updates to ethOn decide whether
            // the Ethernet Next path is allowed.
            registerReceiver(netReceiver, filter);
            // When the stored locale differs from the current one, the language grid is skipped
            // and the disclaimer page (index 1) is shown straight away.
            if (isLanguageChanged()) {
                showPage(1);
            }
        } else {
            // Animations are cleared first so that jumping back to the saved child shows no slide.
            mFlipper.setOutAnimation(null);
            mFlipper.setInAnimation(null);
            mFlipper.setDisplayedChild(lastPageIndex);
            if (lastFocus != null)
                lastFocus.requestFocus();
        }
        LOG("onCreate lastPageIndex=" + lastPageIndex);
    }

    /**
     * Each page view is looked up inside the flipper and wired before any page can be shown;
     * initViews must run after setContentView.
     */
    private void initViews() {
        // Opens the wizard's own preferences store; the "hasStart" flag and the last language are
        // written through SpUtils and the default preferences instead.
        sp = getSharedPreferences("h6wizard", MODE_PRIVATE);
        mFlipper = findViewById(R.id.mFlipper);
        initLanguagePage(mFlipper.findViewById(R.id.page_language));
        initDisclaimerPage(mFlipper.findViewById(R.id.page_disclaimer));
        initNetWork(mFlipper.findViewById(R.id.page_network));
        initWifiList(mFlipper.findViewById(R.id.page_wifi_list));
        initWifiInput(mFlipper.findViewById(R.id.page_wifi_input_pwd));
        initWifiConnect(mFlipper.findViewById(R.id.page_wifi_connecting));
        initCompletePage(mFlipper.findViewById(R.id.page_complete));
    }

    /**
     * Wires the disclaimer's forward and back buttons; any lookup failure is printed and leaves
     * the page partly wired rather than stopping onCreate.
     */
    private void initDisclaimerPage(View disclaimerView) {
        try{
            vDisclaBtn = disclaimerView.findViewById(R.id.btn_dis);
            vDisclaBtn.setOnClickListener(this);
            vDisBackBtn = disclaimerView.findViewById(R.id.btn_back);
            vDisBackBtn.setOnClickListener(this);
            TextView  textview = disclaimerView.findViewById(R.id.tv_disclaimer_content);
            String content = textview.getText().toString();
            // For one specific package name a contact string inside the disclaimer text is
            // replaced by another before display; for every other package the text is left as laid
            // out.
            if ("com.launcher.v6.eplay".equals(getPackageName())) {
                content = content.replace("support@vendor-a.example", "support@vendor-b.example");
                textview.setText(content);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds exactly ten Model_Country entries from the three parallel arrays, so language_name
     * must hold at least ten strings or the loop throws.
     */
    private void initLanguagePage(View language) {
        languagename = getResources().getStringArray(R.array.language_name);
        mListCountryItem = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Model_Country ml = new Model_Country(languageimg[i], languagename[i], localeList[i]);
            mListCountryItem.add(ml);
        }

        languageList = language.findViewById(R.id.mListView);
        // Five columns, so the ten languages fill two rows of five.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        languageList.setLayoutManager(gridLayoutManager);
        LaungeAdapter myAdapter = new LaungeAdapter(this, mListCountryItem, this);
        languageList.setAdapter(myAdapter);
        languageList.requestFocus();
        // Focus is requested again 1000 ms later through the handler, and any exception there is
        // only printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    languageList.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * The two network-type cards and the three bottom buttons share focusChangeListener, which
     * both restyles them and sets netType as focus moves.
     */
    private void initNetWork(View network) {
        netTypeWifi = network.findViewById(R.id.network_wifi);
        netTypeWifi.setOnClickListener(this);
        netTypeEth = network.findViewById(R.id.network_eth);
        netTypeEth.setOnClickListener(this);
        networkInfo = network.findViewById(R.id.network_info);
        netWorkImg = network.findViewById(R.id.network_img);
        vTvEth = network.findViewById(R.id.tv_eth);
        vTvWifi = network.findViewById(R.id.tv_wifi);
        vWifiImg = network.findViewById(R.id.iv_wifiimg);
        vEthImg = network.findViewById(R.id.iv_ethimg);
        network.findViewById(R.id.btn_network_pre).setOnClickListener(this);
        netWorkNext = network.findViewById(R.id.btn_network_next);
        netWorkNext.setOnClickListener(this);
        network.findViewById(R.id.btn_network_skip).setOnClickListener(this);
        network.findViewById(R.id.btn_network_pre).setOnFocusChangeListener(focusChangeListener);
        netWorkNext.setOnFocusChangeListener(focusChangeListener);
        network.findViewById(R.id.btn_network_skip).setOnFocusChangeListener(focusChangeListener);
        netTypeWifi.setOnFocusChangeListener(focusChangeListener);
        netTypeEth.setOnFocusChangeListener(focusChangeListener);
        // Wi-Fi gets focus first, which through focusChangeListener makes Wi-Fi (netType 0) the
        // default choice.
        netTypeWifi.requestFocus();
    }


    /**
     * Tapping an access point stores its map in hash, clears any earlier password and moves one
     * page forward to the password page.
     */
    private void initWifiList(View wifiList) {
        apList = wifiList.findViewById(R.id.wifi_listView);
        apAdapter = new ApAdapter();
        apList.setAdapter(apAdapter);
        apList.setOnFocusChangeListener(focusChangeListener);
        apList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG("apList onItemClick@@@@@@@@@@@@@");
                // The adapter returns its row map; connect later reads the "ssid" and "type" keys
                // from it.
                hash = (HashMap) parent.getAdapter().getItem(position);
                wifiPwd.setText("");
                wifiPageInx++;
                mFlipper.showNext();
                wifiPwd.requestFocus();
            }
        });
        vBtn_wifilist_pre = wifiList.findViewById(R.id.btn_wifi_list_pre);
        vBtn_wifilist_scan = wifiList.findViewById(R.id.btn_wifi_list_scan);
        vBtn_wifilist_pre.setOnClickListener(this);
        vBtn_wifilist_scan.setOnClickListener(this);
    }


    /**
     * The password field and its two buttons; Next only proceeds when the field is not empty.
     */
    private void initWifiInput(View input) {
        wifiPwd = input.findViewById(R.id.wifi_input_edit);
        wifiPwd.setOnFocusChangeListener(focusChangeListener);
        vBtn_wifi_pwd_pre = input.findViewById(R.id.btn_wifi_pwd_pre);
        vBtn_wifi_pwd_next = input.findViewById(R.id.btn_wifi_pwd_next);
        vBtn_wifi_pwd_pre.setOnClickListener(this);
        vBtn_wifi_pwd_next.setOnClickListener(this);
    }

    /**
     * Looks up the connecting-status views that resetConnectingInfo clears and messages 102 and
     * 103 fill in.
     */
    private void initWifiConnect(View wifiConnect) {
        wifiInfo = wifiConnect.findViewById(R.id.wifi_connecting_info);
        wifiDot = wifiConnect.findViewById(R.id.wifi_connecting_dot);
        wifiStatus = wifiConnect.findViewById(R.id.wifi_status_img);
        wifiIp = wifiConnect.findViewById(R.id.wifi_info);
        vConnectedStatue = wifiConnect.findViewById(R.id.tv_connected_statue);
        vBtn_wifi_conne_next = wifiConnect.findViewById(R.id.btn_wifi_conne_next);
        vBtn_wifi_conne_pre = wifiConnect.findViewById(R.id.btn_wifi_conne_pre);
        vBtn_wifi_conne_pre.setOnClickListener(this);
        vBtn_wifi_conne_next.setOnClickListener(this);
    }

    /**
     * The completion page's previous button picks its target from skip and netType in onClick.
     */
    private void initCompletePage(View complete) {
        btnCptNext = complete.findViewById(R.id.btn_complete_next);
        complete.findViewById(R.id.btn_complete_pre).setOnClickListener(this);
        btnCptNext.setOnClickListener(this);
    }


    private String getWifiIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return intToIp(wifiInfo.getIpAddress());
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Removing pending callbacks before posting keeps only one dot animation chain running,
     * however often this is called.
     */
    private void startWifiDot() {
        handler.removeCallbacks(wifiDotRunnable);
        handler.post(wifiDotRunnable);
    }

    /**
     * Resetting dotInx makes the next animation start from the first frame.
     */
    private void stopWifiDot() {
        handler.removeCallbacks(wifiDotRunnable);
        dotInx = 0;
    }


    /**
     * Central click dispatcher; page numbers used here are 2 for the network page, 5 for the
     * connecting page and 6 for the completion page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_network_pre:
                showPrevious();
                break;
            case R.id.btn_back:
                showPrevious();
                break;
            case R.id.btn_network_next:
                // With Wi-Fi chosen, Next skips the Wi-Fi pages and goes to completion; with
                // Ethernet chosen it only proceeds when netReceiver has seen an Ethernet
                // connection, otherwise a toast is shown and the page stays.
                try {
                    if (netType == 0) {
                        resetConnectingInfo();
                        showPage(6);
                        btnCptNext.requestFocus();
                        // skip makes the completion page's previous button and the back key return
                        // to the network page instead of the connecting page.
                        skip = true;
                    } else {
                        if (!ethOn) {
                            showToast(getString(R.string.ethernet_is_not_plugined));
                        } else {
                            showPage(6);
                            btnCptNext.requestFocus();
                            skip = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("---wifi点击聘异常", e.getMessage() + "");
                }
                break;
            // Skip always jumps to completion regardless of netType or cable state, with the same
            // skip flag as Next.
            case R.id.btn_network_skip:
                showPage(6);
                btnCptNext.requestFocus();
                skip = true;
                break;
            // Both the language button and the disclaimer's accept button simply advance one page.
            case R.id.btn_language:
            case R.id.btn_dis:
                showNext();
                break;
            // Mirrors how completion was reached: via Skip or Next it returns to page 2, after a
            // Wi-Fi connection attempt to page 5, and otherwise one page back.
            case R.id.btn_complete_pre:
                if (skip) {
                    showPage(2);
                } else {
                    if (netType == 0) {
                        showPage(5);
                    } else {
                        showPrevious();
                    }
                }
                break;
            case R.id.btn_complete_next:
                // Stores the "hasStart" flag before finishing, so it is written only when the user
                // completes the wizard this way.
                SpUtils.putBoolean(this, "hasStart", true);
                finish();
                break;
            // Clicking the Wi-Fi card moves straight to the access-point list and starts a
            // background scan; mFlipper.showNext is called directly, so lastPageIndex and the
            // slide animation are not updated here.
            case R.id.network_wifi:
                mFlipper.showNext();
                netType = 0;
                mEthNextClickFlag = false;
                // While Ethernet is connected the Wi-Fi page shows a hint asking for the cable to
                // be unplugged; otherwise the hint and image are cleared.
                if (ethOn) {
                    netWorkImg.setBackgroundResource(R.drawable.lineok);
                    networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.set_wifi_need_ethnet_plugout_tip)));
                } else {
                    networkInfo.setText("");
                    netWorkImg.setBackgroundResource(0);
                }
                resetConnectingInfo();
                updateWifiList();
                // A Wi-Fi path clears skip so that completion later returns to the connecting
                // page.
                skip = false;
                break;
            case R.id.network_eth:

                // Clicking the Ethernet card only records the choice and sets mEthNextClickFlag;
                // moving on still requires the Next button.
                netType = 1;
                mEthNextClickFlag = true;
                if (!ethOn) {
                    netWorkImg.setBackgroundResource(R.drawable.linoff);
                    networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.ethernet_is_not_plugined)));
                }
                break;
            case R.id.btn_wifi_list_pre:
                mFlipper.showPrevious();
                break;
            // Requests a fresh scan, then reloads the list on the executor, where getApResults
            // waits for results.
            case R.id.btn_wifi_list_scan:
                if (mWifiManager != null)
                    mWifiManager.startScan();
                updateWifiList();
                break;
            /**输入密码和连接状态之间切换*/
            case R.id.btn_wifi_pwd_pre:
                // Back from the password page to the access-point list.
                mFlipper.showPrevious();
                break;
            // Leaves the connecting page for completion whether or not the connection succeeded.
            case R.id.btn_wifi_conne_next:
                mFlipper.showNext();
                btnCptNext.requestFocus();
                break;
            case R.id.btn_wifi_conne_pre:
                mFlipper.showPrevious();
                break;
            case R.id.btn_wifi_pwd_next:
                // An empty field stops here with a toast, whatever the chosen network's security
                // type.
                if (TextUtils.isEmpty(wifiPwd.getText().toString())) {
                    showToast(getString(R.string.ethnet_setting_aut_page_pppoe_line3));
                    return;
                }
                // The status icon is hidden until message 102 or 103 shows it with the result.
                wifiStatus.setVisibility(View.GONE);
                mFlipper.showNext();
                connect();
                break;
            default:
                break;
        }
    }


    /**
     * With netType 0 the Wi-Fi connecting page is reset to its "connecting" text, a disconnected
     * icon and empty dot, status and address fields.
     */
    private void resetConnectingInfo() {
        if (netType == 0) {
            wifiInfo.setText(getString(R.string.ethnet_setting_do_page_rConnecting));
            wifiInfo.setVisibility(View.VISIBLE);
            vConnectedStatue.setText("");
            wifiDot.setText("");
            wifiStatus.setImageResource(R.drawable.wifi_disconnect);
            wifiIp.setText("");
        } else {
            ethInfo.setText(getString(R.string.ethnet_setting_do_page_rConnecting));
            ethDot.setText("");
            ethStatus.setImageResource(R.drawable.enthnet_disconnect);
            ethIp.setText("");
        }
    }

    /**
     * Created on the main thread during activity construction, so its messages and posted
     * runnables run on the UI thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 102 and 103 report a Wi-Fi connection result, while 104, 105 and 112
            // update the Ethernet views.
            switch (msg.what) {
                case 104:
                    stopWifiDot();
                    ipCount = 0;
                    ethDot.setText("");
                    ethInfo.setText(getString(R.string.network_connect_succeed));
                    ethStatus.setImageResource(R.drawable.enthet_connected);
                    ethIp.setText(String.format(Locale.getDefault(), "\t%s\t", ip));
                    break;
                case 112:
                    stopWifiDot();
                    ethDot.setText("");
                    ethInfo.setText(getString(R.string.network_connect_internet_time_out));
                    ethStatus.setImageResource(R.drawable.enthnet_disconnect);
                    break;
                case 105:
                    stopWifiDot();
                    ipCount = 0;
                    ethDot.setText("");
                    ethInfo.setText(getString(R.string.network_connect_failed));
                    ethStatus.setImageResource(R.drawable.enthnet_disconnect);
                    break;
                // Success stops the dot animation, hides the connecting text and shows the
                // connected icon, a success line and the address from getWifiIp.
                case 102:
                    mWifiHasConnected = true;
                    stopWifiDot();
                    wifiDot.setText("");
                    wifiInfo.setText(getString(R.string.network_connect_succeed));
                    wifiInfo.setVisibility(View.GONE);
                    wifiStatus.setImageResource(R.drawable.wifi_connected);
                    wifiStatus.setVisibility(View.VISIBLE);
                    vConnectedStatue.setText(getString(R.string.guide_connected_success_tip));
                    wifiIp.setText(String.format(Locale.getDefault(), "\t%s\t", getWifiIp()));
                    break;
                // Failure, sent either when the connect call returns false or when no address
                // appears in time, shows the disconnected icon and a failure line.
                case 103:
                    mWifiHasConnected = true;
                    stopWifiDot();
                    wifiDot.setText("");
                    wifiInfo.setText(getString(R.string.wifi_username_or_password_config_failed));
                    wifiInfo.setVisibility(View.GONE);
                    wifiStatus.setImageResource(R.drawable.wifi_disconnect);
                    wifiStatus.setVisibility(View.VISIBLE);
                    vConnectedStatue.setText(getString(R.string.guide_connected_failed_tip));
                    break;
            }
        }
    };


    /**
     * Focus alone changes the chosen network type: landing on a card sets netType and refreshes
     * the hint, so Next uses whichever card last had focus.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            // Focusing any bottom button clears the selected state on both cards and the Next
            // button.
            if (hasFocus) {
                switch (view.getId()) {
                    case R.id.btn_network_skip:
                    case R.id.btn_network_next:
                    case R.id.btn_network_pre:
                        netWorkNext.setSelected(false);
                        netTypeEth.setSelected(false);
                        netTypeWifi.setSelected(false);
                        break;
                    // Wi-Fi focus: white label and icon, netType 0, and the cable hint when ethOn
                    // is set.
                    case R.id.network_wifi:
                        netTypeEth.setSelected(false);
                        vTvWifi.setTextColor(Color.parseColor("#FFFFFF"));
                        vWifiImg.setImageResource(R.drawable.wifi_white);
                        netType = 0;
                        if (ethOn) {
                            netWorkImg.setBackgroundResource(R.drawable.lineok);
                            networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.set_wifi_need_ethnet_plugout_tip)));
                        } else {
                            networkInfo.setText("");
                            netWorkImg.setBackgroundResource(0);
                        }
                        break;
                    // Ethernet focus: white label and icon, netType 1, and a "not plugged in" hint
                    // unless ethOn is set.
                    case R.id.network_eth:
                        netTypeWifi.setSelected(false);
                        vTvEth.setTextColor(Color.parseColor("#FFFFFF"));
                        vEthImg.setImageResource(R.drawable.linecable_white);
                        netType = 1;
                        if (!ethOn) {
                            netWorkImg.setBackgroundResource(R.drawable.linoff);
                            networkInfo.setText(String.format(Locale.getDefault(), "\t%s\t", getString(R.string.ethernet_is_not_plugined)));
                        } else {
                            networkInfo.setText("");
                            netWorkImg.setBackgroundResource(R.drawable.lineok);
                        }
                        break;
                }
            } else {
                // Losing focus returns only the card that lost it to its grey label and plain
                // icon.
                if (view.getId() == R.id.network_eth) {
                    vTvEth.setTextColor(Color.parseColor("#999999"));
                    vEthImg.setImageResource(R.drawable.linecable);
                } else if (view.getId() == R.id.network_wifi) {
                    vTvWifi.setTextColor(Color.parseColor("#999999"));
                    vWifiImg.setImageResource(R.drawable.wifi);
                }
            }
        }
    };
    /**
     * Frame counter for wifiDotRunnable, cycling through 0 to 5.
     */
    int dotInx = 0;
    /**
     * Shows one of six frames every 500 ms, so a full cycle takes 3 s; frames 0 to 4 show growing
     * dot strings and frame 5 clears the text.
     */
    private Runnable wifiDotRunnable = new Runnable() {
        public void run() {
            // Wraps after frame 5; stopWifiDot also resets the counter.
            if (dotInx > 5) {
                dotInx = 0;
            }
            // Writes to the Wi-Fi or Ethernet dot view according to the current netType.
            if (netType == 0) {
                curDot = wifiDot;
            } else {
                curDot = ethDot;
            }
            switch (dotInx) {
                case 0:
                    curDot.setText(getString(R.string.network_connectiing_dots_one_five));
                    break;
                case 1:
                    curDot.setText(getString(R.string.network_connectiing_dots_two_five));
                    break;
                case 2:
                    curDot.setText(getString(R.string.network_connectiing_dots_three_five));
                    break;
                case 3:
                    curDot.setText(getString(R.string.network_connectiing_dots_four_five));
                    break;
                case 4:
                    curDot.setText(getString(R.string.network_connectiing_dots_five_five));
                    break;
                case 5:
                    curDot.setText("");
                    break;
                default:
                    break;
            }
            dotInx++;
            // Reschedules itself until stopWifiDot removes it.
            handler.postDelayed(wifiDotRunnable, 500L);
        }
    };
    /**
     * 0 means Wi-Fi and 1 means Ethernet; set by card clicks and by card focus.
     */
    int netType = 0;
    /**
     * True when the completion page was reached through Next or Skip on the network page,
     * bypassing the Wi-Fi connection pages.
     */
    boolean skip = false;

    /**
     * Number of address checks made by wifiIpRunnable; connect resets it to 0 before each attempt.
     */
    int wifiCount = 0;

    /**
     * The access-point map picked from the list, read by connect for its "ssid" and "type" values.
     */
    HashMap hash;

    /**
     * Polls for a Wi-Fi address once per second after a successful connect call: runs 1 to 10
     * check getWifiIp and run 11 sends 103, so with the first run immediate the wait ends after
     * about 10 s.
     */
    private Runnable wifiIpRunnable = new Runnable() {
        @Override
        public void run() {
            wifiCount++;
            if (wifiCount > 10) {
                handler.removeCallbacks(wifiIpRunnable);
                handler.sendEmptyMessage(103);
                return;
            }
            String ip = getWifiIp();
            gotWifiIp = !ip.equals("0.0.0.0");
            if (!gotWifiIp) {
                handler.postDelayed(wifiIpRunnable, 1000);
            } else {
                handler.removeCallbacks(wifiIpRunnable);
                handler.sendEmptyMessage(102);
            }
        }
    };


    boolean gotWifiIp = false;
    boolean mWifiHasConnected = false;
    /**
     * Index of the page recorded by the last showNext, showPrevious or showPage call; showPage
     * uses it to pick the slide direction.
     */
    int lastPageIndex = 0;

    /**
     * Compares the current default locale with the one saved under "lastLang" in the default
     * preferences and stores the current one whenever they differ.
     */
    private boolean isLanguageChanged() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            LOG("local locale is null.");
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String saveLang = sp.getString("lastLang", "");
        // Country followed by language, so Locale("zh","CN") becomes "CNzh" and Locale.ENGLISH
        // becomes just "en".
        String local = getLocaleString(locale);
        LOG("current language=" + local + ",saveLang=" + saveLang);
        // First run: nothing saved yet, so the current locale is stored and no change is reported.
        if (TextUtils.isEmpty(saveLang)) {
            sp.edit().putString("lastLang", local).apply();
            return false;
        }
        // A different value is saved and reported as a change, so only the first start after a
        // locale switch returns true.
        if (saveLang.equals(local)) {
            return false;
        } else {
            sp.edit().putString("lastLang", local).apply();
            return true;
        }
    }

    /**
     * Returns "" for a null locale; otherwise a compact key used only for comparison.
     */
    private String getLocaleString(Locale locale) {
        if (locale == null) {
            return "";
        }
        return locale.getCountry() + locale.getLanguage();
    }

    /**
     * Set when the Ethernet card is clicked and cleared when Wi-Fi is clicked or back is handled;
     * together with ethOn it makes back act like the completion page's previous button.
     */
    private boolean mEthNextClickFlag = false;

    /**
     * Back is consumed on every page: page 0 shows a toast instead of leaving, and other pages go
     * back inside the wizard.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LOG("onKeyDown@@keyCode=" + keyCode + ",curPageIndex=" + lastPageIndex);
        // The current page is read from the flipper itself rather than from lastPageIndex, which
        // the log line above prints.
        int curPageIndex = mFlipper.getDisplayedChild();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (curPageIndex == 0) {
                showToast(getString(R.string.visiting_settingwizard));
            } else {
                // On the completion page reached via Skip or Next, or after an Ethernet choice
                // with a cable present, back performs the completion page's previous click, which
                // returns to the network page when skip is set.
                if ((ethOn && mEthNextClickFlag) || skip) {
                    findViewById(R.id.btn_complete_pre).performClick();
                    mEthNextClickFlag = false;
                    skip = false;
                } else {
                    // Otherwise back steps one page without updating lastPageIndex or the
                    // animation.
                    mFlipper.showPrevious();
                }
            }
            return true;
        }
        View view = getCurrentFocus();
        if (view != null && curPageIndex == 2) {
            if (view.getId() == R.id.network_eth) {
                netTypeEth.setSelected(false);

            }
        }
        // Menu is reported as handled; every other key that reaches here returns false and is left
        // unhandled.
        return keyCode == KeyEvent.KEYCODE_MENU;
    }


    /**
     * One Toast object is reused, and the previous message is cancelled so a new one replaces it
     * instead of queueing.
     */
    private void showToast(String show) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
        } else {
            toast.cancel();
        }
        toast.setText(show);
        toast.show();
    }


    /**
     * Slides left and records the page being left in lastPageIndex before moving.
     */
    private void showNext() {
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        lastPageIndex = mFlipper.getDisplayedChild();
        mFlipper.showNext();
    }

    /**
     * Slides right and records the page being left in lastPageIndex before moving back.
     */
    private void showPrevious() {
        mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
        mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        lastPageIndex = mFlipper.getDisplayedChild();
        mFlipper.showPrevious();
    }

    /**
     * The slide direction depends on whether the target is after the last recorded page: from page
     * 2 to 6 slides left, from 6 to 2 slides right.
     */
    private void showPage(int index) {
        if (lastPageIndex < index) {
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        } else {
            mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
            mFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        }
        // lastPageIndex is set to the target even when the index is out of range and no page
        // change happens.
        lastPageIndex = index;
        if (lastPageIndex < mFlipper.getChildCount()) {
            mFlipper.setDisplayedChild(index);
        }
    }


    private void registerWifiReceiver() {
        // IntentFilter
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(wifiReceiver, filter);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, mFilter);
    }


    /**
     * Pending dot frames, address polls and result messages are removed so none of them runs
     * against views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // unregisterReceiver throws for a receiver that is not registered, so the call is guarded
        // and the error only printed.
        try {
            unregisterReceiver(netReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////// wifi ///////////////////////////////
    private WifiManager mWifiManager;
    /**
     * Shared result list filled by getApResults and copied under its lock in updateWifiList before
     * being handed to the adapter.
     */
    private final List<Map<String, Object>> mMapList = new ArrayList<>();
    ApAdapter apAdapter;


    /**
     * Runs on the executor thread: it waits for scan results, drops unusable entries, sorts by
     * signal level and rebuilds mMapList with one map per access point.
     */
    private void getApResults() {
        List<ScanResult> sr;
        // wait until the scan returns at least one result, at most 10 s
        while (true) {
            try {
                sr = mWifiManager.getScanResults();
                // Up to 100 retries 100 ms apart while the list is null or empty; the outer loop
                // repeats only when an exception is thrown.
                for (int i = 0; i < 100 && (sr == null || sr.size() <= 0); i++) {
                    Thread.sleep(100);
                    sr = mWifiManager.getScanResults();
                }
                // After the wait an empty list is used in place of null, so the rest of the method
                // sees at most an empty result.
                if (sr == null) {
                    sr = new ArrayList<>();
                }
                break;
            } catch (Exception e) {
                LOG("thread error");
                e.printStackTrace();
            }
        }
        List<ScanResult> srlist = new ArrayList<>();
        // Keeps only entries with a non-empty SSID and without "[IBSS]" in their capabilities,
        // which marks ad-hoc networks.
        for (int i = 0; i < sr.size(); i++) {
            if (sr.get(i).SSID != null && sr.get(i).SSID.length() != 0
                    && !sr.get(i).capabilities.contains("[IBSS]")) {
                srlist.add(sr.get(i));
            }
        }
        // Cleared only after the wait, so the old list stays in place while a scan is pending.
        mMapList.clear();
        // Sorted by the 0 to 5 level, strongest first; entries of equal level keep their scan
        // order because the list sort is stable.
        Collections.sort(srlist, new Comparator<ScanResult>() {
            public int compare(ScanResult s1, ScanResult s2) {
                return getSignalLevel(s2.level) - getSignalLevel(s1.level);
            }
        });
        boolean isCurrentConnect = false;
        WifiInfo currentWifi = Utils.getWifiInfo(mWifiManager);
        for (ScanResult scanResult : srlist) {
            isCurrentConnect = false;
            if (currentWifi != null) {
                // Quotes are stripped from both sides so "\"Home\"" from WifiInfo matches "Home"
                // from the scan, marking that entry with status 1.
                if (filterSSID(currentWifi.getSSID()).equals(filterSSID(scanResult.SSID))) {
                    LOG("current connected");
                    isCurrentConnect = true;
                }
            }
            int level = getSignalLevel(scanResult.level);
            // Level 0 entries are left out of the list entirely.
            if (level < 1) {
                continue;
            }
            HashMap<String, Object> map = new HashMap<>();
            // Lock is 1 when the capabilities mention WEP, PSK or EAP; "[WPA2-PSK-CCMP][ESS]"
            // gives lock 1, takes the first branch below because it contains both "WPA" and
            // "WPA2", and so gets "WPA/WPA2 PSK" with type 2.
            boolean encryption = (scanResult.capabilities.contains("WEP")
                    || scanResult.capabilities.contains("PSK")
                    || scanResult.capabilities.contains("EAP"));
            if (encryption) {
                map.put(TAG_LOCK, 1);
            } else {
                map.put(TAG_LOCK, 0);
            }
            // Type 2 covers the WPA variants, 1 is WEP and 0 is open; connect passes this number
            // on with the SSID and password.
            if (scanResult.capabilities.contains("WPA") && scanResult.capabilities.contains("WPA2")) {
                map.put(TAG_SECURITY, "WPA/WPA2 PSK");
                map.put(TAG_TYPE, 2);
            } else if (scanResult.capabilities.contains("WPA")) {
                map.put(TAG_SECURITY, "WPA PSK");
                map.put(TAG_TYPE, 2);
            } else if (scanResult.capabilities.contains("WPA2")) {
                map.put(TAG_SECURITY, "WPA2 PSK");
                map.put(TAG_TYPE, 2);
            } else if (scanResult.capabilities.contains("WEP")) {
                map.put(TAG_TYPE, 1);
            } else {
                map.put(TAG_TYPE, 0);
            }
            map.put(TAG_SSID, scanResult.SSID);
            map.put(TAG_STATUS, isCurrentConnect ? 1 : 0);
            map.put(TAG_SIGNAL, level);
            mMapList.add(map);
        }
        LOG("getApResults@@@@@@@@@@@@@@@@@@map size=" + mMapList.size());
    }

    /**
     * Maps an RSSI in dBm onto six levels, 0 to 5, used for sorting, filtering and the row icon
     * level.
     */
    private int getSignalLevel(int level) {
        return WifiManager.calculateSignalLevel(level, 6);

    }

    /**
     * Removes one pair of enclosing double quotes; strings shorter than two characters or without
     * quotes at both ends come back unchanged.
     */
    private String filterSSID(String ssid) {
        int len = ssid.length();
        if (len > 1 && ssid.charAt(0) == '"' && ssid.charAt(len - 1) == '"') {
            ssid = ssid.substring(1, len - 1);
        }
        return ssid;
    }

    /**
     * Loads the access-point list off the main thread and hands a copy to the adapter on the main
     * thread.
     */
    private void updateWifiList() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                // This queues a second task on the same single-thread executor, so it only runs
                // after the current task finishes.
                enableWifiAndEth();
                synchronized (mMapList) {
                    // With Wi-Fi off this pass only turns it on and leaves the list as it was.
                    if (!mWifiManager.isWifiEnabled()) {
                        mWifiManager.setWifiEnabled(true);
                        LOG("enable wifi@@@@@@@@@@@@@@@@");
                    } else {
                        getApResults();
                        // The adapter gets its own copy, taken while still holding the lock, so
                        // later rebuilds of mMapList do not change what is displayed.
                        final List<Map<String, Object>> list = new ArrayList<>(mMapList);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The handler already runs on the main thread, so runOnUiThread
                                // executes the update at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        apAdapter.setData(list);
                                        apList.requestFocus();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Shows one row per access-point map: the SSID and a signal icon whose drawable depends on the
     * lock flag and whose level is the 0 to 5 signal value.
     */
    class ApAdapter extends BaseAdapter {

        /**
         * The adapter's own list, separate from mMapList; setData copies entries into it.
         */
        List<Map<String, Object>> apList = new ArrayList();

        @Override
        public int getCount() {
            return apList.size();
        }

        @Override
        public Object getItem(int i) {
            return apList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A null argument empties the list; otherwise the old entries are replaced by the new
         * ones, and the view is refreshed in both cases.
         */
        public void setData(List<Map<String, Object>> mData) {
            if (mData == null)
                this.apList.clear();
            else {
                this.apList.clear();
                this.apList.addAll(mData);
            }
            notifyDataSetChanged();
        }

        /**
         * Stored as a field and reassigned in every getView call, set either to a new holder or to
         * the recycled view's tag.
         */
        Holder holder;

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new Holder();
                // The flipper is passed only for layout parameters; with attachToRoot false the
                // row is not added to it.
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_ap, mFlipper, false);
                holder.SSID = view.findViewById(R.id.wifi_ssid);
                holder.wifiSignal = view.findViewById(R.id.wifi_signal);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            try {
                holder.SSID.setText(apList.get(position).get(TAG_SSID).toString());
                // Map values are Integer objects, so they are read through toString and parseInt;
                // a missing key throws and is caught below, leaving the row partly filled.
                if (Integer.parseInt(apList.get(position).get(TAG_LOCK).toString()) == 0) {
                    holder.wifiSignal.setImageDrawable(getResources().getDrawable(R.drawable.wifi_signal));
                    holder.wifiSignal.setImageLevel(Integer.parseInt(apList.get(position).get(TAG_SIGNAL).toString()));
                } else {
                    holder.wifiSignal.setImageDrawable(getResources().getDrawable(R.drawable.wifi_lock_signal));
                    holder.wifiSignal.setImageLevel(Integer.parseInt(apList.get(position).get(TAG_SIGNAL).toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("----size =0,exception");
            }
            return view;
        }

        /**
         * Caches the two row views so recycled rows skip findViewById.
         */
        class Holder {
            TextView SSID;
            ImageView wifiSignal;
        }

    }

    /**
     * Tracks whether Ethernet is the active network: ethOn is cleared first, so only a state of 1
     * from Utils.isNetworkAvailable sets it, and the network page's image and hint follow.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ethOn = false;
                int state = Utils.isNetworkAvailable(context);
                switch (state) {
                    case 1:
                        ethOn = true;
                        netWorkImg.setBackgroundResource(R.drawable.lineok);
                        networkInfo.setText("");
                        LOG("-----------NETWORK CHANGE---------ETHERNET");
                        break;
                    // State 2 is logged as Wi-Fi; the hint is cleared only when Wi-Fi is the
                    // chosen type, so an Ethernet warning stays.
                    case 2:
                        if (netType == 0) {
                            networkInfo.setText("");
                        }
                        netWorkImg.setBackgroundResource(0);
                        LOG("-----------NETWORK CHANGE---------WIFI");
                        break;
                    case 0:
                        if (netType == 0) {
                            networkInfo.setText("");
                        }
                        netWorkImg.setBackgroundResource(0);
                        LOG("-----------NETWORK CHANGE---------NO CONNECT");
                        break;
                    default:
                        netWorkImg.setBackgroundResource(0);
                        LOG("-----------NETWORK CHANGE---------NO CONNECT");
                        break;
                }
            }
        }
    };


    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int wifiState = mWifiManager.getWifiState();
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        LOG("WIFI DISABLED");
                        mMapList.clear();
                        apAdapter.setData(mMapList);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        LOG("WIFI ENABLING");
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        LOG("WIFI DISABLING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        LOG("WIFI ENABLED");
                        getApResults();
                        mWifiManager.startScan();
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        LOG("WIFI UNKNOWN");
                        break;
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                updateWifiList();
            }
        }
    };
    ///////////////////// end wifi //////////////////////////

    ///////////////////// ethernet ////////////////////////////
    int ipCount = 0;
    boolean ethernetOk, ethOn;
    String ip = "127.0.0.1";

    private Runnable ipRunnable = new Runnable() {
        @Override
        public void run() {
            ip = getIp();
            ipCount++;
            if (ipCount > 10) {
                handler.removeCallbacks(ipRunnable);
                handler.sendEmptyMessage(105);
                return;
            }
            if (ip != null && !ip.equals("127.0.0.1")) {
                ethernetOk = true;
                try {
                    LOG("ethernet connect success###############ip=" + ip);
                    handler.removeCallbacks(ipRunnable);
                    handler.sendEmptyMessage(104);
                } catch (Exception e) {
                    LOG("ethernet ainm cast error[" + e.getMessage() + "]");
                }
            } else {
                handler.postDelayed(ipRunnable, 2000);
            }
        }
    };

    int progress = 0;

    /**
     * Switches the system language to the tapped locale, adjusts the disclaimer button size and
     * moves from the language grid to the disclaimer.
     */
    @Override
    public void onItemClick(int position) {
        Locale m = mListCountryItem.get(position).locale;
        System.out.println("-----itemstr=" + m.toString() + ",country=" + m.getCountry() + ",laung=" + m.getLanguage());
        // The locale is wrapped as a one-entry LocaleList and applied system-wide; failures are
        // logged inside changeSystemLanguage and the wizard still moves on.
        changeSystemLanguage(new LocaleList(mListCountryItem.get(position).locale));
        // Position 6 is the Indonesian entry in localeList, which gets text size 20 instead of 25.
        if (vDisclaBtn != null && position == 6) {
            vDisclaBtn.setTextSize(20);
        } else if (vDisclaBtn != null) {
            vDisclaBtn.setTextSize(25);
        }
        vDisclaBtn.requestFocus();
        showNext();
    }


    private void setDisplayPercent(boolean isUp) {
        if (isUp) {
            if (progress >= 100) {
                LOG("it is the max value.[" + progress + "]");
                return;
            } else {
                progress++;
            }
        } else {
            if (progress <= 80) {
                LOG("it is the min value.[" + progress + "]");
                return;
            } else {
                progress--;
            }
        }
        LOG("set percent=" + progress);
        setDisplayPercent(progress);
    }

    private void setDisplayPercent(int p) {
        handler.post(new Runnable() {
            public void run() {
            }
        });
        lastPageIndex = mFlipper.getDisplayedChild();
        lastFocus = getCurrentFocus();
        onCreate(null);
    }

    private String getIp() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        String ip;
        if (networkInfo != null && networkInfo.isAvailable()) {
            LOG("ethernet network is available");
            ip = Utils.getHostIP();
        } else {
            LOG("ethernet network is Invalid");
            ip = "127.0.0.1";
        }
        return ip;

    }

    /**
     * Built in initLanguagePage; positions match the grid items and the three parallel arrays.
     */
    private List<Model_Country> mListCountryItem;

    private List<Locale> fillLocaleList() {
        List<Locale> data = new ArrayList<>();
        String[] localeShortList = getResources().getStringArray(R.array.language_locale_short);
        for (String item : localeShortList) {
            int separatorIndex = item.lastIndexOf("_");
            if (separatorIndex != -1) {
                data.add(new Locale(item.substring(0, separatorIndex), item.substring(separatorIndex + 1)));
            } else {
                data.add(new Locale(item));
            }
        }
        return data;
    }

    /**
     * Turns Wi-Fi on in the background and waits up to 100 checks 100 ms apart, about 10 s, for
     * the state to reach enabled.
     */
    private void enableWifiAndEth() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                if (!mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(true);
                    // Stops early once the state is WIFI_STATE_ENABLED; an interrupted sleep is
                    // printed and the loop continues.
                    for (int i = 0; i < 100; i++) {
                        if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        });
    }

    private void startEthConnect() {
        service.execute(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(ipRunnable);
                handler.postDelayed(ipRunnable, 100);
            }
        });
    }

    public void setLocalLanguage(Locale locale) {
        try {
            Class<?> classActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Object objIActivityManager = classActivityManagerNative.getMethod("getDefault").invoke(classActivityManagerNative);
            Object objConfiguration = objIActivityManager.getClass().getMethod("getConfiguration").invoke(objIActivityManager);
            objConfiguration.getClass().getDeclaredField("locale").set(objConfiguration, locale);
            objConfiguration.getClass().getDeclaredField("userSetLocale").setBoolean(objConfiguration, true);
            objIActivityManager.getClass().getMethod("updateConfiguration", Configuration.class).invoke(objIActivityManager, objConfiguration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the locales to the global configuration through hidden framework classes found by
     * reflection; a null argument does nothing.
     */
    protected void changeSystemLanguage(LocaleList locales) {
        if (locales != null) {
            try {
                // ActivityManagerNative.getDefault returns the activity manager binder used for
                // both the read and the update below.
                Class clazz = Class.forName("android.app.ActivityManagerNative");
                Object activityManagerNative = clazz.getDeclaredMethod("getDefault").invoke(clazz);

                Class clazzIActivityManager = Class.forName("android.app.IActivityManager");
                // The current global configuration is read first so that only its locales change
                // before it is written back.
                Configuration configuration = (Configuration)clazzIActivityManager.getDeclaredMethod("getConfiguration").invoke(activityManagerNative);

                configuration.setLocales(locales);
                // updatePersistentConfiguration applies the change and keeps it; any reflection or
                // permission failure lands in the catch block.
                clazzIActivityManager.getDeclaredMethod("updatePersistentConfiguration", Configuration.class).invoke(
                        activityManagerNative, configuration
                );

            } catch (Exception e) {
                // Errors are logged at debug level only and do not stop the caller.
                Log.d(TAG, "changeSystemLanguage: " + e.getLocalizedMessage());
            }
        }
    }


    /**
     * Starts a Wi-Fi connection to the access point in hash with the typed password, showing the
     * connecting animation while the executor runs the attempt.
     */
    private void connect() {
        String ssid;
        int type;
        // Focus goes to the connecting page's Next button at once, so the user can move on before
        // a result arrives.
        vBtn_wifi_conne_next.requestFocus();
        resetConnectingInfo();
        startWifiDot();
        // Without a selected access point the animation keeps running and no result message is
        // sent.
        if (hash != null) {
            try {
                ssid = hash.get(TAG_SSID).toString();
                type = Integer.parseInt(hash.get(TAG_TYPE).toString());
                // ssid and type are assigned exactly once before this point, which lets the inner
                // class capture them as effectively final.
                service.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The password is read from the field on the worker thread at the moment
                        // the task runs.
                        boolean ret = Utils.connect(mWifiManager, ssid, wifiPwd.getText().toString(), type);
                        // Counters are reset before the address polling starts, so each attempt
                        // gets its full ten checks.
                        wifiCount = 0;
                        gotWifiIp = false;
                        // A true result starts address polling, which ends in message 102 or 103;
                        // a false result reports failure at once with 103.
                        if (ret)
                            handler.post(wifiIpRunnable);
                        else {
                            handler.sendEmptyMessage(103);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LOG("catch wifi connect error[" + e.getMessage() + "]");
            }
        } else {
            LOG("select ssid is null");
        }
    }
}
