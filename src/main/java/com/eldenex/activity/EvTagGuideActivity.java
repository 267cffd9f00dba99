/*
 * Shows a fixed sequence of four guide pages in one activity and swaps the whole content view on
 * each step. The field layout holds the index into layoutList of the page on screen. onClick moves
 * that index forward or back, inflates the matching page and calls init again. The first page
 * hides back, the last page hides next and relabels exit, and exit closes the activity from any
 * page.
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

public class EvTagGuideActivity extends Activity implements View.OnClickListener {

	private Button back = null;
	private Button next = null;
	private Button exit = null;
	/**
	 * Page order of the guide. Index 0 must match the layout set in onCreate, because layout
	 * starts at 0 and the first page is shown without reading this list.
	 */
	private List<Integer> layoutList = new ArrayList<Integer>();
	private int layout = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_3_tag);
		init();
		layoutList.add(R.layout.activity_guide_3_tag);
		layoutList.add(R.layout.activity_guide_4_tag);
		layoutList.add(R.layout.activity_guide_7_tag);
		layoutList.add(R.layout.activity_guide_5_tag);
		if(layout==0){
			back.setVisibility(View.GONE);
			next.requestFocus();
		}
	}

	/**
	 * Rebinds the three buttons to the current content view. This must run after every
	 * setContentView, or the fields keep pointing at buttons of the page that was replaced.
	 */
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
		View view;
		switch (v.getId()) {
		case R.id.next:
			// The scan stops at the entry equal to the current index and advances by one. For
			// example, from index 2 it moves to 3, which equals size minus one with four pages, so
			// the last-page setup below runs.
			for ( int i = 0; i < layoutList.size(); i++) {
				if(i==layout){
					layout = i+1;
					view = LayoutInflater.from(this).inflate(layoutList.get(layout), null);
					setContentView(view);
					init();
					next.requestFocus();
					// Index 2 is the page with locale-dependent pairing images.
					if(layout == 2){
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
			// Back is hidden on page 0, so this step never drives the index below zero.
			for ( int i = 0; i < layoutList.size(); i++) {
				if(i==layout){
					layout = i-1;
					view = LayoutInflater.from(this).inflate(layoutList.get(layout), null);
					setContentView(view);
					init();
					back.requestFocus();
					if(layout == 2){
						setBlueBg(view);
					}
					
					if(layout==0){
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
				img_launge_bg.setImageResource(R.drawable.guide_blue_zh_evbox);
			}else{
				img_launge_bg.setImageResource(R.drawable.guide_blue_en_evbox);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *    修改蓝牙配网图片
	 * @param view
	 */
	private void setBlueBg(View view){
		try {
			ImageView one = view.findViewById(R.id.img_1);
			ImageView two = view.findViewById(R.id.img_2);
			ImageView three = view.findViewById(R.id.img_3);
			// A locale string containing "zh", such as zh_CN or zh_TW, gets the Chinese images and
			// any other locale gets English. If the page lacks these ids, findViewById returns
			// null, and the resulting exception is caught and printed.
			if(Locale.getDefault().toString().contains("zh")){
				one.setImageResource(R.drawable.guide_blue_img_zh1);
				two.setImageResource(R.drawable.guide_blue_img_zh2);
				three.setImageResource(R.drawable.guide_blue_img_zh3);
				
			}else{
				one.setImageResource(R.drawable.guide_blue_img_en1);
				two.setImageResource(R.drawable.guide_blue_img_en2);
				three.setImageResource(R.drawable.guide_blue_img_en3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
