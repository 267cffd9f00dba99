/*
 * Holds static screen metrics and converts between px and dp; the conversions read density from
 * the context, not from the static field.
 */
package com.android.hxl.adlibray.utils;

import android.content.Context;

public class DisplayUtil {
    // 由 AdManager.init 赋值
    public static float density;
    public static int densityDPI;
    public static int screenWidthPx;
    public static int screenhightPx;
    public static int screenWidthDip;
    public static int screenHightDip;

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value: at density 1.5, 100 px gives
        // 66.67 + 0.5 = 67.17, so 67 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
