/*
 * Shows every app returned by AppUtil.getAllApp in a grid and launches the one that is clicked.
 * onCreate builds the grid from that list. A receiver for package-added and package-removed
 * broadcasts rebuilds the list and the adapter, so the grid follows installs and uninstalls while
 * the activity is alive. The click handler looks items up in mApplist by position; this matches
 * the grid because the list and the adapter are always replaced together. onDestroy unregisters
 * the receiver.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_IndexApp;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;
import com.usagestats.UseTimeDataManager;

import java.util.List;

/**
 * This is the ui for about app activity.(All the applications have installed.)
 */
public class AppAllActivity extends Activity {

    private Context mContext;
    private GridView mgv_applist;
    private Adapter_IndexApp mGvAdapter;
    private List<Model_App> mApplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app);

        mContext = this;
        initwidget();
        initGird();
        regAppReceiver();
    }


    /**
     * Register the package add & remove receiver.
     */
    private void regAppReceiver() {

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI as their data, and a filter with no data scheme
        // would match none of them.
        intentfilter.addDataScheme("package");
        mContext.registerReceiver(appStatusReceiver, intentfilter);

    }

    private void initwidget() {


        mgv_applist = findViewById(R.id.gv_app);
        mgv_applist.setOnItemClickListener(mGvItemClick);

    }

    /**
     * Make All applications List and set to the GridView.
     */
    private void initGird() {

        mApplist = AppUtil.getAllApp(mContext);

        // A null list returns before any adapter is set, which leaves the grid empty.
        if (mApplist == null) {
            return;
        }

        Log.d("size():", "" + mApplist.size());
        mGvAdapter = new Adapter_IndexApp(mContext, mApplist);
        mgv_applist.setAdapter(mGvAdapter);
        // Gives the grid focus with its first item selected, so key navigation starts at the top.
        mgv_applist.requestFocus();
        mgv_applist.setSelection(0);

    }

    private AdapterView.OnItemClickListener mGvItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowID) {

            Model_App app = mApplist.get(position);
            try {
                Intent itNewActivity = new Intent(Intent.ACTION_MAIN);
                itNewActivity.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(app.pkgName,
                        app.activityInfoName);
                itNewActivity.setComponent(cn);
                // setActivity builds its own launch intent from the component. The flags start the
                // app in its own task and bring an existing task forward.
                setActivity(cn, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                UseTimeDataManager.isSystemApp(AppAllActivity.this, app.pkgName);

            } catch (Exception e) {
                Toast.makeText(AppAllActivity.this, "open failed.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    final void setActivity(ComponentName cn, int flag) {
        Intent itNewActivity = new Intent(Intent.ACTION_MAIN);
        itNewActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        itNewActivity.setComponent(cn);
        // setFlags replaces all flags on the intent rather than adding to them.
        itNewActivity.setFlags(flag);
        startActivity(itNewActivity);
    }

    /**
     * This receiver is for package add & remove action. Broadcast receiver to determine if the application was added on or
     * removed from the device.
     */
    private BroadcastReceiver appStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are handled the same way, by reloading the list and setting a new
            // adapter. Replacing a package sends a removed broadcast followed by an added one, so
            // the grid is rebuilt twice.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                mApplist = AppUtil.getAllApp(mContext);
                mGvAdapter = new Adapter_IndexApp(mContext, mApplist);
                mgv_applist.setAdapter(mGvAdapter);
            }
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                System.out.println("ACTION_PACKAGE_ADDED");

                mApplist = AppUtil.getAllApp(mContext);
                mGvAdapter = new Adapter_IndexApp(mContext, mApplist);
                mgv_applist.setAdapter(mGvAdapter);
            }
        }
    };

    @Override
    protected void onDestroy() {

        if (appStatusReceiver != null) {
            // Pairs with the registration in onCreate; the field is set at declaration and never
            // reassigned, so this check always passes.
            mContext.unregisterReceiver(appStatusReceiver);
        }

        super.onDestroy();
    }


}
