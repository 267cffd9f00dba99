/*
 * Item view built on ReflectItemView that fills itself from the json_item_layout_view layout. The
 * shorter constructors chain into the three-argument one, so inflation runs once however the view
 * is created.
 */
package com.global.launcher.network.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.evpadv5.R;
import com.global.androidtvwidget.view.ReflectItemView;

public class JsonItemView extends ReflectItemView {

    public JsonItemView(Context context) {
        this(context, null);
    }

    public JsonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public JsonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Passing this view as the root attaches the inflated layout's contents as children of
        // this item.
        View.inflate(getContext(), R.layout.json_item_layout_view, this);
    }


    public void setText(int resid) {
    }

    public void setText(String txt) {
    }
}
