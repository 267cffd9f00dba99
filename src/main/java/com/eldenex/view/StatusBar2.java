/*
 * A status strip that shows the clock, the date with its weekday, and icons for Ethernet, Wi-Fi,
 * external storage and Bluetooth. The constructor inflates the layout, binds the views, starts a
 * one-second timer, sets the network icons, registers storage, Bluetooth and connectivity
 * receivers, then sets the storage and Bluetooth icons. Each receiver re-reads the current state
 * when it fires instead of reading the broadcast contents. The timer thread only posts messages,
 * and timeHandler updates the text on the handler's thread. onDetachedFromWindow cancels the timer
 * and unregisters all three receivers.
 */
package com.eldenex.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.eldenex.util.CheckSdcard;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class StatusBar2 extends LinearLayout {

	public int status_net;
	public Context mContext;
	private TextView mTime;
	public ImageView mImg_lan2;
	private TextView status_tianqi;
	public TextView status_dizhi;
	private View status_tianqi_pic;
	public ImageView mImg_wifi2;
	private TextView status_time_xiangxi;
	public ImageView mImg_usb2;
	public ImageView mImg_lanya2;
	private Timer mTimer;

	public StatusBar2(Context context) {
		this(context, null);
	}

	public StatusBar2(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.view_status_bar2,
				this);
		mContext = context;

		// Views must be bound before the timer and status methods touch them.
		initwidget();
		TimerStart();
		initstatus();
		regReceiver();
		setSdcardStatus();
		setLanyaStatus();
	}

	/**
	 * 刷新界面的状态栏时间
	 */
	private void TimerStart() {
		// The first tick comes after one second and later ticks follow every second; the time
		// labels stay empty until then.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				timeHandler.sendEmptyMessage(1);

			}
		}, 1000, 1000);
	}

	/**
	 * Built without a Looper argument, so it delivers on the thread that constructed the view. For
	 * a Wednesday at 09:05 on March 4 it sets "09:05" and "03/04  Wed.".
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			Date mDate = new Date();
			SimpleDateFormat mDateFormat1 = new SimpleDateFormat(
					"yyyy年MM月dd日 HH时mm分ss秒 EEEE");
			SimpleDateFormat mDateFormat2 = new SimpleDateFormat("HH:mm");
			SimpleDateFormat mDateFormat3 = new SimpleDateFormat("MM/dd");

			mTime.setText(mDateFormat2.format(mDate));
			status_time_xiangxi.setText(mDateFormat3.format(mDate) + "  " 
					+ getWeekOfDate(mDate));

			super.handleMessage(msg);
		}
	};

	/**
	 * Returns the last four characters, so "ab1234" gives "1234"; a string shorter than four
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getwendu(String string) {
		return string.substring(string.length() - 4, string.length());
	}

	// 0代表周日
	public String getWeekOfDate(Date dt) {
		String[] weekDays = { "Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.",
				"Sat." };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
		// to 6; Saturday (7) maps to index 6, "Sat.".
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}

	/**
	 * 注册接收广播
	 */
	private void regReceiver() {
		/* 注册sd卡接收器 */
		IntentFilter sdCardFilter = new IntentFilter();
		sdCardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		sdCardFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
		sdCardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		sdCardFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: URI, and without this scheme the filter would not match
		// them.
		sdCardFilter.addDataScheme("file");
		// 注册媒体加载监听
		mContext.registerReceiver(mReceiver, sdCardFilter);

		/* 注册蓝牙接收器 */
		IntentFilter blueFilter = new IntentFilter();
		blueFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		blueFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		blueFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		blueFilter
				.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		blueFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		blueFilter
				.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		blueFilter
				.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// 注册蓝牙监听
		mContext.registerReceiver(blueToothReceiver, blueFilter);

		/* 注册网络接收器 */
		IntentFilter networkfilter = new IntentFilter();
		networkfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(networkReceiver, networkfilter);
	}

	

	/**
	 * 接收网络状态
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				initstatus();
			}
		}
	};

	/**
	 * sdcard和U盘广播
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setSdcardStatus();
		}
	};

	/**
	 * 蓝牙广播
	 */
	private BroadcastReceiver blueToothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setLanyaStatus();
		}
	};

	/**
	 * GONE frees the icon's space in the layout, unlike INVISIBLE.
	 */
	private void setSdcardStatus() {
		boolean isSD = CheckSdcard.isHasExtendStorage(mContext);
		if (isSD) {
			mImg_usb2.setVisibility(View.VISIBLE);
		} else {
			mImg_usb2.setVisibility(View.GONE);
		}
	}

	private void setLanyaStatus() {
		boolean islanya = false;
		// getDefaultAdapter returns null on devices without Bluetooth, and the icon stays hidden
		// there.
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if (ba != null) {
			islanya = ba.isEnabled();
		}
		if (islanya) {
			mImg_lanya2.setVisibility(View.VISIBLE);
		} else {
			mImg_lanya2.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initwidget() {
		status_time_xiangxi = findViewById(R.id.status_time_xiangxi);
		mImg_lan2 = findViewById(R.id.status_lan2);
		mImg_wifi2 = findViewById(R.id.status_wifi2);
		mImg_usb2 = findViewById(R.id.status_usb2);
		mImg_lanya2 = findViewById(R.id.status_lanya2);
		mTime = findViewById(R.id.status_time);
		status_dizhi = findViewById(R.id.status_dizhi);

		status_tianqi = findViewById(R.id.status_tianqi);
		status_tianqi_pic = findViewById(R.id.status_tianqi_pic);

	}

	/**
	 * 初始话网络状态
	 */
	private void initstatus() {
		status_net = getNetworkConnect(mContext);
		setNetStatus();
	}

	/**
	 * Exactly one network icon is shown: none for 0, Wi-Fi for 1, LAN for 2.
	 */
	private void setNetStatus() {
		switch (status_net) {
		case 0:
			mImg_lan2.setVisibility(View.GONE);
			mImg_wifi2.setVisibility(View.GONE);
			break;
		case 1:
			mImg_lan2.setVisibility(View.GONE);
			mImg_wifi2.setVisibility(View.VISIBLE);
			break;
		case 2:
			mImg_lan2.setVisibility(View.VISIBLE);
			mImg_wifi2.setVisibility(View.GONE);
			break;
		default:
			break;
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

	@Override
	protected void onDetachedFromWindow() {
		// Cancelled outside the try so that the timer stops even if unregistering a receiver
		// throws.
		mTimer.cancel();
		try {
			mContext.unregisterReceiver(mReceiver);
			mContext.unregisterReceiver(blueToothReceiver);
			mContext.unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetachedFromWindow();
	}
}
