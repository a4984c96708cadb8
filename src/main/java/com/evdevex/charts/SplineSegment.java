/*
 * Draws one cubic Bezier span of a spline series as a stroked path. setData stores the span's
 * start, control and end points in data coordinates and widens the series' axis ranges. onLayout
 * maps those points to screen coordinates and rebuilds the path, which onDraw strokes and hitTest
 * checks against. mSeries must be set before setData, and onLayout must run before drawing or hit
 * testing.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * @exclude
 * SplineSegment add dependency to the segment creation to use natural spline algorithm
 */
public class SplineSegment extends ChartSegment {
    /**
     * The m-prefixed fields hold data coordinates; startX, startY, endX and endY hold screen
     * coordinates that only onLayout sets.
     */
    double mStartPointX;
    double mStartControlPointX;
    double mEndControlPointX;
    double mEndPointX;
    double mStartPointY;
    double mStartControlPointY;
    double mEndControlPointY;
    double mEndPointY;
    Path path = new Path();
    float startX, startY;
    float endX, endY;
    SplineSeries mSeries;
    ChartAxis xAxis, yAxis;

    public SplineSegment() {

    }

    public float getX1() {
        return startX;
    }

    public float getY1() {
        return startY;
    }

    public float getX2() {
        return endX;
    }

    public float getY2() {
        return endY;
    }

    /**
     * Parameters come in start, start control, end control, end order. setData calls updateMinMax,
     * which reads mSeries, so the series reference must be set first.
     */
    public void setData(double pStartX, double pStartY, double pStartControlPtX, double pStartControlPtY, double pEndControlPtX, double pEndControlPtY, double pEndX, double pEndY) {
        this.mStartPointX = pStartX;
        this.mStartControlPointX = pStartControlPtX;
        this.mEndControlPointX = pEndControlPtX;
        this.mEndPointX = pEndX;

        this.mStartPointY = pStartY;
        this.mStartControlPointY = pStartControlPtY;
        this.mEndControlPointY = pEndControlPtY;
        this.mEndPointY = pEndY;
        updateMinMax();
    }

    /**
     * Uses only the start and end x values for the x range, but all four y values, control points
     * included, for the y range. A cubic Bezier stays inside the hull of its four points, so the
     * drawn curve fits in the range.
     */
    private void updateMinMax() {
        if (mSeries.xAxisMin > mStartPointX) {
            mSeries.xAxisMin = mStartPointX;
        }
        if (mSeries.xAxisMax < mEndPointX) {
            mSeries.xAxisMax = mEndPointX;
        }
        if (mSeries.yAxisMin > mStartPointY) {
            mSeries.yAxisMin = mStartPointY;
        }
        if (mSeries.yAxisMin > mStartControlPointY) {
            mSeries.yAxisMin = mStartControlPointY;
        }

        if (mSeries.yAxisMin > mEndControlPointY) {
            mSeries.yAxisMin = mEndControlPointY;

        }
        if (mSeries.yAxisMin > mEndPointY) {
            mSeries.yAxisMin = mEndPointY;
        }

        if (mSeries.yAxisMax < mStartPointY) {
            mSeries.yAxisMax = mStartPointY;
        }
        if (mSeries.yAxisMax < mStartControlPointY) {
            mSeries.yAxisMax = mStartControlPointY;
        }

        if (mSeries.yAxisMax < mEndControlPointY) {
            mSeries.yAxisMax = mEndControlPointY;
        }
        if (mSeries.yAxisMax < mEndPointY) {
            mSeries.yAxisMax = mEndPointY;
        }
    }

    /**
     * Rebuilds the path from scratch on each layout so a changed axis range is never drawn over
     * old geometry.
     */
    @Override
    public void onLayout() {
        xAxis = mSeries.getActualXAxis();
        yAxis = mSeries.getActualYAxis();
        path.reset();
        startX = mSeries.transformToVisibleX(mStartPointX, mStartPointY);
        startY = mSeries.transformToVisibleY(mStartPointX, mStartPointY);
        endX = mSeries.transformToVisibleX(mEndPointX, mEndPointY);
        endY = mSeries.transformToVisibleY(mEndPointX, mEndPointY);
        float startControlX = mSeries.transformToVisibleX(mStartControlPointX, mStartControlPointY);
        float startControlY = mSeries.transformToVisibleY(mStartControlPointX, mStartControlPointY);
        float endControlX = mSeries.transformToVisibleX(mEndControlPointX, mEndControlPointY);
        float endControlY = mSeries.transformToVisibleY(mEndControlPointX, mEndControlPointY);
        // One moveTo plus one cubicTo makes this path a single open curve from start to end.
        path.moveTo(startX, startY);
        path.cubicTo(startControlX, startControlY, endControlX, endControlY, endX, endY);
    }


    @Override
    protected Paint getStrokePaint() {
        Paint paint = super.getStrokePaint();
        paint.setColor(mColor);
        return paint;
    }

    /**
     * Draws nothing when the stroke width is 0 or when the start maps to NaN, as it does for an
     * empty point.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (mStrokeWidth > 0 && !Double.isNaN(startY)) {
            mSeries.animateSeriesClipRect(canvas);
            canvas.drawPath(path, getStrokePaint());
        }
    }

    /**
     * Returns this segment's index when the touch is within a stroke-width box of its start point.
     * Only the final segment also checks its end point and reports index + 1, so the last data
     * point can be selected. Otherwise it returns -1.
     */
    @Override
    protected int hitTest(float x, float y) {
        int selectedIndex = -1;
        if (isRectContains(startX, startY, x, y, mSeries.getStrokeWidth())) {
            selectedIndex = mSeries.getChartSegments().indexOf(this);
        } else if (mSeries.getChartSegments().indexOf(this) == mSeries.getChartSegments().size() - 1) {
            if (isRectContains(endX, endY, x, y, mSeries.getStrokeWidth())) {
                selectedIndex = mSeries.getChartSegments().indexOf(this) + 1;
            }
        }
        return selectedIndex;
    }
}
