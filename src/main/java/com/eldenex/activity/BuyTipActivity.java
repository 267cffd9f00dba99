/*
 * Only shows the activity_buy_tip layout; it has no input handling or other logic of its own.
 */
package com.eldenex.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.evpadv5.R;

/**
 * 未安装AI语音时的提示
 */
public class BuyTipActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_tip);
    }
}
