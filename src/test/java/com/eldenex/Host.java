package com.eldenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.android.evpadv5.db.DaoUtils.BaseDao;
import com.android.evpadv5.db.DaoUtils.DaoUtils;
import com.android.hxl.adlibray.AdManager;
import com.eldenex.activity.Configs;
import com.eldenex.application.MyApplication;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** The host's part in tests: network state, installed apps, started services, the main looper. */
public class Host {

    /** A fresh process per test, as on a box: forgets the statics of the previous test and starts the servers. */
    public static void reset() {
        // The static session and managers are cleared before init, so init opens the database
        // again as a new process would.
        ReflectionHelpers.setStaticField(BaseDao.class, "sDaoSession", null);
        for (String field : new String[]{"appInfoManager", "appCacheManager", "iotMessageManager"}) {
            ReflectionHelpers.setStaticField(DaoUtils.class, field, null);
        }
        DaoUtils.init(app());
        // Cleared so the next getInstance builds a new AdManager.
        ReflectionHelpers.setStaticField(AdManager.class, "mSingleton", null);
        MyApplication.hasPress6868 = false;
        // Statics that MainActivity and its adapters set, back to their start values.
        MyApplication.mAppNewes = null;
        Configs.TAG_NOW = "";
        // FileDownloader's tasks and queued callbacks of the previous test: a batch posted to its looper is gone with it
        Object station = ReflectionHelpers.callStaticMethod(Host.class.getClassLoader(),
                "com.liulishuo.filedownloader.FileDownloadMessageStation", "getImpl");
        ((Collection<?>) ReflectionHelpers.getField(station, "disposingList")).clear();
        ((Collection<?>) ReflectionHelpers.getField(station, "waitingQueue")).clear();
        ((Collection<?>) ReflectionHelpers.getField(FileDownloadList.getImpl(), "mList")).clear();
        // Null when the lost-connection handler was never created.
        Object lost = ReflectionHelpers.getField(FileDownloader.getImpl(), "mLostConnectedHandler");
        if (lost != null) {
            ((Collection<?>) ReflectionHelpers.getField(lost, "mWaitingList")).clear();
        }
        // Started last, after all state of the previous test is gone.
        StubServer.start();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the active network (type name as a box reports it) and announces it. */
    public static void network(int type, String typeName) {
        // Connected, available and roaming set to true. The type name is written into the field
        // directly.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        // Sticky, so receivers registered after this call still get the change.
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void ethernet() {
        network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
    }

    /** Installs a launchable app. */
    public static PackageInfo install(String pkg, String label, int versionCode, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        // Install time equals versionCode, so ordering by install time follows version, e.g. 1
        // before 2. Version 3 is named "v3".
        info.firstInstallTime = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).addOrUpdateActivity(activity);
        // MAIN with LAUNCHER makes the app appear among launchable apps.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
        return info;
    }

    /** A key pressed on the remote. */
    public static void press(Activity activity, int keyCode) {
        // Down then up, as one press of a remote key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Runs the main looper for ms, letting worker threads answer meanwhile, and creates started services. */
    @SuppressWarnings("unchecked")
    public static void idle(long ms) throws Exception {
        // Steps of 50 ms, so ms is rounded up. For example, 120 runs 3 steps, 150 ms in all.
        for (long t = 0; t < ms; t += 50) {
            Intent started;
            while ((started = shadowOf(app()).getNextStartedService()) != null) {
                // Services started since the last step are created and started here, as the system
                // would.
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(cls, started).create().startCommand(0, 1);
            }
            // Real sleep lets worker threads answer before the looper's clock moves 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper as idle does until the condition holds, at most ms. */
    public static void idleUntil(BooleanSupplier done, long ms) throws Exception {
        // Checked before each step, so it returns at once when already true. A timeout raises
        // nothing, and callers assert afterwards.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            idle(50);
        }
    }

    /** Runs the main looper until img shows the server's picture img/name (as Glide sized it for the view), 20 s at most. */
    public static boolean shows(ImageView img, String name) throws Exception {
        // The file is scaled to the view's bitmap size before comparing, because Glide resized it.
        // The last check is returned, so a timeout gives false.
        Bitmap want = BitmapFactory.decodeFile(System.getProperty("stubs.dir") + "/server/data/files/img/" + name);
        BooleanSupplier shown = () -> {
            if (!(img.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap got = ((BitmapDrawable) img.getDrawable()).getBitmap();
            return Bitmap.createScaledBitmap(want, got.getWidth(), got.getHeight(), true).sameAs(got);
        };
        idleUntil(shown, 20000);
        return shown.getAsBoolean();
    }
}
