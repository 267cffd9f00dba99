// Stand-in for the TV box firmware's ApplicationManager: installs an APK silently with `pm install -r`.
package android.content.pm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

/**
 * Runs {@code pm install -r <apk>} (pm from the PATH), reads its output and tells the observer,
 * on the main thread, the package name, the path and 1 for "Success" or -1 otherwise.
 */
public class ApplicationManager {

    private static final int INSTALL_SUCCEEDED = 1;
    private static final int INSTALL_FAILED = -1;

    private final Context mContext;
    private OnPackagedObserver mObserver;

    public ApplicationManager(Context context) {
        mContext = context;
    }

    public void setOnInstalledPackaged(OnPackagedObserver observer) {
        mObserver = observer;
    }

    /**
     * Installs {@code apk}, blocking until pm has finished.
     *
     * @throws FileNotFoundException when the file is missing or unreadable
     * @throws IOException           when pm can't be run
     */
    public void installPackage(File apk) throws IOException {
        if (!apk.isFile() || !apk.canRead()) {
            throw new FileNotFoundException(apk.getPath());
        }
        final String path = apk.getAbsolutePath();
        Process process = new ProcessBuilder("pm", "install", "-r", path)
                .redirectErrorStream(true)
                .start();
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        }
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("pm install interrupted");
        }
        final int returnCode = output.toString().contains("Success") ? INSTALL_SUCCEEDED : INSTALL_FAILED;
        final String packageName = packageNameOf(apk);
        final OnPackagedObserver observer = mObserver;
        if (observer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    observer.packageInstalled(packageName, path, returnCode);
                }
            });
        }
    }

    /** The package the APK declares, else the file name without ".apk". */
    private String packageNameOf(File apk) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
            if (info != null && info.packageName != null) {
                return info.packageName;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        String name = apk.getName();
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }
}
