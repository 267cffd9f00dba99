/*
 * Lists installed apps and hands the tapped app's package name to AppUtil.UninstallByPkgName, then
 * rebuilds the list whenever a package is added or removed. onCreate registers the package
 * broadcast receiver first, then sets up the ListView with an empty ViewStub header and footer
 * plus the click and selection listeners, and only then loads data through initGird. The receiver
 * calls initGird again for each package change. Because of the header, every list position is one
 * more than its index in mApplist: position 0 is the header and position size+1 is the footer. The
 * receiver is unregistered in onDestroy.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_UninstallApp;
import com.eldenex.model.Model_App;
import com.eldenex.util.AppUtil;

import java.util.List;

public class UninstallAppActivity extends Activity {

    private Adapter_UninstallApp mGvAdapter;
    private List<Model_App> mApplist;
    private ListView mgv;

    AdapterView.OnItemSelectedListener mlvSelect = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> gridView, View v, int position, long id) {
            // keep the selection off the header and footer stubs
            if (position == 0) {
                mgv.setSelection(1);
            }
            // Example: with 5 apps, rows 1 to 5 are apps and row 6 is the footer, so selecting row
            // 6 moves the selection back to row 5.
            if (position == UninstallAppActivity.this.mApplist.size() + 1) {
                mgv.setSelection(UninstallAppActivity.this.mApplist.size());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * ListView中某项被选中后的逻辑
     */
    AdapterView.OnItemClickListener mlvClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Drops taps on the header (0) and the footer (size+1). Tapping position 3 uninstalls
            // mApplist index 2.
            if (position < 1 || position > UninstallAppActivity.this.mApplist.size()) {
                return;
            }
            AppUtil.UninstallByPkgName(UninstallAppActivity.this, UninstallAppActivity.this.mApplist.get(position - 1).pkgName);

        }

    };
    private BroadcastReceiver appStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either broadcast rebuilds the whole list and a new adapter rather than patching the
            // old one.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                initGird();
            }
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                System.out.println("ACTION_PACKAGE_ADDED");
                initGird();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_app);
        RegReceiver();
        initwidget();
        initGird();
    }

    /**
     * 初始化数据
     */
    private void initGird() {
        mApplist = AppUtil.getUninstallAllApp(this);
        // On null the method returns before touching the adapter, so the view keeps the rows it
        // already showed.
        if (mApplist == null) {
            return;
        }
        mGvAdapter = new Adapter_UninstallApp(this, mApplist);
        mgv.setAdapter(mGvAdapter);
        // Row 1 is the first app, because row 0 is the header stub.
        mgv.setSelection(1);
    }

    /**
     * 初始化控件
     */
    private void initwidget() {
        mgv = findViewById(R.id.uninstall_app_lv);
        // The invisible header and footer stubs shift adapter items to rows 1..size. They are
        // added here before initGird calls setAdapter, an order that older ListView versions
        // require for header views.
        ViewStub viewstub = new ViewStub(this);
        mgv.addHeaderView(viewstub);
        ViewStub viewstub_footer = new ViewStub(this);
        mgv.addFooterView(viewstub_footer);
        mgv.setOnItemClickListener(mlvClick);
        mgv.setOnItemSelectedListener(mlvSelect);

    }

    private void RegReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter only matches them once this
        // scheme is added.
        filter.addDataScheme("package");
        registerReceiver(appStatusReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (appStatusReceiver != null) {
            unregisterReceiver(appStatusReceiver);
        }
        super.onDestroy();
    }

}
