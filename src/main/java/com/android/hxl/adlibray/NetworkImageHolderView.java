/*
 * Binds one banner page to a URL: the constructor finds the iv_banner image view once, and each
 * updateUI call hands the URL to EasyGlide to load into that view with the stored context.
 */
package com.android.hxl.adlibray;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import me.bzcoder.easyglide.EasyGlide;

public class NetworkImageHolderView extends Holder<String> {
    private final Context mContext;
    private final ImageView mImageView;

    public NetworkImageHolderView(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mImageView = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(String url) {
        EasyGlide.loadImage(mContext, url, mImageView);
    }
}
