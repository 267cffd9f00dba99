/*
 * Uses the same step-by-step pattern over three guide pages. The current page index is held in
 * layout, and init rebinds the buttons after each content swap. The first page carries a
 * locale-dependent voice connection image and the last page a locale-dependent background. Each is
 * set whenever its page is shown, including the first page in onCreate.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.evpadv5.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewGuideActivity extends Activity implements View.OnClickListener {

	private Button back;
	private Button next;
	private Button exit;
	private List<Integer> layoutList = new ArrayList<Integer>();
	private int layout = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_7_new);
		init();
		layoutList.add(R.layout.activity_guide_7_new);
		layoutList.add(R.layout.activity_guide_6_new);
		layoutList.add(R.layout.activity_guide_8_new);
		if(layout==0){
			back.setVisibility(View.GONE);
			next.requestFocus();
			// The first page was set straight from its resource id, so its image is looked up
			// through the decor view rather than an inflated view.
			setBlueBg(getWindow().getDecorView());
		}
	}

	private void init() {
		back = findViewById(R.id.back);
		next = findViewById(R.id.next);
		exit = findViewById(R.id.exit);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			for (int i = 0; i < layoutList.size(); i++) {
				if(i==layout){
					layout = i+1;
					View view = LayoutInflater.from(this).inflate(layoutList.get(layout), null);
					setContentView(view);
					init();
					next.requestFocus();
					// With three pages, stepping forward from index 1 reaches 2, the last page,
					// which gets the language background and the OK label on exit.
					if(layout == (layoutList.size()-1)){
						setLaungeBg(view);
					}else if(layout == 0){
						setBlueBg(view);
					}
					
					if(layout == (layoutList.size()-1)){
						next.setVisibility(View.GONE);
						exit.requestFocus();
						exit.setText(getResources().getString(R.string.gui_ok));
					}
					break;
				}
			}
			break;
		case R.id.back:
			for (int i = 0; i < layoutList.size(); i++) {
				if(i==layout){
					layout = i-1;
					View view = LayoutInflater.from(this).inflate(layoutList.get(layout), null);
					setContentView(view);
					init();
					back.requestFocus();
					
					if(layout == (layoutList.size()-1)){
						setLaungeBg(view);
					}else if(layout == 0){
						setBlueBg(view);
						back.setVisibility(View.GONE);
						next.requestFocus();
					}
				}
			}
			break;
		case R.id.exit:
			finish();
			break;
		}
	}

	/**
	 *    修改语言背景
	 * @param view
	 */
	private void setLaungeBg(View view){
		try {
			ImageView img_launge_bg = view.findViewById(R.id.iv_launge_bg);
			if(Locale.getDefault().toString().contains("zh")){
				img_launge_bg.setImageResource(R.drawable.guide_blue_zh_new);
			}else{
				img_launge_bg.setImageResource(R.drawable.guide_blue_en_new);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 *    修改语音连接图片
	 * @param view
	 */
	private void setBlueBg(View view){
		try {
			ImageView iv_voice_connect = view.findViewById(R.id.iv_voice_connect);
			// A locale string containing "zh" picks the Chinese image. A missing view makes
			// findViewById return null, and the resulting exception is caught and printed.
			if(Locale.getDefault().toString().contains("zh")){
				iv_voice_connect.setImageResource(R.drawable.guide_voice_connect_zh);
			}else{
				iv_voice_connect.setImageResource(R.drawable.guide_voice_connect_en);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
