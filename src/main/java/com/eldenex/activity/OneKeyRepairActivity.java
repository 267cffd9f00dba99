/*
 * Shows a one-key repair screen that collects device facts, checks installed apps against a
 * server-provided list, probes a server with ping, and posts a repair report. onCreate binds
 * views, then initData fills them and calls doGetConfig. When the config arrives, initRepairList
 * marks each app's state and builds the applistinfo summary, and IpDetection pings on a worker
 * thread and then relabels and enables the submit button. A click on that button copies the view
 * texts and the summary into mRepairModel and doRepairSubmit posts them, reporting the outcome
 * with a toast.
 */
package com.eldenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.evpadv5.R;
import com.eldenex.adapter.Adapter_RepairApp;
import com.eldenex.application.MyApplication;
import com.eldenex.util.DeviceFun;
import com.eldenex.util.MACUtils;
import com.eldenex.util.VersionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("HandlerLeak")
public class OneKeyRepairActivity extends Activity {

	private TextView mTvRepair_mac;
	private TextView version;
	private TextView mTvRepair_model;
	private TextView mTvRepair_kernelversion;
	private TextView mTvRepair_ipcache;
	private TextView mTvRepair_ipcurrent;
	private TextView mTvRepair_address;
	private TextView mTvRepair_net;
	private TextView mTvRepair_server1;
	private TextView mTvRepair_server2;
	private TextView mTvRepair_server3;
	private ListView mlv;
	private Button mBtRepair;

	private Context mContext;
	/**
	 * Reused for every submit; the click handler overwrites every field before each post.
	 */
	private RepairModel mRepairModel = new RepairModel();
	/**
	 * Endpoint that doGetConfig posts mac and model to; the query separator is already part of the
	 * string.
	 */
	private String getConfig = "https://repair.vendor.example/index.php/Secret/AppCount/getModelUp?";
	private String repairUrl = "https://vodvisit.vendor.example/api/userrepair?";

	/**
	 * Grows across initRepairList passes as "name>remark" entries joined by "|", and is read as a
	 * whole when the report is submitted.
	 */
	private StringBuilder applistinfo = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onekeyrepair);
		mContext = this;
		// Views must be bound before initData writes into them and before doGetConfig reads the
		// mac and model back out of them.
		initwidget();
		initData();
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 维修请求
	 * 
	 * @param mRepairModel
	 */
	private void doRepairSubmit(RepairModel mRepairModel) {

		// Every field of the model becomes a POST parameter under the same name; both callbacks
		// only show a toast, so a failed submit is not retried.
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mac", mRepairModel.mac);
		params.put("model", mRepairModel.model);
		params.put("kernelversion", mRepairModel.kernelversion);
		params.put("lasttimeip", mRepairModel.lasttimeip);
		params.put("thistimeip", mRepairModel.thistimeip);
		params.put("address", mRepairModel.address);
		params.put("server1", mRepairModel.server1);
		params.put("server2", mRepairModel.server2);
		params.put("server3", mRepairModel.server3);
		params.put("applistinfo", mRepairModel.applistinfo);
		params.put("cpukey", mRepairModel.cpukey);
		params.put("wifimac", mRepairModel.wifimac);
		params.put("launcherpkg", mRepairModel.launcherpkg);
		params.put("launcherversion", mRepairModel.launcherversion);

		fh.post(repairUrl, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {

				Toast.makeText(mContext, mContext.getResources().getString(R.string.repair_submit_state1),
								Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				Toast.makeText(mContext, mContext.getResources().getString(R.string.repair_submit_state2),
								Toast.LENGTH_LONG).show();
			}
		});
	}

	private void initData() {
		// An empty MAC is shown, and later submitted, as "nothing" rather than a blank field.
		mTvRepair_mac.setText(MACUtils.getMac().equals("") ? "nothing" : MACUtils.getMac());
		mTvRepair_model.setText(Build.MODEL);
		mTvRepair_kernelversion.setText(Build.DISPLAY);
		// Any one connected network counts as online; no request is made to test reachability.
		if (isConnectingToInternet(mContext)) {
			mTvRepair_net.setText("Network OK.");
		} else {
			mTvRepair_net.setText("Network exception, please check.");
		}
		mTvRepair_ipcache.setText(MyApplication.IpCache);
		mTvRepair_ipcurrent.setText(MyApplication.IpCurrent);

		// Runs last because it posts the mac and model texts that were set just above.
		doGetConfig(); // 下载 Repair配置信息;

	}

	private void initwidget() {
		mTvRepair_mac = findViewById(R.id.repair_mac);
		version = findViewById(R.id.version);
		version.setText("V: " + VersionUtil.getVersionCode(mContext)+"   ");
		mTvRepair_model = findViewById(R.id.repair_model);
		mTvRepair_kernelversion = findViewById(R.id.repair_kernelversion);
		mTvRepair_ipcache = findViewById(R.id.repair_ipcache);
		mTvRepair_ipcurrent = findViewById(R.id.repair_ipcurrent);
		mTvRepair_address = findViewById(R.id.repair_address);
		mTvRepair_net = findViewById(R.id.repair_net);
		mTvRepair_server1 = findViewById(R.id.repair_server1);
		mTvRepair_server2 = findViewById(R.id.repair_server2);
		mTvRepair_server3 = findViewById(R.id.repair_server3);
		mlv = findViewById(R.id.repair_app_lv);

		mBtRepair = findViewById(R.id.bt_repairsubmit);
		mBtRepair.setOnClickListener(mOnClickListener);
	}

	/**
	 * 绑定
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.bt_repairsubmit) {

				// The report takes what the views currently show, so server lines still holding
				// their layout text are sent as that text.
				mRepairModel.mac = mTvRepair_mac.getText().toString();
				mRepairModel.model = mTvRepair_model.getText().toString();
				mRepairModel.kernelversion = mTvRepair_kernelversion.getText().toString();
				mRepairModel.lasttimeip = mTvRepair_ipcache.getText().toString();
				mRepairModel.thistimeip = mTvRepair_ipcurrent.getText().toString();
				mRepairModel.address = mTvRepair_address.getText().toString();
				mRepairModel.server1 = mTvRepair_server1.getText().toString();
				mRepairModel.server2 = mTvRepair_server2.getText().toString();
				mRepairModel.server3 = mTvRepair_server3.getText().toString();
				mRepairModel.applistinfo = applistinfo.toString();
				mRepairModel.cpukey = DeviceFun.GetFileCpu();
				mRepairModel.wifimac = MACUtils.getWifiMac().equals("") ? "nothing" : MACUtils.getWifiMac();
				// The returned map always holds exactly one entry, so this loop assigns the
				// launcher package and version once.
				Map<String, String> hm = getLauncherPackageNameAndVersionCode(mContext);
				for (String key : hm.keySet()) {
					mRepairModel.launcherpkg = key;
					mRepairModel.launcherversion = hm.get(key);
				}
				doRepairSubmit(mRepairModel); // 提交数据到服务器
			}
		}
	};

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * 绑定默认数据
	 */
	private void initListViewData(List<RepairApps> listdata) {
		Adapter_RepairApp aAdapter_RepairApp = new Adapter_RepairApp(mContext, listdata);
		mlv.setAdapter(aAdapter_RepairApp);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * linux 版本信息
	 * 
	 * @return
	 */
	private static String getLinuxCore_Ver() {
		Process process = null;
		String kernelVersion = "";
		try {
			// If exec throws, process stays null and the next line fails with a
			// NullPointerException that is not caught.
			process = Runtime.getRuntime().exec("cat /proc/version");
		} catch (IOException e) {
			e.printStackTrace();
		}
		InputStream outs = process.getInputStream();
		InputStreamReader isrout = new InputStreamReader(outs);
		BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

		String result = "";
		String line;
		try {
			while ((line = brout.readLine()) != null) {
				result += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns everything after the first "version " in /proc/version, so a line like "Linux
		// version 4.9.113 (build@host) ..." yields "4.9.113 (build@host) ..." rather than just the
		// number.
		if (result != "") {
			String Keyword = "version ";
			try {
				int index = result.indexOf(Keyword);
				line = result.substring(index + Keyword.length());
				index = line.indexOf(" ");
				kernelVersion = line;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return kernelVersion;
	}

	/**
	 * 检测网络连通性
	 * 
	 * @return
	 */
	private static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Returns true as soon as any network reports CONNECTED; a null service or null list
			// gives false.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}

	/**
	 * 连接服务器，get配置信息
	 */
	private void doGetConfig() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mac", mTvRepair_mac.getText().toString());
		params.put("model", mTvRepair_model.getText().toString());
		fh.post(getConfig, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				try {
					String data = t.toString();
					Type type = new TypeToken<RepairDate>() {
					}.getType();
					// Gson fills RepairDate from the "ip" and "app" JSON keys; a malformed body or
					// null result lands in the catch and leaves the list empty.
					RepairDate mRepairDate = new Gson().fromJson(data, type);
					// The ping probe starts whether or not the app list is empty, so the submit
					// button is enabled either way once the probe finishes.
					doIpDetection(Configs.dns1);
					if (mRepairDate.getApp() != null && mRepairDate.getApp().size() > 0) {
						List<RepairApps> listRepairApps = initRepairList(mRepairDate.getApp());
						initListViewData(listRepairApps);
					}
				} catch (Exception e) {
					System.out.println("doGetConfig exception..  ");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				System.out.println("---------doGetConfig failed..  ");
			}
		});
	}

	/**
	 * 初始化列表，以及上传REPAIR 数据相关字段设置
	 * 
	 * @param list
	 * @return
	 */
	private List<RepairApps> initRepairList(List<RepairApps> list) {
		// Sets isnew per app: "-1" not installed, "1" installed below the server version, "0" same
		// or newer, "2" when the comparison throws. For example installed code 5 against "7" gives
		// "1", while a version of "abc" throws NumberFormatException and gives "2".
		for (int i = 0; i < list.size(); i++) {
			String remark = "";
			try {
				int versioncode = getVersionCode(mContext, list.get(i).getPackagename());
				// A missing package skips the shared append below via continue, so each app adds
				// exactly one entry.
				if (versioncode == -1) { // 未安装
					list.get(i).setIsnew("-1"); // -1=未安装
					remark = mContext.getResources().getString(R.string.repair_app_state1);
					String p = "";
					// The separator is only put before entries after the first, so three apps give
					// "A>r1|B>r2|C>r3" with no leading bar.
					if (i > 0)
						p = "|";
					applistinfo.append(p + list.get(i).getAppname() + ">" + remark);
					continue;
				} else {
					if (versioncode < Integer.parseInt(list.get(i).getVersion())) {
						list.get(i).setIsnew("1"); // 1=需要更新
						remark = mContext.getResources().getString(R.string.repair_app_state3);
					} else {
						list.get(i).setIsnew("0"); // 0=不需要跟新
						remark = mContext.getResources().getString(R.string.repair_app_state2);
					}
				}
			} catch (Exception e) {
				list.get(i).setIsnew("2"); // 2=不支持的数据类型
				remark = mContext.getResources().getString(R.string.repair_app_state4);
			}
			String p = "";
			if (i > 0)
				p = "|";
			applistinfo.append(p + list.get(i).getAppname() + ">" + remark);
		}
		return list;
	}

	/**
	 * 获取apk的版本号 currentVersionCode
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context, String pkg) {
		// Returns the installed versionCode, or -1 when the package manager has no such package;
		// callers treat -1 as not installed.
		int currentVersionCode = 0;
		try {
			currentVersionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
		return currentVersionCode;
	}

	/**
	 * ip 实施检测
	 */
	private void doIpDetection(String dns) {
		// Only the first server view is probed; the other two keep whatever text the layout gives
		// them.
		IpDetection(dns, mTvRepair_server1);
	}

	private void IpDetection(final String ip, final TextView tv) {
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocks the worker thread until ping sends its three probes, so this must
					// stay off the UI thread.
					Process mProcess = Runtime.getRuntime().exec("ping -c 3 " + ip);
					BufferedReader mReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
					String line = null;
					while ((line = mReader.readLine()) != null) {
						if (line.contains("packet loss")) {
							// Takes the token that ends in "%": for "3 packets transmitted, 3
							// received, 0% packet loss" the last space before "%" precedes "0",
							// giving "0%".
							int i = line.lastIndexOf(" ", line.indexOf("%"));
							int j = line.indexOf("%");
							final String lossPercent = line.substring(i + 1, j + 1);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Only a loss text starting with "100" counts as unreachable;
									// partial loss such as "33%" is reported as reachable.
									if (lossPercent.startsWith("100")) {
										tv.setText(mContext.getResources().getString(R.string.repair_server_state2));
									} else {
										tv.setText(mContext.getResources().getString(R.string.repair_server_state1));
									}
									// The button is only relabelled and enabled after a loss line
									// is parsed or exec fails, so the UI change waits on the probe
									// result.
									mBtRepair.setText(mContext.getResources().getString(R.string.repair_txt_submit2));
									mBtRepair.setClickable(true);
									mBtRepair.setFocusable(true);
								}
							});
						} else {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						}
					}
					mProcess.destroy();

				} catch (IOException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A failed exec is treated like total loss and still enables the
							// button so the user can submit.
							tv.setText("100%");
							tv.setText(mContext.getResources().getString(R.string.repair_server_state2));
							mBtRepair.setText(mContext.getResources().getString(R.string.repair_txt_submit2));
							mBtRepair.setClickable(true);
							mBtRepair.setFocusable(true);
						}
					});
				}

			}
		});
		mThread.start();
	}

	/**
	 * 获取LAUNCHER信息
	 * 
	 * @param context
	 * @return
	 */
	public Map<String, String> getLauncherPackageNameAndVersionCode(Context context) {
		String packageName = "";
		String versionCode = "";
		// Exactly one entry is put, in finally, so a failure still yields a pair: a null
		// resolveActivity result throws, is caught, and gives "" mapped to "".
		Map<String, String> hm = new HashMap<String, String>();
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
			if (resolveInfo.activityInfo == null) {
				versionCode = "";
			} else {
				packageName = resolveInfo.activityInfo.packageName;
				// Concatenation turns the int into text, so an uninstalled launcher package gives
				// "-1".
				versionCode = versionCode + getVersionCode(context, packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			versionCode = "";
		} finally {
			hm.put(packageName, versionCode);
		}
		return hm;
	}

	/**
	 * Holds the values sent by doRepairSubmit; each field name is also the POST parameter name.
	 */
	class RepairModel {
		/**
		 * MAC
		 */
		private String mac;
		/**
		 * 型号
		 */
		private String model;
		/**
		 * KERNEL版本
		 */
		private String kernelversion;
		/**
		 * 上一次IP
		 */
		private String lasttimeip;
		/**
		 * 本次IP
		 */
		private String thistimeip;
		/**
		 * 地址
		 */
		private String address;
		/**
		 * SERVER1
		 */
		private String server1;
		/**
		 * SERVER2
		 */
		private String server2;
		/**
		 * SERVER3
		 */
		private String server3;
		/**
		 * app状态
		 */
		private String applistinfo;
		/**
		 * CPUKEY
		 */
		private String cpukey;
		/**
		 * WIFIMAC
		 */
		private String wifimac;
		/**
		 * LAUNCHER包名
		 */
		private String launcherpkg;
		/**
		 * LAUNCHER版本
		 */
		private String launcherversion;
	}

	/**
	 * repair
	 */
	class RepairDate {

		private RepairIp ip;

		public RepairIp getIp() {
			return ip;
		}

		public void setIp(RepairIp ip) {
			this.ip = ip;
		}

		private List<RepairApps> app;

		public List<RepairApps> getApp() {
			return app;
		}

		public void setApp(List<RepairApps> app) {
			this.app = app;
		}

	}

	/**
	 * One app from the config list; fields are filled by Gson except isnew, which initRepairList
	 * sets locally.
	 */
	public class RepairApps {

		private String id;
		private String appname;
		private String version;
		private String descridbe;
		private String type_group;
		private String appfile;
		private String packagename;
		/**
		 * Status code set by initRepairList: "-1", "0", "1" or "2".
		 */
		private String isnew;

		public String getIsnew() {
			return isnew;
		}

		public void setIsnew(String isnew) {
			this.isnew = isnew;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAppname() {
			return appname;
		}

		public void setAppname(String appname) {
			this.appname = appname;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getDescridbe() {
			return descridbe;
		}

		public void setDescridbe(String descridbe) {
			this.descridbe = descridbe;
		}

		public String getType_group() {
			return type_group;
		}

		public void setType_group(String type_group) {
			this.type_group = type_group;
		}

		public String getAppfile() {
			return appfile;
		}

		public void setAppfile(String appfile) {
			this.appfile = appfile;
		}

		public String getPackagename() {
			return packagename;
		}

		public void setPackagename(String packagename) {
			this.packagename = packagename;
		}

	}

	class RepairIp {

		private String demandip;
		private String liveip;
		private String mediaip;

		public String getDemandip() {
			return demandip;
		}

		public void setDemandip(String demandip) {
			this.demandip = demandip;
		}

		public String getLiveip() {
			return liveip;
		}

		public void setLiveip(String liveip) {
			this.liveip = liveip;
		}

		public String getMediaip() {
			return mediaip;
		}

		public void setMediaip(String mediaip) {
			this.mediaip = mediaip;
		}

	}

}
