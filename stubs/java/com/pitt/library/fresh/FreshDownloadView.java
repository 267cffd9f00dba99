// Stand-in for the pitt FreshDownloadView library: a view drawing download progress as an arc with the percent, or an error mark.
package com.pitt.library.fresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle track, an arc for the part downloaded and the percent in the middle;
 * after {@link #showDownloadError()} it draws a red cross instead.
 */
public class FreshDownloadView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mErrorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /** Part downloaded, 0..1. */
    private float mProgress = 0f;
    private boolean mIsError = false;

    public FreshDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(Color.parseColor("#55ffffff"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(4 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.parseColor("#3f9cff"));
        mErrorPaint.setStyle(Paint.Style.STROKE);
        mErrorPaint.setStrokeWidth(4 * density);
        mErrorPaint.setStrokeCap(Paint.Cap.ROUND);
        mErrorPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the part downloaded: {@code progress} is a fraction 0..1 (clamped). */
    public void upDateProgress(float progress) {
        mIsError = false;
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /** Shows the error mark in place of the progress. */
    public void showDownloadError() {
        mIsError = true;
        invalidate();
    }

    /** Back to an empty progress without error. */
    public void reset() {
        mIsError = false;
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mArcPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        if (mIsError) {
            canvas.drawCircle(cx, cy, radius, mErrorPaint);
            float d = radius * 0.45f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mErrorPaint);
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, mErrorPaint);
            return;
        }
        canvas.drawCircle(cx, cy, radius, mTrackPaint);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mArcRect, -90f, 360f * mProgress, false, mArcPaint);
        mTextPaint.setTextSize(radius * 0.5f);
        float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(Math.round(mProgress * 100) + "%", cx, baseline, mTextPaint);
    }
}
