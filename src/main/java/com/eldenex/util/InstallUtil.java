/*
 * Installs an APK through a root shell. It writes a short script to su's stdin, closes stdin,
 * reads all merged output until the shell exits, and reports success only when that output
 * contains "Success". The process is destroyed in every case.
 */
package com.eldenex.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class InstallUtil {

    private static final String TAG = "InstallUtil";

    // 各渠道包的启动 Activity 都是它
    private static final String LAUNCH_ACTIVITY = "com.moon.android.iptv.MainActivity";

    // 安装成功后在同一个 root shell 里重启应用：安装会结束本进程
    public static boolean startUpdate(String apkPath, String pkgName) {
        Process process = null;
        try {
            // Merging stderr into stdout means su's own error text also ends up in the result.
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            // 路径加引号，shell 才把它当成一个参数
            String quotedPath = "'" + String.valueOf(apkPath).replace("'", "'\\''") + "'";
            // 先重启再回显结果：本进程已被安装结束时，往管道回显会让 shell 退出
            String script = "r=$(pm install -r " + quotedPath + " 2>&1)\n"
                    + "case \"$r\" in *Success*) am start -n " + pkgName + "/" + LAUNCH_ACTIVITY + " >/dev/null 2>&1;; esac\n"
                    + "echo \"$r\"\n"
                    + "exit\n";
            OutputStream out = process.getOutputStream();
            out.write(script.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Closing stdin ends the input, so the shell runs the whole script and its final exit
            // ends the shell.
            out.close();
            StringBuilder result = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // Output is read to end-of-stream before waitFor, so the shell can't stall on a full
            // pipe.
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
