/*
 * A bottom bar of focusable shortcut buttons that open settings, app screens, a file manager, a
 * cleaner, uninstall and startup screens, and a browser, while showing the device model, public IP
 * and MAC. The constructor builds the layout through MultiChannelFactory, binds the buttons and
 * labels, attaches click listeners, and then registers a connectivity receiver;
 * onDetachedFromWindow unregisters that receiver. On each connectivity change, getNetworkConnect
 * reduces the network to 0, 1 or 2, and for Wi-Fi or Ethernet msghandler gets message 2, which
 * reads the model and fetches the public IP with up to three attempts. A shared focus listener
 * keeps only the focused button's label visible.
 */
package com.eldenex.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.evpadv5.R;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.eldenex.activity.AppAllActivity;
import com.eldenex.activity.BuyTipActivity;
import com.eldenex.activity.StartUpActivity;
import com.eldenex.activity.UninstallAppActivity;
import com.eldenex.application.MyApplication;
import com.eldenex.channel.ChannelConfig;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.http.InterfaceConfig;
import com.eldenex.interfaces.StaBarListener;
import com.eldenex.model.AppCache;
import com.eldenex.model.Model_Model;
import com.eldenex.util.MACUtils;
import com.eldenex.util.SharedPreferencesUtil;
import com.eldenex.util.SpUtils;
import com.eldenex.util.sputill;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.moon.android.iptv.MainActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class StatusBar extends LinearLayout {

	/**
	 * Hint labels, one per button, that the focus listener shows and hides; tvList holds the same
	 * labels so they can be switched as a group.
	 */
	private TextView tv_set, tv_detection, tv_app, tv_file, tv_clean, tv_del,
			tv_startup, tv_guide, tv_browser;
	/**
	 * Field initializers run before the constructor body, so this list and both listeners exist by
	 * the time initwidget uses them.
	 */
	private List<TextView> tvList = new ArrayList<>();
	private FrameLayout mReflectItemView_file;
	private StaBarListener mListener;
	private FrameLayout mReflectItemView_set;
	private FrameLayout mReflectItemView_startUp;
	private FrameLayout mReflectItemView_guide;
	private FrameLayout mReflectItemView_delete;
	private FrameLayout mReflectItemView_clean;
	private FrameLayout mReflectItemView_app;
	private FrameLayout mReflectItemView_detection;
	private FrameLayout mReflectItemView_browser;

	private TextView mtv_model, mtv_ip, mtv_mac;
	/**
	 * Attempt counter for DoIP, shared by every instance because it is static; it runs from 1 up
	 * to endNum_Ip and goes back to 1 after a success or after the last failure.
	 */
	private static int startNum_Ip = 1;
	private static int endNum_Ip = 3;
	private View view;

	public StatusBar(Context context) {
		this(context, null);
	}

	public Context mContext;

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The layout must be in place before initwidget looks up views in it, and initEvent needs
		// the buttons that initwidget binds, so these steps keep this order.
		view = MultiChannelFactory.setBottomLayout(this.getContext(), this);
		initwidget();
		initEvent();
		// Registered last because the receiver writes to the IP and MAC labels;
		// CONNECTIVITY_ACTION is a sticky broadcast, so it can fire right after registration.
		regReceiver();
	}

	/**
	 * 注册接收广播
	 */
	private void regReceiver() {
		IntentFilter networkfilter = new IntentFilter();
		networkfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(networkReceiver, networkfilter);
	}

	/**
	 * 接收网络状态
	 */
	public int status_net;
	public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				initstatus();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler msghandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if (MyApplication.hasPress6868) {
					doNetWorkExec();
				}
			}
		}
	};

	/**
	 * 初始话网络状态
	 */
	private void initstatus() {
		status_net = getNetworkConnect(mContext);
		setNetStatus();
	}

	/**
	 * status_net comes from getNetworkConnect, so only 0, 1 and 2 occur. With no network the IP
	 * label is cleared; Wi-Fi also refreshes the MAC label, while Ethernet only starts the model
	 * and IP refresh.
	 */
	private void setNetStatus() {
		switch (status_net) {
		case 0:
			mtv_ip.setText("  IP:  ");
			break;
		case 1:
			msghandler.sendEmptyMessage(2);
			mtv_mac.setText("MAC:" + MACUtils.getMac());
			break;
		case 2:
			msghandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 执行获取ip和model
	 */
	private void doNetWorkExec() {
		if (MainActivity.isConnectingToInternet(mContext)) {
			DoModel();
			DoIP();
		}
	}

	/**
	 * Posts to the IP endpoint and reads the address from the "query" field of the JSON reply. On
	 * failure it calls itself again while startNum_Ip is below endNum_Ip: 1 becomes 2 and retries,
	 * 2 becomes 3 and retries, and at 3 the counter resets to 1, so there are three attempts in
	 * all.
	 */
	private void DoIP() {
		FinalHttp fh = new FinalHttp();
		fh.post(InterfaceConfig.LAUNCHER_IP, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object obj) {

				try {
					// The counter is reset before parsing, so a reply that fails to parse still
					// ends the retry cycle.
					startNum_Ip = 1;
					JSONObject result = new JSONObject(obj.toString());
					String ipAddress = result.getString("query");
					mtv_ip.setText("  IP:" + ipAddress);
					doChangeIp(ipAddress);

					sputill.put(mContext, "lancher_ip", ipAddress);

					System.out.println("----city" + result.get("city"));
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				if (startNum_Ip < endNum_Ip) {
					++startNum_Ip;
					DoIP();
				} else {
					startNum_Ip = 1;
				}
			}
		});
	}

	/**
	 * Reads the previously cached IP into MyApplication.IpCache before overwriting the cache, so
	 * IpCache holds the earlier address and IpCurrent the new one.
	 */
	private void doChangeIp(String currentip) {
		MyApplication.IpCache = SharedPreferencesUtil
				.getIpFromCache(mContext);
		MyApplication.IpCurrent = currentip;
		SharedPreferencesUtil.saveIpToCache(mContext, currentip);
	}

	public void DoModel() {
		String model = SpUtils.getString(mContext, "homemodel");
		// An empty stored value leaves the model text that initwidget set from the database.
		if (!TextUtils.isEmpty(model)) {
			mtv_model.setText("Model:" + model);
		}

	}

	/**
	 * 获取网络状态
	 */
	public int getNetworkConnect(Context context) {
		int netType = 0;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		String nType = networkInfo.getTypeName();
		if (nType.equalsIgnoreCase("WIFI")) {
			netType = 1;
		} else if (nType.equalsIgnoreCase("ETH")
				|| nType.equalsIgnoreCase("ETHERNET")) {
			netType = 2;
		}
		return netType;
	}

	private View.OnFocusChangeListener mRefOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean focus) {
			// When a button loses focus, every label whose own view does not hold focus is hidden;
			// when a button gains focus, showText makes its label the only visible one.
			if (!focus) {
				Log.v("====", "no focus");
				for (TextView textView : tvList) {
					if (textView.hasFocus()) {

					} else {
						textView.setVisibility(INVISIBLE);
					}
				}
			} else {
				switch (view.getId()) {
				case R.id.bt_setting:
					showText(tv_set);
					break;
				case R.id.bt_app:
					showText(tv_app);
					break;
				case R.id.bt_detection:
					showText(tv_detection);
					break;
				case R.id.bt_file:
					showText(tv_file);
					break;
				case R.id.bt_clean:
					showText(tv_clean);
					break;
				case R.id.bt_delete:
					showText(tv_del);
					break;
				case R.id.bt_startup:
					showText(tv_startup);
					break;
				case R.id.bt_browser:
					showText(tv_browser);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Matches labels by view id, so each label in tvList needs a distinct id to be shown alone.
	 */
	private void showText(TextView tv) {
		if (tvList != null && tvList.size() > 0) {
			for (TextView textView : tvList) {
				if (textView.getId() == tv.getId()) {
					textView.setVisibility(VISIBLE);
				} else {
					textView.setVisibility(INVISIBLE);
				}
			}
		}
	}

	private void initwidget() {
		mReflectItemView_set = view.findViewById(R.id.bt_setting);
		mReflectItemView_app = view.findViewById(R.id.bt_app);
		mReflectItemView_detection = view.findViewById(R.id.bt_detection);
		mReflectItemView_file = view.findViewById(R.id.bt_file);
		mReflectItemView_clean = view.findViewById(R.id.bt_clean);
		mReflectItemView_delete = view.findViewById(R.id.bt_delete);
		mReflectItemView_startUp = view
				.findViewById(R.id.bt_startup);
		mReflectItemView_set.setOnFocusChangeListener(mRefOnFocusChangeListener);
		mReflectItemView_app.setOnFocusChangeListener(mRefOnFocusChangeListener);
		mReflectItemView_detection.setOnFocusChangeListener(mRefOnFocusChangeListener);
		mReflectItemView_file.setOnFocusChangeListener(mRefOnFocusChangeListener);
		mReflectItemView_clean.setOnFocusChangeListener(mRefOnFocusChangeListener);
		mReflectItemView_delete.setOnFocusChangeListener(mRefOnFocusChangeListener);
		mReflectItemView_startUp.setOnFocusChangeListener(mRefOnFocusChangeListener);
		tv_set = view.findViewById(R.id.tv_set);
		tv_app = view.findViewById(R.id.tv_app);
		tv_detection = view.findViewById(R.id.tv_detection);
		tv_file = view.findViewById(R.id.tv_file);
		tv_clean = view.findViewById(R.id.tv_clean);
		tv_del = view.findViewById(R.id.tv_del);
		tv_startup = view.findViewById(R.id.tv_startup);
		tv_browser = view.findViewById(R.id.tv_browser);
		mReflectItemView_browser = view.findViewById(R.id.bt_browser);
		mReflectItemView_browser.setOnFocusChangeListener(mRefOnFocusChangeListener);
		mReflectItemView_browser.setOnClickListener(mOnClickListener);
		// The browser button gets its click listener here, while the other buttons get theirs in
		// initEvent.
		tvList.add(tv_browser);

		tvList.add(tv_set);
		tvList.add(tv_app);
		tvList.add(tv_detection);
		tvList.add(tv_file);
		tvList.add(tv_clean);
		tvList.add(tv_del);
		tvList.add(tv_startup);

		mtv_model = view.findViewById(R.id.tv_model);
		mtv_ip = view.findViewById(R.id.tv_ip);
		mtv_mac = view.findViewById(R.id.tv_mac);

		mtv_mac.setText("MAC:" + MACUtils.getMac());
		// The model text comes from JSON stored in the app cache table; a parse error is caught
		// and only leaves the model label unset.
		AppCache appCache = DaoUtils.getAppCacheInstance(mContext)
				.getModel();
		if (appCache != null) {
			String modelJson = appCache.getVal();
			if (!modelJson.equals("") || modelJson != "") {
				try {
					Gson gson = new Gson();
					Model_Model model = gson.fromJson(modelJson,
							new TypeToken<Model_Model>() {
							}.getType());
					mtv_model.setText("  Model:" + model.getModel());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void initEvent() {
		mReflectItemView_set.setOnClickListener(mOnClickListener);
		mReflectItemView_app.setOnClickListener(mOnClickListener);
		mReflectItemView_detection.setOnClickListener(mOnClickListener);
		mReflectItemView_file.setOnClickListener(mOnClickListener);
		mReflectItemView_clean.setOnClickListener(mOnClickListener);
		mReflectItemView_delete.setOnClickListener(mOnClickListener);
		mReflectItemView_startUp.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {
			case R.id.bt_setting:
				Log.d("bt_click", "----bt_setting");
				try {
					intent = new Intent(Settings.ACTION_SETTINGS);
					mContext.startActivity(intent);
				} catch (Exception e) {

				}

				break;
			case R.id.bt_app:
				Log.d("bt_click", "----bt_app");
				intent = new Intent(mContext, AppAllActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.bt_detection:
			    try{
			        // Any exception while launching the configured package falls back to
			        // BuyTipActivity.
			        intent = mContext.getPackageManager().getLaunchIntentForPackage(ChannelConfig.AI_SPEECH_NAME);
			        mContext.startActivity(intent);
			    }catch (Exception e){
			        intent = new Intent(mContext, BuyTipActivity.class);
                    mContext.startActivity(intent);
			    }
				break;
			case R.id.bt_file:
				Log.d("bt_click", "----bt_file");

				String board = Build.BOARD;
				String className = "";
				// Nothing is launched when the board name is null or empty.
				if (board != null) {
					if (!board.equals("")) {
						// Rockchip boards: stop once one of the file managers has started
						if (board.startsWith("rk")
								&& (startAPPForRK("com.android.rockchip")
										|| startAPPForRK("com.android.rk"))) {
							break;
						}
						if (board.contains("exdroid")) {
							className = "com.softwinner.TvdFileManager";
						}

						// On "rk" boards this is reached only when neither package launched; for
						// boards without "exdroid" the name stays an empty string.
						startAPP(className);
					}
				}

				break;
			case R.id.bt_clean:
				Log.d("bt_click", "----bt_clean");
				startActivityFromPkg("kantv.clean", "kantv.clean.activity.MainActivity");
				break;
			case R.id.bt_delete:
				Log.d("bt_click", "----bt_delete");

				mContext.startActivity(new Intent(mContext,
						UninstallAppActivity.class));
				break;
			case R.id.bt_startup:
				Log.d("bt_click", "----bt_startup");
				mContext.startActivity(new Intent(mContext,
						StartUpActivity.class));
				break;
			case R.id.bt_browser:
				try {
					Intent intent1 = mContext.getPackageManager()
							.getLaunchIntentForPackage("com.moons.browser");
					mContext.startActivity(intent1);
				} catch (Exception e) {
						// Any exception from the launch falls back to a fixed package and
						// activity.
						startActivityFromPkg("com.android.chrome","com.google.android.apps.chrome.Main");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reports whether the launch went through, so the file-button code can try the next package or
	 * stop.
	 */
	public boolean startAPPForRK(String appPackageName) {

		try {
			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(appPackageName);
			mContext.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The argument is used as a package name; any launch exception shows a toast instead.
	 */
	public void startAPP(String className) {
		try {
			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(className);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "Not currently supported",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Launches an explicit component; failures are only logged.
	 */
	private void startActivityFromPkg(String pkg, String cls) {
		try {
			ComponentName component = new ComponentName(pkg, cls);
			Intent intent = new Intent();
			intent.setComponent(component);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(StaBarListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			// Unregistering a receiver that is no longer registered throws
			// IllegalArgumentException, which is caught here so that a detach without a registered
			// receiver does not crash.
			mContext.unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetachedFromWindow();
	}
}
