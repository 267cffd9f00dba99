/*
 * Builds an update notice popup that shows the given string as HTML, centered over MainActivity's
 * window as soon as the popup is constructed. The back key is swallowed, and dismiss() does
 * nothing until the activity is destroyed, so the popup stays on screen for the activity's
 * lifetime.
 */
package com.eldenex.view;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.evpadv5.R;
import com.moon.android.iptv.MainActivity;

public class MyPopupWindow extends PopupWindow {
    View mPopView;
    // 确定按钮
    private Button mBtnSubmit;
    // 取消按钮
    private Button mBtnCancel;

    private MainActivity mActivity;

    /**
     * init must run first, because setPopupWindow uses mPopView and mBtnSubmit and then calls
     * showAtLocation.
     */
    public MyPopupWindow(final MainActivity activity, String info) {
        mActivity = activity;
        init(activity,info);
        setPopupWindow(activity);
    }

    private void init(final Context context,String info) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.update_dialog,null);
        mBtnSubmit = mPopView.findViewById(R.id.dialog_submit);
        mBtnCancel = mPopView.findViewById(R.id.dialog_cancel);
        TextView tv_update_content = mPopView.findViewById(R.id.text_content);
        tv_update_content.setText(Html.fromHtml(info));

    }

    private void setPopupWindow(MainActivity activity) {

        //布局设为弹出框的显示内容
        this.setContentView(mPopView);

        // The size is fixed at 580 by 580 pixels, whatever the screen density.
        this.setWidth(580);

        this.setHeight(580);

        this.setFocusable(true);
        this.setOutsideTouchable(false);

        mBtnSubmit.requestFocus();

        // This needs the activity's decor view, so the activity window must already exist when the
        // popup is constructed.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        mPopView.requestFocus();
        mPopView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("hxl","1111111");
                // Consuming BACK keeps it from reaching other handlers; all other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    Log.e("hxl","我自己自定义");
                    return  true;
                }
                 return  false;
            }
        });
        mPopView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });


    }

    /**
     * This always returns true, whatever value setFocusable was given.
     */
    public boolean isFocusable() {
        return true;
    }

    // 返回键不能关闭提示（API 23 起弹窗先于mPopView的按键监听处理返回键），页面销毁时才关闭
    @Override
    public void dismiss() {
        if (mActivity.isDestroyed()) {
            super.dismiss();
        }
    }

}
