/*
 * Applies fixed resources to the views passed in: a bottom bar layout, an online-service image and
 * several backgrounds.
 */
package com.eldenex.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.evpadv5.R;

/**
 * 渠道界面：底部栏布局、在线客服图片、应用列表背景
 */
public class MultiChannelFactory {

    public static View setBottomLayout(Context context, ViewGroup parent) {
        // With a non-null parent, inflate attaches the bar to it and returns the parent, not the
        // bar's own root view.
        return LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, parent);
    }

    public static void setOnlineImage(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.online_img);
    }

    public static void setOnlineImageBg(Context context, View layout, View leftLayout) {
        // The two views get separate drawables, so both must be non-null.
        layout.setBackgroundResource(R.drawable.online_bg);
        leftLayout.setBackgroundResource(R.drawable.online_left_bg);
    }

    public static void setAppListBg(Context context, View layout) {
        layout.setBackgroundResource(R.drawable.myviu_final_grid_item_selector);
    }
}
