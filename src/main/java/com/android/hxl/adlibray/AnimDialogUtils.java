/*
 * Shows a view as a centered overlay in an activity's content frame over a dimmed backing view,
 * and animates it in with a rebound spring. The setters configure one instance, and initView
 * builds the overlay tree around the content view. show attaches the tree and drives the spring
 * from 0 to 1, and dismiss destroys the spring and detaches the tree. initView reads the
 * transparency and color, so set them before calling it; the close flag and listener are read at
 * click time, and the over-screen flag in show.
 */
package com.android.hxl.adlibray;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * 不是 Dialog：盖在 activity 的 android.R.id.content 上的一层全屏 View
 */
public class AnimDialogUtils {
    private static final int ANIM_SCALE = 0;
    private static final int ANIM_FROM_TOP = 1;
    private static final int ANIM_FROM_BOTTOM = 2;

    // 要高过 content 里有 elevation 的 View，才能盖住它们
    private static final float OVER_SCREEN_Z = 1000f;

    private final Activity mActivity;
    private RelativeLayout mRootView;
    private View mContentView;
    private Spring mSpring;
    /**
     * When true the backing view gets no color, but it still catches taps to close.
     */
    private boolean mAnimBackViewTransparent = false;
    private boolean mDialogCloseable = true;
    private int mBackViewColor = Color.parseColor("#bf000000");
    private View.OnClickListener mOnCloseClickListener;
    private boolean mOverScreen = true;

    private AnimDialogUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns a new object every time, so each overlay is configured on its own.
     */
    public static AnimDialogUtils getInstance(Activity activity) {
        return new AnimDialogUtils(activity);
    }

    public AnimDialogUtils setAnimBackViewTransparent(boolean transparent) {
        mAnimBackViewTransparent = transparent;
        return this;
    }

    public AnimDialogUtils setDialogCloseable(boolean closeable) {
        mDialogCloseable = closeable;
        return this;
    }

    public AnimDialogUtils setDialogBackViewColor(int color) {
        mBackViewColor = color;
        return this;
    }

    public AnimDialogUtils setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
        return this;
    }

    public AnimDialogUtils setOverScreen(boolean overScreen) {
        mOverScreen = overScreen;
        return this;
    }

    public AnimDialogUtils initView(View contentView) {
        mContentView = contentView;
        mRootView = new RelativeLayout(mActivity);
        // Focus lets the root take key events while the overlay is shown.
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        // 背景做成子 View：按键由获得焦点的根 View 接收，遥控器的 OK 键不会当成点击背景
        View backView = new View(mActivity);
        if (!mAnimBackViewTransparent) {
            backView.setBackgroundColor(mBackViewColor);
        }
        mRootView.addView(backView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not closeable, taps on the background do nothing, and the listener is not
                // called either.
                if (mDialogCloseable) {
                    if (mOnCloseClickListener != null) {
                        mOnCloseClickListener.onClick(v);
                    }
                    dismiss(ANIM_SCALE);
                }
            }
        });
        // A view can have only one parent, so it is detached here before addView, which would
        // otherwise throw.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // 内容上的点击不能传到背景
        contentView.setClickable(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(contentView, params);
        return this;
    }

    // animType：0 缩放，1 从上方进入，2 从下方进入
    public void show(final int animType, double bounciness, double speed) {
        // Does nothing before initView or while already attached; after dismiss, the overlay can
        // be shown again.
        if (mRootView == null || mRootView.getParent() != null) {
            return;
        }
        FrameLayout frame = mActivity.findViewById(android.R.id.content);
        if (mOverScreen) {
            // Raised only in over-screen mode.
            mRootView.setTranslationZ(OVER_SCREEN_Z);
        }
        frame.addView(mRootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Also puts the root last in drawing order among siblings with equal elevation.
        mRootView.bringToFront();

        // The slide distance is the full screen height, so the view starts off screen.
        final float distance = mActivity.getResources().getDisplayMetrics().heightPixels;
        mSpring = SpringSystem.create().createSpring();
        mSpring.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(bounciness, speed));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // With bounciness, spring values can pass 1, so the view briefly overshoots in
                // scale or position before settling.
                applyProgress(animType, (float) spring.getCurrentValue(), distance);
            }
        });
        mSpring.setCurrentValue(0);
        // Applied at 0 before the spring moves, so the first frame shows the start position rather
        // than the final layout.
        applyProgress(animType, 0f, distance);
        mSpring.setEndValue(1);
    }

    private void applyProgress(int animType, float value, float distance) {
        switch (animType) {
            case ANIM_FROM_TOP:
                // Example: distance 1920 and value 0.5 give translationY -960, and value 1 gives
                // 0.
                mContentView.setTranslationY(-(1f - value) * distance);
                break;
            case ANIM_FROM_BOTTOM:
                mContentView.setTranslationY((1f - value) * distance);
                break;
            default:
                mContentView.setScaleX(value);
                mContentView.setScaleY(value);
                break;
        }
    }

    public View getRootView() {
        return mRootView;
    }

    // 立即移除，没有退出动画，animType 不起作用
    public void dismiss(int animType) {
        if (mSpring != null) {
            // Destroying the spring stops further updates to a detached view; setting it to null
            // lets a second dismiss skip this step.
            mSpring.destroy();
            mSpring = null;
        }
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
    }
}
