package com.eldenex.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/**
 * 更新语言
 */
public class LanguageActivity extends Activity {
	private boolean isgo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isgo) {
			isgo = true;
			setLanguage();
		}
	}

	//获取存储语言 设置
	private String getSharedLanguageParam() {
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		String strLong = pref.getString("Language", "0");
		return strLong;
	}

	//设置语言 切换记录
	private void setSharedLanguageParam(String strLong) {
		SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
		editor.putString("Language", strLong);
		editor.commit();
	}

	private void setLanguage() {
		if (getSharedLanguageParam().equals("0")) {
			Log.d("setLocalLanguage--", "TRADITIONAL_CHINESE");
			setSharedLanguageParam("1");
			setLocalLanguage(Locale.TRADITIONAL_CHINESE);
		} else {
			Log.d("setLocalLanguage--", "no");
		}
	}

	public void setLocalLanguage(Locale locale) {
		try {
			Class<?> localClass = Class.forName("android.app.ActivityManagerNative");
			Object localObject = localClass.getMethod("getDefault", new Class[0]).invoke(localClass, new Object[0]);
			Object localConfiguration = localObject.getClass().getMethod("getConfiguration", new Class[0]).invoke(localObject, new Object[0]);
			localConfiguration.getClass().getDeclaredField("locale").set(localConfiguration, locale);
			localConfiguration.getClass().getDeclaredField("userSetLocale").setBoolean(localConfiguration, true);
			localObject.getClass().getMethod("updateConfiguration", new Class[] { Configuration.class }).invoke(localObject, new Object[] { localConfiguration });
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
