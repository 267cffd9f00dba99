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
 * A full-window overlay laid on the activity's content frame (android.R.id.content): a coloured backdrop
 * with a content view centred on it, brought in by a rebound spring.
 */
public class AnimDialogUtils {
    /** Content grows from nothing. */
    private static final int ANIM_SCALE = 0;
    /** Content drops in from above. */
    private static final int ANIM_FROM_TOP = 1;
    /** Content rises in from below. */
    private static final int ANIM_FROM_BOTTOM = 2;

    /** Lift of the overlay over elevated views of the content frame when it is to be over everything. */
    private static final float OVER_SCREEN_Z = 1000f;

    private final Activity mActivity;
    private RelativeLayout mRootView;
    private View mContentView;
    private Spring mSpring;
    private boolean mAnimBackViewTransparent = false;
    private boolean mDialogCloseable = true;
    private int mBackViewColor = Color.parseColor("#bf000000");
    private View.OnClickListener mOnCloseClickListener;
    private boolean mOverScreen = true;

    private AnimDialogUtils(Activity activity) {
        mActivity = activity;
    }

    public static AnimDialogUtils getInstance(Activity activity) {
        return new AnimDialogUtils(activity);
    }

    /** True: no backdrop colour, the screen below stays visible. */
    public AnimDialogUtils setAnimBackViewTransparent(boolean transparent) {
        mAnimBackViewTransparent = transparent;
        return this;
    }

    /** True: a click on the backdrop closes the overlay. */
    public AnimDialogUtils setDialogCloseable(boolean closeable) {
        mDialogCloseable = closeable;
        return this;
    }

    public AnimDialogUtils setDialogBackViewColor(int color) {
        mBackViewColor = color;
        return this;
    }

    /** Told when the backdrop click closes the overlay. */
    public AnimDialogUtils setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
        return this;
    }

    /** True: the overlay is drawn above every other view of the content frame, elevated ones included. */
    public AnimDialogUtils setOverScreen(boolean overScreen) {
        mOverScreen = overScreen;
        return this;
    }

    /** Builds the overlay around contentView (centred, filling the window unless its height is changed later). */
    public AnimDialogUtils initView(View contentView) {
        mContentView = contentView;
        mRootView = new RelativeLayout(mActivity);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        // the backdrop is a child: the focused root takes the keys, so OK on the remote is not a backdrop click
        View backView = new View(mActivity);
        if (!mAnimBackViewTransparent) {
            backView.setBackgroundColor(mBackViewColor);
        }
        mRootView.addView(backView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogCloseable) {
                    if (mOnCloseClickListener != null) {
                        mOnCloseClickListener.onClick(v);
                    }
                    dismiss(ANIM_SCALE);
                }
            }
        });
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // clicks on the content must not reach the backdrop
        contentView.setClickable(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(contentView, params);
        return this;
    }

    /** Lays the overlay on the activity and springs the content in (animType: ANIM_SCALE, ANIM_FROM_TOP, ANIM_FROM_BOTTOM). */
    public void show(final int animType, double bounciness, double speed) {
        if (mRootView == null || mRootView.getParent() != null) {
            return;
        }
        FrameLayout frame = mActivity.findViewById(android.R.id.content);
        if (mOverScreen) {
            mRootView.setTranslationZ(OVER_SCREEN_Z);
        }
        frame.addView(mRootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.bringToFront();

        final float distance = mActivity.getResources().getDisplayMetrics().heightPixels;
        mSpring = SpringSystem.create().createSpring();
        mSpring.setSpringConfig(SpringConfig.fromBouncinessAndSpeed(bounciness, speed));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                applyProgress(animType, (float) spring.getCurrentValue(), distance);
            }
        });
        mSpring.setCurrentValue(0);
        applyProgress(animType, 0f, distance);
        mSpring.setEndValue(1);
    }

    /** Places the content at spring value (0 = hidden, 1 = in place). */
    private void applyProgress(int animType, float value, float distance) {
        switch (animType) {
            case ANIM_FROM_TOP:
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

    /** Takes the overlay away at once (animType is accepted for the callers' sake; no out-animation). */
    public void dismiss(int animType) {
        if (mSpring != null) {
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
