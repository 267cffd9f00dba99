/*
 * Lets the user pick at most one installed app as the startup app, storing its package under the
 * "startup" key via SpUtils, with an empty string meaning none. The list is wrapped in a header
 * and a footer placeholder, so adapter index = list position minus one, and the selection listener
 * keeps focus off both placeholders. A package receiver registered in onCreate rebuilds the list
 * on every install or removal and is unregistered in onDestroy.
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
import com.eldenex.adapter.Adapter_StartUpApp;
import com.eldenex.model.Model_StartUpApp;
import com.eldenex.util.AppUtil;
import com.eldenex.util.SpUtils;

import java.util.List;

/*
 * 启动设置
 */
public class StartUpActivity extends Activity {

	private ListView mgv; 
	private Adapter_StartUpApp mGvAdapter;
	private List<Model_StartUpApp> mApplist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		RegReceiver();
		initwidget();
		initGird();
	}

	private void initGird() {
		mApplist = AppUtil.getStartUpAllApp(getBaseContext());
		// A null list leaves any previous adapter in place; selection 1 is the first real app,
		// past the header.
		if (mApplist == null) {
			return;
		}
		mGvAdapter = new Adapter_StartUpApp(this, mApplist);
		mgv.setAdapter(mGvAdapter);
		mgv.setSelection(1);
	}

	private void initwidget() {
		mgv = findViewById(R.id.startup_app_lv);
		mgv.addHeaderView(new ViewStub(this));
		mgv.addFooterView(new ViewStub(this));
		mgv.setOnItemClickListener(mlvClick);
		mgv.setOnItemSelectedListener(mlvSelect);
	}

	/**
	 * 避免选中头尾占位项
	 */
	AdapterView.OnItemSelectedListener mlvSelect = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// With four apps, positions 1 to 4 are apps and 5 is the footer, which is sent back to
			// 4.
			if (position == 0) {
				mgv.setSelection(1);
			}

			if (position == mApplist.size() + 1) {
				mgv.setSelection(mApplist.size());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	AdapterView.OnItemClickListener mlvClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Header and footer clicks give index -1 or size, which throw and are caught, so
				// nothing changes.
				Model_StartUpApp mm = mApplist.get(position - 1);

				// 更改选中的APK状态
				if (mApplist.get(position - 1).isCheck) {
					SpUtils.putString(StartUpActivity.this, "startup", "");
				} else {
					SpUtils.putString(StartUpActivity.this, "startup", mApplist.get(position - 1).getPkgName());
				}
				mm.isCheck = mm.isCheck ? false : true;
				// Unchecks every item except the clicked one when it is now checked, so at most
				// one stays checked.
				for (int i = 0; i < mApplist.size(); i++) {
					if (mApplist.get(i).isCheck && i == position - 1) {
						continue;
					} else {
						mApplist.get(i).isCheck = false;
					}
				}
				System.out.println("---pkg=" + mApplist.get(position - 1).getPkgName());
				mGvAdapter.doNotifyDataSetChanged(mApplist);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * 监听已安装和已卸载广播
	 */
	private BroadcastReceiver appStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent data) {
			if (TextUtils.equals(data.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
				initGird();
			}

			if (TextUtils.equals(data.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
				initGird();
			}
		}
	};

	/**
	 * 注册广播
	 */
	private void RegReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// not match them.
		intentFilter.addDataScheme("package");
		this.registerReceiver(appStatusReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		if (appStatusReceiver != null) {
			this.unregisterReceiver(appStatusReceiver);
		}
		super.onDestroy();
	}

}
