package com.evdevex.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Drives the entry animation of a series or a technical indicator. The animation value runs from
 * 0 to 1 over the duration and is 1 when no animation runs. Each step copies the value into the
 * series' segments and redraws the owner; at the end the owner's animation is no longer active.
 */
public class ChartAnimator {

    /**
     * 1 when no animation has run, so segments read as fully drawn.
     */
    float mAnimationValue = 1f;

    ValueAnimator mAnimator;

    ValueAnimator.AnimatorUpdateListener mListener;

    private final ChartSeries mSeries;

    private final FinancialTechnicalIndicator mIndicator;

    ChartAnimator(ChartSeries series) {
        this(series, null);
    }

    ChartAnimator(FinancialTechnicalIndicator indicator) {
        this(null, indicator);
    }

    /**
     * Exactly one of series and indicator is non-null, since each package constructor passes null
     * for the other; the end listener and setAnimationValue rely on this.
     */
    private ChartAnimator(ChartSeries series, FinancialTechnicalIndicator indicator) {
        mSeries = series;
        mIndicator = indicator;
        mListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator is built with ofFloat, so the animated value is always a Float.
                setAnimationValue((Float) animation.getAnimatedValue());
            }
        };
    }

    /**
     * Returns the current animation value, from 0 to 1.
     */
    public float getAnimationValue() {
        return mAnimationValue;
    }

    /**
     * Runs the animation value from 0 to 1 over the given milliseconds, restarting a running
     * animation.
     */
    void animate(int duration) {
        if (mAnimator != null) {
            // The old animator's listeners go first, so its cancel does not end the new run.
            mAnimator.removeAllUpdateListeners();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(mListener);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSeries != null)
                    mSeries.mIsAnimationActive = false;
                else
                    mIndicator.mIsAnimationActive = false;
            }
        });
        // The value goes to 0 before start, so until the first frame the segments show the start
        // of the animation, not the finished state of 1.
        setAnimationValue(0f);
        mAnimator.start();
    }

    private void setAnimationValue(float value) {
        mAnimationValue = value;
        if (mSeries != null) {
            for (ChartSegment segment : mSeries.mChartSegments)
                segment.mAnimationValue = value;
            mSeries.updateAnimation();
        } else {
            mIndicator.updateAnimation();
        }
    }
}
