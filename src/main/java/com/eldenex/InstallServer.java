/*
 * Installs an APK through a root shell when the service is started with an intent that carries a
 * "path" extra. onStartCommand passes the path to a new thread. That thread feeds a
 * replace-install command to su and reads the shell's error output to decide whether the install
 * worked. The boolean result is only printed and returned inside that thread; nothing reports it
 * back to whoever started the service.
 */
package com.eldenex;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class InstallServer extends Service {

    @Override
    public void onCreate() {
        System.out.println("---installServer onCreate.");
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) { // 系统重启服务时不带 intent
            // Returning START_NOT_STICKY here tells the system not to recreate the service again
            // when there is no path to work on.
            return START_NOT_STICKY;
        }
        System.out.println("---installServer onStartCommand..."+intent.getStringExtra("path"));
        // The install blocks on waitFor, so it runs on its own thread; each start gets a separate
        // thread and shell.
        new Thread(new Runnable() {
            @Override
            public void run() {
                installApl(intent.getStringExtra("path"));
            }
        }).start();


        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    private boolean installApl(String apkpath) {
        boolean state = false;
        Process process = null;
        DataOutputStream out = null;
        BufferedReader reader = null;

        try {
            // Commands are written to su's standard input rather than passed as arguments; the
            // later "exit" line ends that shell so waitFor can return.
            process = Runtime.getRuntime().exec("su");
            out = new DataOutputStream(process.getOutputStream());
            // Quote the path so the shell treats it as a single argument
            String quotedPath = "'" + String.valueOf(apkpath).replace("'", "'\\''") + "'";
            // The -r option replaces an existing installation of the same package instead of
            // failing.
            out.write(("pm install -r " + quotedPath + "\n").getBytes(Charset.forName("utf-8")));
            out.flush();
            out.writeBytes("exit\n");
            out.flush();
            process.waitFor();
            reader = new BufferedReader(new InputStreamReader(
                    process.getErrorStream()));// 读取错误信息
            String line = "";
            String result = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            // Success is judged only by the absence of the word "Failure" in the joined error
            // lines. An exception anywhere above leaves state false.
            String str = "Failure"; // 获取是否正确的字段
            System.out.println("install result =   " + result);
            if (!result.contains(str)) {
                state = true;
            } else {
                state = false;
            }
        } catch (Exception e) {
            System.out.println("error_code_05 exec = " + e.getMessage());
        } finally {
            try {
                if (out != null)
                    out.close();

                if (reader != null)
                    reader.close();

                if (process != null)
                    process.destroy();
            } catch (Exception e) {
                System.out.println("---InstallServer close io exception");
            }
        }
        return state;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
