/*
 * Keeps the app updated in the background. onCreate registers a connectivity receiver and a
 * permission-guarded receiver for "DOWNLOAD_APK_MSG_v6", then prepares a download folder on
 * external storage. On a connectivity change of type 1 or 2, doCheckUpdate fetches the
 * newest-version reply, stores it in MyApplication.mAppNewes and, when an update is flagged and
 * the version differs, broadcasts the download action. The download receiver reads the URL from
 * that same shared model and saves the APK to a fixed path. On completion it either installs the
 * file silently or broadcasts the path for a UI to install. Both receivers are unregistered in
 * onDestroy.
 */
package com.eldenex;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationManager;
import android.content.pm.OnPackagedObserver;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eldenex.activity.Configs;
import com.eldenex.application.MyApplication;
import com.eldenex.http.OkhttpReqTools;
import com.eldenex.http.model.AppnewestModel;
import com.eldenex.util.InstallUtil;
import com.eldenex.util.NetWorkUtil;
import com.eldenex.util.VersionUtil;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

import java.io.File;

public class MonitorService extends Service {

    /**
     * Set to the service itself in onCreate; used for toasts, receiver registration and
     * broadcasts.
     */
    private Context mContext;

    private final String TAG = "--MonitorService";

    /**
     * Absolute download folder, assigned in onCreate; the download receiver builds the target file
     * name under it.
     */
    private String DownPath;


    public MonitorService() {

    }

    @Override
    public void onCreate() {

        super.onCreate();

        mContext = this;

        // DownPath is set only after the receivers are registered. Broadcasts are delivered on the
        // main thread after onCreate returns, so the download receiver already sees it assigned.
        regReceiver();

        regDownReceiver_update();


        DownPath = Environment.getExternalStorageDirectory() + "/" +
                Configs.DownloadDir;
        initDir(DownPath);

    }


    /**
     * mkdirs also creates any missing parent folders; an exception is printed and swallowed so
     * service creation carries on.
     */
    private void initDir(String dirpath) {

        try {

            File file = new File(dirpath);

            if (!file.exists()) {
                file.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 观察者对安装结果进行监听并提示
     */
    private OnPackagedObserver onPackagedObserver = new OnPackagedObserver() {
        @Override
        public void packageDeleted(String path, int returnCode) {

        }

        // Only returnCode 1 is shown as success; any other value, including negative ones, shows
        // the failure toast together with the code.
        @Override
        public void packageInstalled(String path, String filePath, int returnCode) {
            if (returnCode == 1) { // 安装成功
                Toast.makeText(mContext, "install success ：" + returnCode, Toast.LENGTH_LONG).show();
            } else { // 安装失败
                Toast.makeText(mContext, "install failed ：" + returnCode, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Runs the install on a new thread. If creating the manager or starting the install throws, it
     * falls back to InstallUtil.startUpdate with the same file and this app's package name.
     */
    public void onSilentInstall(final String apk_filepath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationManager appManager = new ApplicationManager(mContext);
                    appManager.setOnInstalledPackaged(onPackagedObserver);
                    appManager.installPackage(new File(apk_filepath));

                } catch (Exception e) {
                    Log.e(TAG, "静默1安装失败");
                    InstallUtil.startUpdate(apk_filepath, getPackageName());
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // Every connectivity broadcast whose type is 1 or 2 starts a fresh update check,
                // so a burst of network changes can start several checks.
                int nType = NetWorkUtil.getNetworkConnect(mContext);

                if (nType == 1 || nType == 2) {

                    doCheckUpdate();
                }

            } else {

                System.out.println("Network disconnection");

            }
        }
    };

    /**
     * 注册网络状态监听广播
     */
    private void regReceiver() {

        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered without a permission on the service context; onDestroy removes it.
        mContext.registerReceiver(networkReceiver, broadcastFilter);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        try {

            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // catch makes sure super.onDestroy still runs.
            if (networkReceiver != null) {

                unregisterReceiver(networkReceiver);
            }

            if (downloadReceiver_update != null) {
                unregisterReceiver(downloadReceiver_update);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        super.onDestroy();

    }

    /**
     * 检测并升级
     */
    private void doCheckUpdate() {

        // On success the JSON reply is parsed into the shared MyApplication.mAppNewes, which the
        // download receiver and sendToActivityToInstall read later. Parse errors or a missing data
        // object are caught and printed.
        OkhttpReqTools.getAppnewest(MonitorService.this, new OkhttpReqTools.HttpCallBack() {

            @Override
            public void onSuccess(String result) {

                Logger.e("升级返回：" + result);

                try {

                    if (!TextUtils.isEmpty(result)) {

                        MyApplication.mAppNewes = new Gson()
                                .fromJson(result, AppnewestModel.class);

                        // Only a reply with code 0 is acted on; any other code ends the check
                        // quietly.
                        if (MyApplication.mAppNewes.getCode() == 0) {

                            boolean isstore = MyApplication.mAppNewes.getData().isIsupdate();

                            if (isstore) {

                                int version_server = MyApplication.mAppNewes.getData().getVersion();

                                // This is an inequality test. With isupdate true, server version
                                // 12 against installed 11 sends the broadcast, and so would server
                                // 10 against installed 11.
                                if (version_server != VersionUtil.getVersionCode(mContext)) {
                                    Intent intent = new Intent();
                                    intent.setAction("DOWNLOAD_APK_MSG_v6");
                                    // The download receiver only accepts this action from senders
                                    // holding Configs.PERMISSION_UPDATE, so this app must hold
                                    // that permission for the download to start.
                                    mContext.sendBroadcast(intent);
                                }
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(String Message) {
                System.out.println(Message);
            }
        });
    }

    /**
     * Down the apk package and send broadcast to install.
     */
    private BroadcastReceiver downloadReceiver_update = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The URL comes from the model stored by the last doCheckUpdate, not from the
            // broadcast intent.
            String downloadUrl = MyApplication.mAppNewes.getData().getUrl();

            if (!TextUtils.isEmpty(downloadUrl)) {

                // Only a URL that begins with "https", ends in ".apk" and contains no space is
                // downloaded; any other URL is ignored without a message.
                if (downloadUrl.startsWith("https") && downloadUrl.endsWith(".apk")
                        && !downloadUrl.contains(" ")) {

                    String packageName = context.getPackageName();
                    // The file name combines the package name and the server version, e.g.
                    // DownPath + "/pkg_12.apk" for package pkg and version 12.
                    final String targetFilePath = DownPath + "/" + packageName + "_" + MyApplication.mAppNewes.getData().getVersion() + ".apk";

                    File file_downpath = new File(targetFilePath);
                    // An existing file at the target path is removed first, so every download
                    // starts from an empty file.
                    if (file_downpath.exists()) {
                        file_downpath.delete();
                    }

                    // Apart from completed, every listener callback only prints a marker.
                    FileDownloader.getImpl().create(downloadUrl)
                            .setPath(targetFilePath).setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            System.out.println("---==pending");
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            System.out.println("---==connected");
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // The printed figure is a fraction, not a percentage: 512 of 1024
                            // bytes prints 0.5 followed by "%".
                            System.out.println("---==progress=" + soFarBytes * 1.0 / totalBytes + "%");
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {
                            System.out.println("---==blockComplete");
                        }

                        @Override
                        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            System.out.println("---==retry");
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {

                            System.out.println("---==completed");

                            //Install the APK or notify the Activity to install it

                            sendToActivityToInstall(targetFilePath);

                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            System.out.println("---==paused");
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            System.out.println("---==error");
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            System.out.println("---==warn");
                        }
                    }).start();
                }
            }
        }
    };

    /**
     * Install silently, or send broadcast and notify the UI to install.
     */
    private void sendToActivityToInstall(String targetFilePath) {

        // A data code of 1 selects silent install. Any other value broadcasts UPDATE_MSG_INSTALL
        // with the file path in the "downpath" extra, for a UI to handle.
        if (MyApplication.mAppNewes.getData().getCode() == 1) {
            onSilentInstall(targetFilePath);
        } else {
            Intent intent = new Intent();
            intent.setAction("UPDATE_MSG_INSTALL");
            intent.putExtra("downpath", targetFilePath);

            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Register the broadcast of download apk.
     */
    private void regDownReceiver_update() {

        IntentFilter broadcastFilter = new IntentFilter("DOWNLOAD_APK_MSG_v6");
        // The receiver only accepts broadcasts from senders holding Configs.PERMISSION_UPDATE. The
        // null scheduler delivers them on the main thread.
        registerReceiver(downloadReceiver_update, broadcastFilter, Configs.PERMISSION_UPDATE, null);

    }
}
