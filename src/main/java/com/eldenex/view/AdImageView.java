/*
 * Shows a rotating image ad from JSON saved under "homejson". When a "com.home.right.ui" broadcast
 * arrives while the device is on Wi-Fi or Ethernet, the handler runs doAdNew on a worker thread.
 * doAdNew rebuilds adlist from the entries with position 13 and restarts a timer. Every 15 seconds
 * the timer advances adIndex and posts SHOW_AD, and the handler loads that ad's image with
 * EasyGlide. Detaching from the window stops the timer and unregisters the receiver.
 */
package com.eldenex.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.evpadv5.R;
import com.eldenex.application.MyApplication;
import com.eldenex.model.HomeSetMode;
import com.eldenex.model.Model_Ad;
import com.eldenex.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.bzcoder.easyglide.EasyGlide;

@SuppressLint("HandlerLeak")
public class AdImageView extends LinearLayout {
    /**
     * Message codes for msghandler: HANDLER_AD reloads the ads on a worker thread, SHOW_AD loads
     * the image at adIndex, and SHOW_NOAD loads the bundled default image.
     */
    private static final int HANDLER_AD = 0x03;
    private static final int SHOW_AD = 4;
    private static final int SHOW_NOAD = 5;
    private ImageView mAdsImg;
    private Timer timer;
    private View view;
    public Context mContext;

    public List<Model_Ad> adlist=new ArrayList<>();
    /**
     * Inflation must come before initwidget, because initwidget looks up ad_imgs in the inflated
     * layout; the receiver is registered only here and is unregistered on detach.
     */
    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        view= LayoutInflater.from(getContext()).inflate(R.layout.view_adimg,this);
        initwidget();
        regReceiver();
    }

    public AdImageView(Context context) {
        this(context,null);
    }

    private void regReceiver() {
        IntentFilter intentFilter =new IntentFilter();
        intentFilter.addAction("com.home.right.ui");
        mContext.registerReceiver(networkReceiver,intentFilter);
        Log.d("---right","ad");
    }

    public void  doAdNew(){
        // While MyApplication.hasPress6868 is false this returns at once, so no ads are loaded or
        // rotated.
        if (!MyApplication.hasPress6868) return;
        try {
            String homejson=SpUtils.getString(mContext,"homejson");
            if (!TextUtils.isEmpty(homejson)){
                // An empty saved string leaves the previous list and timer untouched; otherwise
                // the list is cleared before parsing, so a failure leaves it empty or partly
                // filled.
                adlist.clear();
                Gson gson=new Gson();
                Type type=new TypeToken<HomeSetMode>() {}.getType();
                HomeSetMode setMode=gson.fromJson(homejson, type);
                List<HomeSetMode.DataBean.AdlistBean> temadlist= setMode.getData().getAdlist();
                for (int i = 0; i < temadlist.size(); i++) {
                    // Only entries with position 13 are kept, in source order; for positions 12,
                    // 13, 13 the list gets two ads.
                    if (temadlist.get(i).getPosition()==13){
                        Model_Ad model_ad=new Model_Ad();
                        model_ad.setImg(temadlist.get(i).getImageurl());
                        adlist.add(model_ad);
                    }
                }
                // This runs even when no entry matched; the timer then ticks but posts nothing.
                setAdShowClock();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    TimerTask  timerTask;
    /**
     * Any earlier timer and task are cancelled first, so only one schedule ever advances adIndex.
     */
    private void setAdShowClock() {
        if (timer!=null){
            timer.cancel();
            timer=null;
            timerTask.cancel();
            timerTask=null;
        }
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                if (adlist!=null&&adlist.size()>0){
                    // adIndex advances before posting and wraps at the last index; with adIndex 0
                    // and 3 ads the ticks show 1, 2, 0, 1. An index left past the end by a shorter
                    // reload also resets to 0.
                    if (adIndex>=adlist.size()-1)adIndex=0;
                    else adIndex++;
                    msghandler.sendEmptyMessage(SHOW_AD);
                }
            }
        };
        timer.schedule(timerTask,0,15000);
    }
    public int status_net;
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.home.right.ui")) {
                status_net = getNetworkConnect(mContext);
                // getNetworkConnect returns 0 for no network or any other type, and in that case
                // no reload happens.
                if (status_net == 1 || status_net==2) {
                    msghandler.sendEmptyMessage(HANDLER_AD);
                }
            }
        }
    };

    /**
     * The Handler is built without a Looper, so it is bound to the thread that constructs the
     * view, and SHOW_AD and SHOW_NOAD update mAdsImg on that thread.
     */
    Handler msghandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_AD:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doAdNew();
                        }
                    }).start();
                    break;
                case SHOW_AD:
                    try {
                        EasyGlide.loadImage(mContext,adlist.get(adIndex).getImg(),mAdsImg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case SHOW_NOAD:
                    EasyGlide.loadImage(mContext,R.drawable.right_ad_default,mAdsImg);
                    break;
            }

        }
    };
    int adIndex=0;
    /**
     * Classifies the active network by type name, ignoring case: "WIFI" gives 1, "ETH" or
     * "ETHERNET" gives 2, and anything else or no active network gives 0.
     */
    public int getNetworkConnect(Context context) {
        int result = 0;
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            String netType = ni.getTypeName();
            if (netType.equalsIgnoreCase("wifi")) {
                result = 1;
            } else if (netType.equalsIgnoreCase("ETH") ||
                    netType.equalsIgnoreCase("ETHERNET")) {
                result = 2;
            }
        }
        return result;
    }

    private void initwidget() {
        mAdsImg=view.findViewById(R.id.ad_imgs);
        mAdsImg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Looks up the package and shows a toast if it is not installed; otherwise it starts the first
     * launcher activity that the package declares.
     */
    private void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            Toast.makeText(mContext, packagename + " has no properly installed.", Toast.LENGTH_LONG).show();
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);

        // If several launcher activities match, only the first one returned is used; if none
        // match, nothing is started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);

            // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
            setActivity(cn, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

    }

    final void setActivity(ComponentName componentName, int flags) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(flags);
        mContext.startActivity(intent);
    }
    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        try {
            // unregisterReceiver throws if the receiver is no longer registered, as on a second
            // detach; the catch keeps that exception from propagating.
            mContext.unregisterReceiver(networkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

}
