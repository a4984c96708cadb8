/*
 * Holds one scatter point and draws it as an oval. setData stores the point's data values and its
 * pixel size, then widens the owning series' axis minimum and maximum to include the point, so
 * mSeries must be assigned before setData is called. onLayout converts the point to screen
 * coordinates only when its x lies inside the x axis' visible range, and otherwise marks the
 * position NaN. From that centre it builds the bounding rectangle that onDraw fills and strokes
 * and that hitTest checks touches against.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public class ScatterSegment extends ChartSegment {
    protected ScatterSeries mSeries;
    double mX1;
    double mY1;
    float mX1Pos;
    float mY1Pos;

    float mScatterWidth;
    float mScatterHeight;

    /**
     * mRectF is the full-size bounds built by onLayout; mActualRect is the rectangle actually
     * drawn, scaled down while animating.
     */
    RectF mRectF = new RectF();
    RectF mActualRect = new RectF();

    public float getCenterX() {
        return mX1Pos;
    }

    public float getCenterY() {
        return mY1Pos;
    }

    public float getScatterWidth() {
        return mScatterWidth;
    }

    public float getScatterHeight() {
        return mScatterHeight;
    }

    public void setData(double x1, double y1, float scatterWidth, float scatterHeight) {
        mX1 = x1;
        mY1 = y1;
        mScatterWidth = scatterWidth;
        mScatterHeight = scatterHeight;
        updateMinMax();
    }

    /**
     * Only ever widens the series' range, so the range grows to cover every segment that has been
     * given data.
     */
    private void updateMinMax() {
        if (mX1 < mSeries.xAxisMin) {
            mSeries.xAxisMin = mX1;
        }
        if (mY1 < mSeries.yAxisMin) {
            mSeries.yAxisMin = mY1;
        }
        if (mX1 > mSeries.xAxisMax) {
            mSeries.xAxisMax = mX1;
        }
        if (mY1 > mSeries.yAxisMax) {
            mSeries.yAxisMax = mY1;
        }
    }

    @Override
    public void onLayout() {
        ChartAxis xAxis = mSeries.getActualXAxis();
        double start = xAxis.mVisibleRange.mStart;
        double end = xAxis.mVisibleRange.mEnd;

        // A point whose x falls outside the visible range gets a NaN centre, so mRectF becomes NaN
        // and onDraw skips it.
        if (mX1 >= start && mX1 <= end) {
            mX1Pos = mSeries.transformToVisibleX(mX1, mY1);
            mY1Pos = mSeries.transformToVisibleY(mX1, mY1);
        } else {
            mY1Pos = Float.NaN;
            mX1Pos = Float.NaN;
        }

        mRectF.set(mX1Pos - mScatterWidth / 2, mY1Pos - mScatterHeight / 2, mX1Pos + mScatterWidth / 2, mY1Pos + mScatterHeight / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A NaN top marks a point that was left out in onLayout.
        if (!Double.isNaN(mRectF.top)) {
            float rectWidth, rectHeight;

            if (mSeries.canAnimate()) {
                // The oval is scaled about its own centre. For example, an 8 by 8 rectangle with
                // mAnimationValue 0.5 is drawn 4 by 4 around the same centre.
                rectWidth = mRectF.width() * mAnimationValue;
                rectHeight = mRectF.height() * mAnimationValue;
                mActualRect.set(mRectF.centerX() - (rectWidth / 2), mRectF.centerY() - (rectHeight / 2), mRectF.centerX() + (rectWidth / 2), mRectF.centerY() + (rectHeight / 2));
            } else {
                mActualRect = mRectF;
            }

            canvas.drawOval(mActualRect, getFillPaint());

            // The outline is drawn only when it would be visible.
            if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT)
                canvas.drawOval(mActualRect, getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // Standard ellipse test. With an 8 by 8 marker (half-sizes 4) and a touch 3 pixels right
        // of the centre: 9/16 + 0 = 0.5625, which is at most 1, so the touch is a hit.
        double circleEquation = Math.pow((x - mX1Pos), 2) / Math.pow((mScatterWidth / 2), 2) + Math.pow((y - mY1Pos), 2) / Math.pow((mScatterHeight / 2), 2);
        if (circleEquation <= 1) {
            // A hit returns this segment's position in the series' segment list.
            return mSeries.getChartSegments().indexOf(this);
        }
        return -1;
    }
}
