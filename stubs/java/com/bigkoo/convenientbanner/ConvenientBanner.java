// Stand-in for the com.bigkoo ConvenientBanner library: a banner showing one page per item, turned on a timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one child view per page and shows one of them at a time (the others are GONE).
 * {@link #startTurning(long)} moves to the next page every given milliseconds, wrapping at the end.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Where the page indicator sits. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final List<View> mPages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurrentPage = 0;
    private long mTurningTime = 0;
    private PageIndicatorAlign mIndicatorAlign = PageIndicatorAlign.CENTER_HORIZONTAL;
    private OnItemClickListener mOnItemClickListener;
    private OnPageChangeListener mOnPageChangeListener;

    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            if (!mPages.isEmpty()) {
                showPage((mCurrentPage + 1) % mPages.size());
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the pages: one page per item, inflated from the creator's layout and bound by its holder.
     */
    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        removeAllViews();
        mPages.clear();
        mCurrentPage = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < datas.size(); i++) {
            View itemView = inflater.inflate(holderCreator.getLayoutId(), this, false);
            Holder<T> holder = holderCreator.createHolder(itemView);
            holder.updateUI(datas.get(i));
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            itemView.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(itemView);
            mPages.add(itemView);
        }
        return this;
    }

    /**
     * Keeps the alignment of the page indicator. No indicator images are set by the callers,
     * so no indicator is drawn.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        mIndicatorAlign = align;
        return this;
    }

    /** Advances one page every {@code autoTurningTime} ms; a time of 0 or less does nothing. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        if (autoTurningTime <= 0) {
            return this;
        }
        stopTurning();
        mTurningTime = autoTurningTime;
        mHandler.postDelayed(mTurningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurningTask);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    /**
     * Pages switch by visibility with no scrolling, so only onPageSelected is ever called; the
     * library's banner also reports its RecyclerView scrolling through onScrollStateChanged and
     * onScrolled.
     */
    private void showPage(int index) {
        mPages.get(mCurrentPage).setVisibility(GONE);
        mPages.get(index).setVisibility(VISIBLE);
        mCurrentPage = index;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(index);
        }
    }
}
