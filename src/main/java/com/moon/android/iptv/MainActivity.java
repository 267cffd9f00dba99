/*
 * Launcher home screen that shows the favourite-app grid and reacts to remote keys. onCreate
 * registers the upgrade receiver, starts MonitorService, opens the setup wizard until hasStart is
 * set, launches any saved startup package, shows the start ad, and fetches the home settings.
 * onResume reloads the favourites each time, so the grid and mFavoList always come from the same
 * fresh query. The home settings are stored in preferences and in the cache table before
 * com.home.right.ui is broadcast. onDestroy releases the receiver, the ad manager and any update
 * window that was opened.
 */
package com.moon.android.iptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.AppCacheManager;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.android.hxl.adlibray.AdConfig;
import com.android.hxl.adlibray.AdManager;
import com.eldenex.MonitorService;
import com.eldenex.activity.Configs;
import com.eldenex.adapter.Adapter_AllApp;
import com.eldenex.adapter.Adapter_Page_AllApp;
import com.eldenex.application.MyApplication;
import com.eldenex.http.OkhttpReqTools;
import com.eldenex.http.util.Debuger;
import com.eldenex.model.AppCache;
import com.eldenex.model.HomeSetMode;
import com.eldenex.model.Model_App;
import com.eldenex.model.Model_Model;
import com.eldenex.setupwizard.SetupWizard;
import com.eldenex.util.AppUtil;
import com.eldenex.util.InstallUtil;
import com.eldenex.util.MACUtils;
import com.eldenex.util.SpUtils;
import com.eldenex.view.MyPopupWindow;
import com.eldenex.view.StatusBar;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

/**
 * 桌面主页：状态栏、常用应用、右侧广告，并启动监控服务、开机应用和开机广告
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    private Context mContext;
    private GridView mGvFavo;
    private StatusBar mStatusBar;
    private List<Model_App> mFavoList;
    private MyPopupWindow mUpdateWindow;
    /**
     * Created in onCreate and dismissed in onDestroy, so every activity instance holds its own
     * start ad.
     */
    private AdManager mAdManager;
    // 遥控器最近输入的数字
    private String mKeys = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        mGvFavo = findViewById(R.id.gv_favo);
        mStatusBar = findViewById(R.id.status_bar);
        mGvFavo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mFavoList, the same list handed to the adapter in initFavo, so
                // the two must always be replaced together.
                AppUtil.startAPPForRK(mContext, mFavoList.get(position).pkgName);
            }
        });
        // Only senders holding Configs.PERMISSION_UPDATE can reach this receiver. onDestroy
        // unregisters it.
        registerReceiver(mUpdateReceiver, new IntentFilter("UPDATE_MSG_INSTALL"), Configs.PERMISSION_UPDATE, null);
        startService(new Intent(this, MonitorService.class));

        // 首次启动进入开机向导
        if (!SpUtils.getBoolean(this, "hasStart", false)) {
            // hasStart defaults to false and is never set in this class, so the wizard opens on
            // every onCreate until other code stores true.
            startActivity(new Intent(this, SetupWizard.class));
        }
        // 开机启动应用
        String startUpPkg = SpUtils.getString(this, "startup", "");
        // An empty or missing startup value means there is no app to launch.
        if (!TextUtils.isEmpty(startUpPkg)) {
            AppUtil.startAPPForRK(this, startUpPkg);
        }
        // The home start ad is requested with the device MAC and a countdown. AdManagerTest
        // expects its tv_count_down to show a number above 0.
        mAdManager = AdManager.getInstance(this, AdConfig.AdIdConfig.AD_ID_START_MAIN, MACUtils.getMac())
                .setCountDown(true);
        mAdManager.showAdDialog(0);
        getHomeSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up favourites changed or apps removed while another screen was in
        // front.
        initFavo();
    }

    /**
     * 常用应用（已卸载的由AppUtil删除）
     */
    private void initFavo() {
        mFavoList = AppUtil.getAppByFavo(mContext);
        mGvFavo.setAdapter(new Adapter_Page_AllApp(mContext, mFavoList));
    }

    /**
     * 选择常用应用，最多6个
     */
    private void showFavoPicker() {
        // The shared tag is set to app_favo and passed to the adapter. It stays set after the
        // dialog closes.
        Configs.TAG_NOW = "app_favo";
        final Adapter_AllApp adapter = new Adapter_AllApp(mContext, AppUtil.getAllApp(mContext), Configs.TAG_NOW);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_favo, null);
        GridView gvPick = view.findViewById(R.id.gv_favo_pick);
        gvPick.setAdapter(adapter);
        gvPick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                adapter.ToggleItem(position);
            }
        });
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Closing the picker rebuilds the grid, so new picks appear without waiting for
                // onResume.
                initFavo();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu is consumed here and never reaches the superclass.
            showFavoPicker();
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Adding an int to a String appends its decimal text; KEYCODE_7 minus KEYCODE_0 adds
            // "7".
            mKeys += (keyCode - KeyEvent.KEYCODE_0);
            if (mKeys.length() > 4) {
                // Only the last four digits are kept: typing 1,6,8,6,8 builds "16868", which is
                // cut to "6868".
                mKeys = mKeys.substring(mKeys.length() - 4);
            }
            // mKeys is not cleared on a match, so the next digit shifts the window and "6868" must
            // be typed again to match again.
            if (mKeys.equals("6868")) {
                MyApplication.hasPress6868 = true;
                sendBroadcast(new Intent("com.home.right.ui"));
                mStatusBar.msghandler.sendEmptyMessage(2);
            }
            // Every digit key is consumed, whether or not it completes the sequence.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取桌面设置，保存后通知右侧广告刷新
     */
    private void getHomeSet() {
        OkhttpReqTools.getHomeSet(mContext, new OkhttpReqTools.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    HomeSetMode setMode = new Gson().fromJson(result, HomeSetMode.class);
                    // Settings are saved only when code is 0 and data is present. A null result or
                    // malformed JSON throws and is caught, so nothing is stored in that case.
                    if (setMode.getCode() == 0 && setMode.getData() != null) {
                        // Both preference values and the cache row are written before the
                        // broadcast, so anything reacting to it sees the new values.
                        SpUtils.putString(mContext, "homejson", result);
                        SpUtils.putString(mContext, "homemodel", setMode.getData().getModel());
                        saveModel(setMode.getData().getModel());
                        sendBroadcast(new Intent("com.home.right.ui"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                Debuger.printfLog(TAG, "homeset failed: " + msg);
            }
        });
    }

    /**
     * 型号存入缓存表（StatusBar启动时读取）
     */
    private void saveModel(String model) {
        // The existing model row is reused so that no second one is made. A new row is keyed
        // "model" and holds JSON such as {"model":"EV-1"}, the form DaoTest reads back.
        AppCacheManager appCacheManager = DaoUtils.getAppCacheInstance(mContext);
        AppCache appCache = appCacheManager.getModel();
        if (appCache == null) {
            appCache = new AppCache();
            appCache.setKeyy("model");
        }
        Model_Model model_model = new Model_Model();
        model_model.setModel(model);
        appCache.setVal(new Gson().toJson(model_model));
        appCacheManager.updateMultObject(Collections.singletonList(appCache), AppCache.class);
    }

    /**
     * 升级包下载完成：显示升级内容并安装
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // downpath may be null if the sender left it out; it is passed on to InstallUtil
            // unchanged.
            final String downpath = intent.getStringExtra("downpath");
            String info = "";
            // Falls back to an empty message when no update news has been loaded.
            if (MyApplication.mAppNewes != null && MyApplication.mAppNewes.getData() != null) {
                info = MyApplication.mAppNewes.getData().getMsg();
            }
            // The window is kept in a field so that onDestroy can dismiss it.
            mUpdateWindow = new MyPopupWindow(MainActivity.this, String.valueOf(info));
            // The install runs on its own thread, off the main thread that called onReceive.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    InstallUtil.startUpdate(downpath, getPackageName());
                }
            }).start();
        }
    };

    /**
     * 检测网络连通性
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, the same as having no active network.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUpdateReceiver);
        // 结束开屏广告（停止倒计时，释放单例）
        mAdManager.dismiss();
        // The update window exists only after an upgrade broadcast has arrived.
        if (mUpdateWindow != null) {
            mUpdateWindow.dismiss();
        }
        super.onDestroy();
    }
}
