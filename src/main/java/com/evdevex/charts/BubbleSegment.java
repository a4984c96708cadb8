package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * One data point of a {@link BubbleSeries}, drawn as a circle centred on its transformed position,
 * with a radius that follows the point's size.
 */
public class BubbleSegment extends ChartSegment {

    /**
     * Must be set before setData, which widens this series' ranges.
     */
    BubbleSeries mSeries;
    double mX;
    double mY;
    float mRadius;
    float mCenterX;
    float mCenterY;

    /**
     * Returns the radius of the bubble in pixels.
     */
    public float getRadius() {
        return mRadius;
    }

    /**
     * Sets the point and its radius in pixels, and widens the series range to hold the point.
     */
    public void setData(double x, double y, float radius) {
        mX = x;
        mY = y;
        mRadius = radius;
        if (x < mSeries.xAxisMin) {
            mSeries.xAxisMin = x;
        }
        if (x > mSeries.xAxisMax) {
            mSeries.xAxisMax = x;
        }
        if (y < mSeries.yAxisMin) {
            mSeries.yAxisMin = y;
        }
        if (y > mSeries.yAxisMax) {
            mSeries.yAxisMax = y;
        }
    }

    @Override
    public void onLayout() {
        ChartAxis xAxis = mSeries.getActualXAxis();
        // Points outside the visible x range get a NaN centre, so they are neither drawn nor hit.
        if (mX >= xAxis.mVisibleRange.mStart && mX <= xAxis.mVisibleRange.mEnd) {
            mCenterX = mSeries.transformToVisibleX(mX, mY);
            mCenterY = mSeries.transformToVisibleY(mX, mY);
        } else {
            mCenterX = Float.NaN;
            mCenterY = Float.NaN;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A NaN radius draws nothing.
        if (Float.isNaN(mCenterX) || Float.isNaN(mCenterY) || Float.isNaN(mRadius)) {
            return;
        }

        // The bubble grows from its centre with the animation progress.
        float radius = mRadius * mAnimationValue;
        canvas.drawCircle(mCenterX, mCenterY, radius, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            canvas.drawCircle(mCenterX, mCenterY, radius, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        // A NaN centre or radius fails this test, so such a bubble is never hit. The full radius
        // is used even while the drawn bubble is still growing. The index returned is the
        // segment's place in the series.
        if (dx * dx + dy * dy <= mRadius * mRadius) {
            return mSeries.getChartSegments().indexOf(this);
        }
        return -1;
    }
}
