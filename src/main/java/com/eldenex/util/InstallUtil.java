package com.eldenex.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Installs an update APK with su + pm.
 */
public class InstallUtil {

    private static final String TAG = "InstallUtil";

    /** The launch activity every package of this launcher starts with. */
    private static final String LAUNCH_ACTIVITY = "com.moon.android.iptv.MainActivity";

    /**
     * Installs apkPath with `su` + `pm install -r`, and when that succeeded starts pkgName again
     * from the same root shell (so the start still happens when the install ends this process).
     * Blocks until the shell ends; returns whether pm answered "Success".
     */
    public static boolean startUpdate(String apkPath, String pkgName) {
        Process process = null;
        try {
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            // Quote the path so the shell treats it as a single argument
            String quotedPath = "'" + String.valueOf(apkPath).replace("'", "'\\''") + "'";
            String script = "r=$(pm install -r " + quotedPath + " 2>&1); echo \"$r\"\n"
                    + "case \"$r\" in *Success*) am start -n " + pkgName + "/" + LAUNCH_ACTIVITY + " >/dev/null 2>&1;; esac\n"
                    + "exit\n";
            OutputStream out = process.getOutputStream();
            out.write(script.getBytes(StandardCharsets.UTF_8));
            out.flush();
            out.close();
            StringBuilder result = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
            Log.d(TAG, "install result = " + result);
            return result.toString().contains("Success");
        } catch (Exception e) {
            Log.e(TAG, "install failed: " + e.getMessage());
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
