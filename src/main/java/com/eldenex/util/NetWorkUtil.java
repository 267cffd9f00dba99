/*
 * Classifies the active network by its type name: 0 for none or other, 1 for wifi, 2 for ethernet.
 * This numbering is the reverse of the setup wizard's Utils.isNetworkAvailable.
 */
package com.eldenex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    // 与 StatusBar.getNetworkConnect 规则相同
    public static int getNetworkConnect(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both return 0.
        NetworkInfo networkInfo = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        String nType = networkInfo.getTypeName();
        // The match ignores case, so "wifi" and "Ethernet" also match.
        if (nType.equalsIgnoreCase("WIFI")) {
            return 1;
        } else if (nType.equalsIgnoreCase("ETH") || nType.equalsIgnoreCase("ETHERNET")) {
            return 2;
        }
        return 0;
    }
}
