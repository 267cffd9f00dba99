/*
 * Shows a disclaimer screen that must be accepted once before moving on to OneInstallActivity. On
 * first run a Timer counts down from five seconds on a background thread. Each tick goes to a
 * Handler that updates the button label on the UI thread, and the button gets its click listener
 * only at zero. Clicking stores "1" under the "disclaimer" key of private preferences and moves
 * on. On later launches onCreate reads that value and forwards at once without the countdown.
 */
package com.veltelin.auto6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.veltelin.auto6.utils.InterfaceConfig;

import java.util.Timer;
import java.util.TimerTask;

public class DisclaimerActivity extends Activity {
    private static final String D_STATE1 = "1";
    public Button mbt_sure;
    /**
     * Seconds left in the countdown, decremented by the timer thread and shown by the handler.
     * Starting at 5, the button shows 4, 3, 2, 1, 0 and then the confirmation text.
     */
    public int end = 5;
    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String s = end + "";
            mbt_sure.setText(s);
            // At zero the timer is stopped so no more ticks arrive, and only now does the button
            // get a listener that accepts the disclaimer.
            if (end <= 0) {
                if (time != null) {
                    time.cancel();
                }
                if (timerTask != null) {
                    timerTask.cancel();
                }
                mbt_sure.setText(getResources().getString(R.string.str_sure));
                mbt_sure.setOnClickListener(msureClick);
            }
        }
    };
    private Timer time;
    private TimerTask timerTask;
    public View.OnClickListener msureClick = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            UpdateDisclaimer(D_STATE1);
            SendInt();
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        mbt_sure = findViewById(R.id.dis_bt);
        TextView mtv_disclaimer_content = findViewById(R.id.tv_disclaimer_content);

        InterfaceConfig.pkgName = getPackageName();
        // The disclaimer string takes a contact address that depends on the running package name.
        // For any other package the text from the layout is left as is.
        if (InterfaceConfig.pkgName.equals("com.android.evlauncher.v6") || InterfaceConfig.pkgName.equals("com.android.boxlauncher.v6")) {
            mtv_disclaimer_content.setText(getResources().getString(R.string.str_disclaimer, "contact@support-one.example"));
        } else if (InterfaceConfig.pkgName.equals("com.launcher.v6.eplay")) {
            mtv_disclaimer_content.setText(getResources().getString(R.string.str_disclaimer, "contact@support-two.example"));
        }

        // An empty result means not yet accepted and starts the countdown; this happens when
        // nothing is stored or when the read fails.
        String isdis = GetDisclaimer();
        if (isdis.equals(D_STATE1)) {
            SendInt();
        } else {
            TimerStart();
        }
    }

    private void TimerStart() {

        time = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                end--;
                mhandler.sendEmptyMessage(0);
            }
        };
        // The first tick comes after one second and then one every second, each run on the Timer's
        // own thread.
        time.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer if the activity is destroyed before the countdown ends, so no further
        // ticks are posted for it.
        if (time != null) {
            time.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    private void SendInt() {
        // Finishing first removes this screen from the back stack, so going back from the next
        // screen does not return to the disclaimer.
        finish();
        Intent i = new Intent();
        i.setClass(DisclaimerActivity.this, OneInstallActivity.class);
        startActivity(i);
    }

    /**
     * Returns false only if writing the preference throws. commit writes synchronously, so the
     * accepted state is stored before the next screen starts.
     */
    private Boolean UpdateDisclaimer(String s) {
        Boolean b = true;
        try {

            SharedPreferences sharedPreferences = getSharedPreferences("disclaimer", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            editor.putString("disclaimer", s);
            editor.commit();
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    private String GetDisclaimer() {
        String str = "";
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("disclaimer", MODE_PRIVATE);
            str = sharedPreferences.getString("disclaimer", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }
}
