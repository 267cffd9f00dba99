/*
 * Switches the system locale to traditional Chinese only on the first run. A "Language" flag kept
 * in the "data" preferences makes later launches leave the locale alone. setLanguage checks the
 * flag and writes "1" before switching. setLocalLanguage then pushes the new locale into the
 * global configuration through reflection and closes the activity on success.
 */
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
		// "0" is returned when the key was never written, and that marks the first run.
		String strLang = pref.getString("Language", "0");
		return strLang;
	}

	//设置语言 切换记录
	private void setSharedLanguageParam(String strLang) {
		SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
		editor.putString("Language", strLang);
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
			Class<?> classActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
			Object objIActivityManager = classActivityManagerNative.getMethod("getDefault").invoke(classActivityManagerNative);
			Object objConfiguration = objIActivityManager.getClass().getMethod("getConfiguration").invoke(objIActivityManager);
			// Sets the locale and userSetLocale fields on the current configuration, then applies
			// it through updateConfiguration. Any reflection failure is printed and the activity
			// stays open.
			objConfiguration.getClass().getDeclaredField("locale").set(objConfiguration, locale);
			objConfiguration.getClass().getDeclaredField("userSetLocale").setBoolean(objConfiguration, true);
			objIActivityManager.getClass().getMethod("updateConfiguration", Configuration.class).invoke(objIActivityManager, objConfiguration);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
