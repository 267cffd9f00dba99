/*
 * Shows the online status screen and lets MultiChannelFactory choose its image and backgrounds. It
 * then builds a chart API request URL for a 300 by 300 QR code. The encoded target link ends with
 * the device MAC from MACUtils, and the finished URL is only written to the log.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.evpadv5.R;
import com.eldenex.channel.MultiChannelFactory;
import com.eldenex.util.MACUtils;
import com.orhanobut.logger.Logger;

public class OnLineActivity extends Activity{

	private ImageView imgOnLine;
	private ImageView imgQr;
	private View mlayout;
	private View mlefelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_line);

		imgOnLine = findViewById(R.id.img_online);
		imgQr = findViewById(R.id.img_qrcode);
		mlayout = findViewById(R.id.activity_on_line);
		mlefelayout = findViewById(R.id.left_layout);

		MultiChannelFactory.setOnlineImage(this, imgOnLine);

		MultiChannelFactory.setOnlineImageBg(this, mlayout, mlefelayout);
		
		StringBuffer sb = new StringBuffer("https://chart.googleapis.com/chart?");
		sb.append("cht=qr&");
		sb.append("cht=qr&chs=300x300&chl=");
		// The link is percent-encoded because it is passed as the chl query value.
		sb.append("http%3A%2F%2Fqr.vendor.example%2Fservice%2F%23%2F%3Fmac%3D" + MACUtils.getMac());
		sb.append("&choe=output_encoding&tdsourcetag=s_pcqq_aiomsg");
		Logger.d("url = " + sb.toString());

	}
}
