/*
 * Lists the .apk files lying directly in Configs.DownloadDir under external storage and shows how
 * many there are. The install button starts InstallServer once for each listed file, passing its
 * path as the extra "path".
 */
package com.veltelin.auto6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.InstallServer;
import com.eldenex.activity.Configs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一键安装：列出下载目录中的APK，逐个交给InstallServer安装
 */
public class OneInstallActivity extends Activity {

    private ListView mLvApk;
    private TextView mTvState;
    private Button mBtInstall;
    private List<File> mApkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_install);
        mLvApk = findViewById(R.id.lv_apk_files);
        mTvState = findViewById(R.id.tv_install_state);
        mBtInstall = findViewById(R.id.bt_install);

        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the screen shows "0 APK".
        File[] files = new File(Environment.getExternalStorageDirectory(), Configs.DownloadDir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only regular files whose name ends in lowercase .apk are listed; subfolders are
                // not searched.
                if (file.isFile() && file.getName().endsWith(".apk")) {
                    mApkList.add(file);
                    names.add(file.getName());
                }
            }
        }
        // names and mApkList are filled in the same order, so row i shows file i.
        mLvApk.setAdapter(new ArrayAdapter<>(this, R.layout.item_apk_file, R.id.tv_apk_name, names));
        mTvState.setText(names.size() + " APK");
        mBtInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press starts the service again for every file. Nothing here waits for an
                // install or tracks which ones are done.
                for (File file : mApkList) {
                    Intent intent = new Intent(OneInstallActivity.this, InstallServer.class);
                    intent.putExtra("path", file.getPath());
                    startService(intent);
                }
            }
        });
    }
}
