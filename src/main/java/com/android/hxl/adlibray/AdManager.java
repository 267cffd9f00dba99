/*
 * Shows a list of ads as an auto-turning banner inside an animated dialog, loads the list from the
 * network or a local cache, and reacts to clicks and remote-control keys. A caller runs the static
 * init once, gets an instance, sets options through the chained setters, and then calls
 * showAdDialog or showHomeAdDialog. showAd fills the static ad and image lists, builds the banner,
 * and after a short delay shows the dialog and starts the carousel and the optional countdown. The
 * Timer thread and the download callbacks post messages to handler, which updates the countdown
 * text, the download progress and the install step. The isPause flag is shared by the carousel and
 * the countdown, so pausing one also freezes the other; dismissing clears the singleton, so the
 * next getInstance builds a new manager.
 */
package com.android.hxl.adlibray;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.hxl.adlibray.bean.AdInfo;
import com.android.hxl.adlibray.bean.BannerResp;
import com.android.hxl.adlibray.utils.CacheFileUtils;
import com.android.hxl.adlibray.utils.DisplayUtil;
import com.android.hxl.adlibray.utils.EncryptRule;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.orhanobut.logger.Logger;
import com.pitt.library.fresh.FreshDownloadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings("unused")
public class AdManager {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance;
     * dismissAdDialog sets it back to null.
     */
    private static volatile AdManager mSingleton = null;

    /**
     * Message codes that handler switches on; the senders are the countdown TimerTask,
     * downFileCallback and sendMsg.
     */
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_DOWNPROGRESS = 2;
    private static final int MSG_DOWNERROR = 3;
    private static final int MSG_INSTALLAPK = 4;
    private static final int MSG_SHOW = 5;

    private AnimDialogUtils animDialogUtils;
    private Activity context;
    private View contentView;
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Converted from dip for the width in setRootContainerHeight, but applied there unconverted as
     * pixel margins in window mode.
     */
    private int padding = 400;
    /**
     * The computed width is divided by this to get the height, so the default 0.8 makes the
     * container taller than it is wide.
     */
    private float widthPerHeight = 0.8f;//宽高比
    private boolean isAnimBackViewTransparent = false;
    private boolean isDialogCloseable = true;
    private View.OnClickListener onCloseClickListener = null;
    private int backViewColor = Color.parseColor("#bf000000");
    private double bounciness = 8;
    private double speed = 2;
    private ViewPager.PageTransformer pageTransformer = null;
    private boolean isOverScreen = true;
    private int scene;
    private boolean isUseCache = false;
    /**
     * Milliseconds between banner pages, derived in showAd from recLen and the ad count.
     */
    private long autoTurningTime = 0;
    /**
     * Index of the visible page, set by onPageSelected and read by click and the back key to pick
     * the current AdInfo.
     */
    private int currentPos = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private static int period = 1000; // 倒计时时间间隔(一秒)
    /**
     * Also the wait before the dialog appears in showAd.
     */
    private static int delay = 500;//延迟
    /**
     * Remaining seconds: initData adds each ad's showtime, each timer tick subtracts one, and
     * stopTimer zeroes it.
     */
    private int recLen = 0;
    private boolean isCountDown;
    /**
     * Set by stopTurning and cleared by startTurning; while true, the timer ticks without counting
     * down, so a paused banner or a running download also holds the countdown.
     */
    private boolean isPause = false;
    /**
     * -1 means no download action, 0 means a download is running, 1 means one was just cancelled
     * with the back key.
     */
    private int isCancel = -1;
    /**
     * Blocks a second download in click while one is running; cleared on error or cancel.
     */
    private boolean isDownLoad = false;
    private boolean isWindowShow;
    private String mac;

    private OnAdManagerListener onAdManagerListener = null;

    public boolean isShowing = false;

    /**
     * A Handler built with no Looper argument is bound to the Looper of the thread creating the
     * manager, so view updates from the Timer and download threads run there.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN: {
                    mCountDown.setText(recLen + "");
                    // recLen is shown before the check, so with 10 seconds the first tick at time
                    // zero shows 9, the tick ten seconds later shows -1, and that tick closes the
                    // dialog.
                    if (recLen < 0) {
                        stopTimer();
                        stopTurning();
                        dismissAdDialog();
                        mCountDown.setVisibility(View.GONE);
                    }

                    break;
                }
                case MSG_DOWNPROGRESS: {
                    // The boxed float that downloadProgress passed on.
                    float value = (float) msg.obj;
                    freshDownloadView.upDateProgress(value);
                    break;
                }
                case MSG_DOWNERROR: {
                    isDownLoad = false;
                    freshDownloadView.showDownloadError();
                    break;
                }
                case MSG_INSTALLAPK: {
                    // The downloaded file path, posted 500 ms after a successful download.
                    String obj = msg.obj.toString();
                    downLayout.setVisibility(View.GONE);
                    AdTools.installApl(context, obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private TextView mCountDown;
    private FreshDownloadView freshDownloadView;
    private ConvenientBanner convenientBanner;
    /**
     * Static, so every instance shares the last list given to showAd.
     */
    private static List<AdInfo> advInfoListList;
    private static List<String> mBannerImc;
    private View downLayout;
    private TextView mTip;

    /**
     * Builds the views at once; the constructor is public, so calling it directly skips the
     * singleton in getInstance.
     */
    public AdManager(Activity context, int scene) {
        this.context = context;
        this.scene = scene;
        initView();
    }

    /**
     * The arguments only matter when a new instance is made; while one exists, a later call
     * returns it unchanged with its first context and scene.
     */
    public static AdManager getInstance(Activity context, int scene, String mac) {
        if (mSingleton == null) {
            synchronized (AdManager.class) {
                if (mSingleton == null) {
                    mSingleton = new AdManager(context, scene);
                }
            }
        }
        return mSingleton;
    }

    /**
     * Stores the endpoints and device values in AdConfig and initializes Fresco, logging and
     * OkHttp, so it must run before any ad is shown.
     */
    public static void init(Application context,
                            boolean isDebug,
                            String mac,
                            String httpUrl,
                            String hostUrl,
                            String listurl,
                            String appType, String model) {
        AdConfig.MAC = mac;
        AdConfig.AdUrlConfig.HTTP = httpUrl;
        AdConfig.AdUrlConfig.HOST = hostUrl;
        AdConfig.AdUrlConfig.ADLIST_URL = listurl;
        AdConfig.APP_TYPE = appType;
        AdConfig.MODEL = model;
        Fresco.initialize(context);
        initDisplayOpinion(context);
        AdTools.initOkhttp(context, isDebug);
        AdTools.initLogger(isDebug);
    }

    /**
     * Copies screen metrics into static DisplayUtil fields for later dip and pixel conversions.
     */
    private static void initDisplayOpinion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplayUtil.density = metrics.density;
        DisplayUtil.densityDPI = metrics.densityDpi;
        DisplayUtil.screenWidthPx = metrics.widthPixels;
        DisplayUtil.screenhightPx = metrics.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(context, metrics.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(context, metrics.heightPixels);
    }


    private void initView() {
        // Inflated with no parent, so the view has no layout params of its own until it is added
        // to a container.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_convenient_banner, null);
        convenientBanner = contentView.findViewById(R.id.convenientBanner);
        mCountDown = contentView.findViewById(R.id.tv_count_down);
        freshDownloadView = contentView.findViewById(R.id.freshDownloadView);
        downLayout = contentView.findViewById(R.id.down_layout);
        mTip = contentView.findViewById(R.id.tv_tip);
        contentView.requestFocus();
    }

    /**
     * Rebuilds the image URL list in ad order and adds each showtime to recLen; showtimes 3, 4 and
     * 3 add 10 seconds.
     */
    private void initData() {
        if (mBannerImc == null) {
            mBannerImc = new ArrayList<>();
        }
        mBannerImc.clear();
        for (int i = 0; i < advInfoListList.size(); i++) {
            mBannerImc.add(advInfoListList.get(i).getImageurl());
            recLen += advInfoListList.get(i).getShowtime();
            Logger.d("遍历的：" + advInfoListList.get(i).getImageurl());
        }


    }


    /**
     * Stores the list statically, fills the banner, builds the dialog through AnimDialogUtils, and
     * delays showing it by delay milliseconds.
     */
    private void showAd(final int animType, List<AdInfo> advInfoListList) {
        AdManager.advInfoListList = advInfoListList;
        // A null or empty list only logs and reports error with the current isShowing; no dialog
        // is built.
        if (advInfoListList != null && advInfoListList.size() > 0) {
            if (onAdManagerListener != null) {
                onAdManagerListener.initialize();
            }
            initData();
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public NetworkImageHolderView createHolder(View itemView) {
                    return new NetworkImageHolderView(context, itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.banner_item;
                }
            }, mBannerImc).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // The dialog options are read here, so setters called after this only apply to the
            // next show.
            animDialogUtils = AnimDialogUtils.getInstance(context)
                    .setAnimBackViewTransparent(isAnimBackViewTransparent)
                    .setDialogCloseable(isDialogCloseable)
                    .setDialogBackViewColor(backViewColor)
                    .setOnCloseClickListener(onCloseClickListener)
                    .setOverScreen(isOverScreen)
                    .initView(contentView);
            setRootContainerHeight();
            // Everything that needs the visible dialog runs here: focus and key handling, carousel
            // timing, countdown, listener start, and the tip.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isShowing = true;
                    animDialogUtils.show(animType, bounciness, speed)
                    ;
                    animDialogUtils.getRootView().requestFocus();
                    animDialogUtils.getRootView().setOnKeyListener(onKeyListener);
                    // Integer division: a recLen of 10 seconds over 3 ads gives 10 / 3 = 3, so
                    // pages turn every 3000 ms.
                    autoTurningTime = recLen / AdManager.advInfoListList.size() * 1000;
                    startTurning();
                    if (isCountDown) {
                        startTimer();
                    }
                    if (onAdManagerListener != null) {
                        onAdManagerListener.start();
                    }
                    // The tip is shown in every scene except the start-main one.
                    if (scene != AdConfig.AdIdConfig.AD_ID_START_MAIN) {
                        mTip.setVisibility(View.VISIBLE);
                    }

                }
            }, delay);

            // These listeners are set right after posting the delayed show, so they are in place
            // before the dialog appears.
            convenientBanner.setOnItemClickListener(onItemClickListener);
            convenientBanner.setOnPageChangeListener(onPageChangeListener);

        } else {
            Logger.e("广告数据为空");
            if (null != onAdManagerListener) {
                onAdManagerListener.error(isShowing);
            }
        }
    }

    /**
     * With caching on and a non-empty cached JSON, the list is parsed for this scene; otherwise,
     * or with caching off, it is fetched.
     */
    public void showAdDialog(final int animType) {
        if (isUseCache) {
            String cacheJson = CacheFileUtils.getCacheJson();
            Logger.json(cacheJson);
            if (!TextUtils.isEmpty(cacheJson)) {

                showAd(animType, AdTools.parseAdListJson(cacheJson, scene));
            } else {
                getAdList(animType);
            }
        } else {
            getAdList(animType);
        }

    }

    /**
     * Shows a list the caller already has, with no cache or network step.
     */
    public void showHomeAdDialog(final int animType, List<AdInfo> advInfoListList) {
        showAd(animType, advInfoListList);
    }


    /**
     * Success goes to showAd, which handles an empty result; failure reports error with the
     * current isShowing.
     */
    private void getAdList(final int animType) {

        AdTools.advInfoListList(scene, new AdTools.HttpCallBack() {
            @Override
            public void onSuccess(List<AdInfo> adInfoList) {
                showAd(animType, adInfoList);
            }

            @Override
            public void onFailure(String msg) {
                if (null != onAdManagerListener) {
                    onAdManagerListener.error(isShowing);
                }
            }
        });
    }


    private final OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            click();
        }
    };

    /**
     * Only page selection matters here; it keeps currentPos in step with the banner.
     */
    private final OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            currentPos = i;

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };


    /**
     * Each progress or outcome becomes a message so that handler updates the views.
     */
    AdTools.DownFileCallback downFileCallback = new AdTools.DownFileCallback() {
        @Override
        public void onSuccess(File file, Call call, Response response) {
            // An unsuccessful response sends nothing, so the progress view stays as it was.
            if (response.isSuccessful()) {
                Logger.d("App 下载路径：" + file.getPath());
                sendMsg(MSG_INSTALLAPK, file.getPath(), 500);
            }

        }

        @Override
        public void downloadProgress(long totalSize, long downloadSize, float value, long networkSpeed) {
            sendMsg(MSG_DOWNPROGRESS, value);
        }

        @Override
        public void onFailure(String msg) {
            handler.sendEmptyMessage(MSG_DOWNERROR);
        }
    };

    /**
     * The key action is not checked, so each key press runs this twice, once on key down and once
     * on key up.
     */
    private final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

            switch (keyCode) {
                // Up and down are consumed so focus stays on the dialog.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    click();
                    break;

                case KeyEvent.KEYCODE_BACK: {
                    // On a download ad with a download running, back cancels it and sets isCancel
                    // to 1; the key-up event then sees 1 and resets it to -1 instead of closing
                    // the dialog.
                    if (advInfoListList.get(currentPos).getType() == AdConfig.AdTypeConfig.AD_TYPE_DOWNLOAD && isCancel == 0) {
                        cancelDownlad();
                        return true;
                    }
                    // In other scenes back is still consumed, so the dialog stays open.
                    if (scene == AdConfig.AdIdConfig.AD_ID_STOP || scene == AdConfig.AdIdConfig.AD_ID_LAUNCH) {
                        if (isCancel == 1) {
                            isCancel = -1;
                        } else {
                            dismissAdDialog();
                        }
                    }
                    return true;
                }

            }
            return false;
        }
    };

    /**
     * Cancels OkHttp requests with the download tag, hides the progress layout, and resumes the
     * carousel and countdown.
     */
    private void cancelDownlad() {
        OkHttpUtils.getInstance().cancelTag(AdTools.TAG_DOWNLAOD);
        isDownLoad = false;
        freshDownloadView.showDownloadError();
        downLayout.setVisibility(View.GONE);
        isPause = false;
        startTurning();
        isCancel = 1;
    }

    /**
     * Acts on the ad at currentPos according to its type; other types do nothing.
     */
    private void click() {
        int type = advInfoListList.get(currentPos).getType();
        String address = advInfoListList.get(currentPos).getUrl();
        switch (type) {
            case AdConfig.AdTypeConfig.AD_TYPE_WEB: {
                if (!TextUtils.isEmpty(address)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(address);
                        intent.setData(content_url);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, " open failed.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case AdConfig.AdTypeConfig.AD_TYPE_DOWNLOAD: {
                // isDownLoad blocks a second start, such as the key-up after Enter, while a
                // download is running.
                if (!isDownLoad) {
                    if (!TextUtils.isEmpty(address)) {
                        isDownLoad = true;
                        stopTurning();
                        downLayout.setVisibility(View.VISIBLE);
                        freshDownloadView.reset();
                        AdTools.download(address, downFileCallback);
                        isCancel = 0;
                    }
                }
                break;
            }
            case AdConfig.AdTypeConfig.AD_TYPE_INTENT:
                // Skipped when the target is this app's own package.
                if (!TextUtils.isEmpty(address) && !context.getPackageName().equals(address)) {
                    if (address.contains("/")) {
                        // An address such as "pkg/abc/xyz" launches pkg with abc and xyz as
                        // extras; with fewer than three parts the index error is caught and a
                        // toast is shown.
                        String[] split = address.split("/");
                        try {
                            Intent mIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage(split[0]);
                            mIntent.putExtra(AdConfig.AdIntentConfig.INTENT_ID, split[1]);
                            mIntent.putExtra(AdConfig.AdIntentConfig.INTENT_SID, split[2]);
                            context.startActivity(mIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, " open failed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        try {
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher activity, and the resulting exception falls into the catch.
                            Intent mIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage(address);
                            context.startActivity(mIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, " open failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

        }
    }

    private void sendMsg(int what, Object o) {
        Message message = new Message();
        message.obj = o;
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Used to wait 500 ms before the install step after a download.
     */
    private void sendMsg(int what, Object o, long delay) {
        Message message = new Message();
        message.obj = o;
        message.what = what;
        handler.sendMessageDelayed(message, delay);
    }


    /**
     * Ticks at once and then every period milliseconds; the task only counts down while isPause is
     * false.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isPause) {
                        recLen--;
                        handler.sendEmptyMessage(MSG_COUNTDOWN);
                    }
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 0, period);
        }

    }

    /**
     * Cancels the timer and task and drops them, so startTimer builds new ones; it also zeroes
     * recLen.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        recLen = 0;

    }

    /**
     * Stops the countdown and carousel, closes the dialog, and tells the listener; the singleton
     * is cleared even when no dialog was built.
     */
    private void dismissAdDialog() {
        if (animDialogUtils != null) {
            stopTimer();
            stopTurning();
            animDialogUtils.dismiss(1);
            isShowing = false;
            if (null != onAdManagerListener) {
                onAdManagerListener.finsh();
            }
        }
        mSingleton = null;
    }

    public AdManager dismiss() {
        dismissAdDialog();
        return this;
    }

    /**
     * In window mode, if dip2px turns padding * 2 into 800 px on a 1920 px screen, cWidth is 1120
     * and cHeight 1120 / 0.8 = 1400.
     */
    private void setRootContainerHeight() {
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int cWidth = displayMetrics.widthPixels - DisplayUtil.dip2px(context, padding * 2);
        int cHeight = (int) (cWidth / widthPerHeight);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Only window mode changes the layout; otherwise the views keep their inflated sizes.
        if (isWindowShow) {
            RelativeLayout.LayoutParams paramsl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            paramsl.setMargins(padding, 0, padding, 0);
            convenientBanner.setLayoutParams(paramsl);
            downLayout.setLayoutParams(paramsl);
            RelativeLayout.LayoutParams tLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            tLayoutParams.setMargins(padding + 15, 15, padding + 15, 0);
            mCountDown.setLayoutParams(tLayoutParams);
            mCountDown.setGravity(Gravity.RIGHT);
            layoutParams.height = cHeight;
        }


    }

    public AdManager setCountDown(boolean countDown) {
        isCountDown = countDown;
        return this;
    }

    public AdManager setWindowShow(boolean windowShow) {
        isWindowShow = windowShow;
        return this;
    }

    /**
     * Also freezes the countdown through isPause.
     */
    private void stopTurning() {
        isPause = true;
        convenientBanner.stopTurning();
    }

    public AdManager onPause() {
        stopTurning();
        return this;
    }

    /**
     * Turning starts only after an ad list has been stored, since autoTurningTime comes from that
     * list.
     */
    private void startTurning() {
        isPause = false;
        if (advInfoListList != null) {
            convenientBanner.startTurning(autoTurningTime);
        }

    }

    public AdManager onResume() {
        startTurning();
        return this;
    }


    /**
     * Read by setRootContainerHeight during showAd, so set it before showing.
     */
    public AdManager setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public AdManager setWidthPerHeight(float widthPerHeight) {
        this.widthPerHeight = widthPerHeight;
        return this;
    }

    /**
     * These flags go to AnimDialogUtils only when showAd runs.
     */
    public AdManager setAnimBackViewTransparent(boolean value) {
        isAnimBackViewTransparent = value;
        return this;
    }

    public AdManager setDialogCloseable(boolean value) {
        isDialogCloseable = value;
        return this;
    }

    public AdManager setOnCloseClickListener(View.OnClickListener listener) {
        this.onCloseClickListener = listener;
        return this;
    }

    public AdManager setBackViewColor(int color) {
        backViewColor = color;
        return this;
    }

    /**
     * Bounciness and speed are passed to the dialog's show animation.
     */
    public AdManager setBounciness(double bounciness) {
        this.bounciness = bounciness;
        return this;
    }

    public AdManager setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public AdManager setOverScreen(boolean overScreen) {
        isOverScreen = overScreen;
        return this;
    }

    public AdManager setUseCache(boolean useCache) {
        isUseCache = useCache;
        return this;
    }

    /**
     * Puts focus back on the dialog root so the key listener keeps getting keys.
     */
    public AdManager requestFocus() {
        if (animDialogUtils != null) {
            animDialogUtils.getRootView().requestFocus();
        }
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public AdManager setOnAdManagerListener(OnAdManagerListener onAdManagerListener) {
        this.onAdManagerListener = onAdManagerListener;
        return this;
    }

    /**
     * Decrypts the cached JSON and returns the image URLs of video-type entries; an empty cache
     * gives an empty list, and any exception returns what was collected so far.
     */
    public List<String> getVideoAdList() {
        List<String> videoAdList = new ArrayList<>();
        try {
            String videoJson = EncryptRule.getDecrypt(CacheFileUtils.getCacheJson());
            Logger.json(videoJson);
            if (TextUtils.isEmpty(videoJson)) {
                return videoAdList;
            }
            Gson gson = new Gson();
            BannerResp bannerResp = gson.fromJson(videoJson, BannerResp.class);
            // Entries are read only when the response code is 0 and data is present.
            if (bannerResp.getCode() == 0 && bannerResp.getData() != null) {
                if (bannerResp.getData().size() > 0) {
                    for (int i = 0; i < bannerResp.getData().size(); i++) {
                        if (bannerResp.getData().get(i).getType() == AdConfig.AdTypeConfig.AD_TYPE_VIDEO) {
                            videoAdList.add(bannerResp.getData().get(i).getImageurl());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoAdList;
    }


    /**
     * showAd calls initialize before filling the banner and start after the dialog appears; finsh
     * follows a dismiss, and error follows an empty list or a failed fetch.
     */
    public interface OnAdManagerListener {

        void error(boolean is);

        void finsh();

        void start();

        void initialize();
    }


}
