/*
 * Builds the outline of one funnel slice from fractional top and bottom positions. setData stores
 * the positions, onLayout turns them into a closed path inside the series area, and hitTest tests
 * against that path, so onLayout must run before hitTest.
 */
package com.evdevex.charts;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public class FunnelSegment extends TriangularSegment {

    float mBottom;
    float mBottomRadius;
    float mExplodeOffset;
    float mLabelX;
    float mLabelY;
    float mMinimumWidth;
    float mTop;
    float mTopRadius;

    /**
     * Actual funnel height.
     */
    float mActualHeight;
    /**
     * LabelY position for Inner label position for center aligned case.
     */
    float mWidthLabelBottomY;

    public void setData(float top, float height, float explodeOffset, float minimumWidth) {
        mTop = top;
        mBottom = top + height;
        // The radii are the horizontal inset on each side as a fraction of the width, so the
        // funnel's width at vertical fraction f is (1 - f) of the area; a slice whose top is at
        // 0.2 spans from 10% to 90% of the width.
        mTopRadius = top / 2;
        mBottomRadius = mBottom / 2;
        mExplodeOffset = explodeOffset;
        mMinimumWidth = minimumWidth;
    }

    @Override
    public void onLayout() {
        int explodeIndex = mSeries.mExplodeIndex;
        int index = mSeries.mChartSegments.indexOf(this);

        Size size = mSeries.mArea.mAvailableSize;
        float w = size.mWidth;
        float h = size.mHeight;
        RectF rect = new RectF(0f, 0f, w, h);

        if (index == explodeIndex) {
            rect.offset(mSeries.mExplodeOffset * SfChart.DENSITY, 0);
        }

        // threshold is the inset at which the width equals mMinimumWidth; for example, a width of
        // 300 and a minimum of 30 give 0.45, which is reached at vertical fraction 0.9.
        float threshold = .5f * (1 - mMinimumWidth / rect.width());
        // needConic is true when the slice crosses that point, so an extra corner is added on each
        // side at conicHeight, which works out to 2 * threshold; a slice from 0.8 to 1.0 bends at
        // 0.9 and ends 30 pixels wide.
        boolean needConic = threshold <= mTopRadius != threshold < mBottomRadius;
        float conicHeight = (mBottom - mTop) * threshold / (mBottomRadius - mTopRadius);
        float clampedSourceX = Math.min(mTopRadius, threshold);
        float clampedDestX = Math.min(mBottomRadius, threshold);

        path = new Path();
        path.moveTo(rect.left + clampedSourceX * rect.width(), rect.top + mTop * rect.height());
        path.lineTo(rect.left + (1 - clampedSourceX) * rect.width(), rect.top + mTop * rect.height());

        if (needConic) {
            path.lineTo(rect.left + (1 - threshold) * rect.width(), rect.top + conicHeight * rect.height());
        }

        path.lineTo(rect.left + (1 - clampedDestX) * rect.width(), rect.top + mBottom * rect.height());
        path.lineTo(rect.left + clampedDestX * rect.width(), rect.top + mBottom * rect.height());

        if (needConic) {
            path.lineTo(rect.left + threshold * rect.width(), rect.top + conicHeight * rect.height());
        }
        path.close();

        mLabelX = rect.left + rect.width() / 2.0f;
        mLabelY = rect.top + (mTop + mBottom) * rect.height() / 2.0f;

        RectF bounds = mSeries.mArea.getSeriesBounds();
        tooltipX = mLabelX + bounds.left;
        tooltipY = rect.top + mTop * rect.height() + bounds.top;
        mActualHeight = (mBottom - mTop) * rect.height() / 2.0f;
        mWidthLabelBottomY = rect.top + (mBottom) * rect.height();
    }

    @Override
    protected int hitTest(float x, float y) {
        RectF rect = new RectF();
        path.computeBounds(rect, true);

        Region region = new Region();
        region.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        if (region.contains((int) x, (int) y)) {
            return mSeries.getChartSegments().indexOf(this);
        }

        return -1;
    }
}
