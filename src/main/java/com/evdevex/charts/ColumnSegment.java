/*
 * One rectangular column of a CartesianSeries. setData takes the corner values and widens the
 * series' shared axis min/max. onDraw maps the corners to screen pixels, scaled by the animation
 * value, and stores ordered bounds. hitTest and the getters read those stored bounds, so they
 * reflect the last draw.
 */
package com.evdevex.charts;

import android.graphics.Canvas;

public class ColumnSegment extends ChartSegment {

    CartesianSeries columnSeries;
    float mLeft;
    float mRight;
    float mBottom;
    float mTop;
    double actualHeight;
    double center;
    double x1, x2, y1, y2;

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }

    public float getBottom() {
        return mBottom;
    }

    public float getTop() {
        return mTop;
    }

    void updateHeight(float value) {
        // mBottom stays fixed and mTop moves up by value pixels, since screen y grows downward.
        mTop = mBottom - value;
    }

    /**
     * values needs at least five entries: x1, y1, x2, y2 and an index. For x1 = 2 and x2 = 4,
     * center is 3.
     */
    public void setData(double[] values) {
        x1 = values[0];
        y1 = values[1];
        x2 = values[2];
        y2 = values[3];
        double index = values[4];
        center = x1 + (x2 - x1) / 2;
        updateMinMax(index);
    }

    /**
     * The x bounds use the index, not x1 or x2. Both y1 and y2 are checked because either can be
     * the extreme. Bounds only ever widen here.
     */
    private void updateMinMax(double index) {
        if (index < columnSeries.xAxisMin) {
            columnSeries.xAxisMin = index;
        }
        if (index > columnSeries.xAxisMax) {
            columnSeries.xAxisMax = index;
        }
        if (y1 > columnSeries.yAxisMax) {
            columnSeries.yAxisMax = y1;
        }
        if (y1 < columnSeries.yAxisMin) {
            columnSeries.yAxisMin = y1;
        }
        if (y2 > columnSeries.yAxisMax) {
            columnSeries.yAxisMax = y2;
        }
        if (y2 < columnSeries.yAxisMin) {
            columnSeries.yAxisMin = y2;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a y axis the corners cannot be mapped, so nothing is drawn.
        if (Double.isNaN(mTop) || columnSeries.getActualYAxis() == null) {
            return;
        }

        final ChartAxis xAxis = columnSeries.getActualXAxis();
        final double start = Math.floor(xAxis.mVisibleRange.mStart);
        final double end = Math.ceil(xAxis.mVisibleRange.mEnd);

        // The column overlaps the visible range if either edge lies inside it or the range starts
        // within the column. For example, with a visible range of 2.3 to 5.1, start is 2 and end
        // is 6, so a column from 1 to 2.5 is drawn.
        if ((x1 >= start && x1 <= end) ||
                (x2 >= start && x2 <= end) ||
                (start >= x1 && start <= x2)) {
            float left;
            float right;
            float top;
            float bottom;
            // Range series grow from their middle. With half = 20 and mAnimationValue = 0.5, top
            // moves down 10 and bottom moves up 10, giving half the height. Other series scale
            // their y values by the animation value instead.
            if (columnSeries.canAnimate() && columnSeries instanceof RangeSeriesBase) {
                left = columnSeries.transformToVisibleX(x1, y1);
                top = columnSeries.transformToVisibleY(x1, y1);
                right = columnSeries.transformToVisibleX(x2, y2);
                bottom = columnSeries.transformToVisibleY(x2, y2);
                if (columnSeries.isActualTransposed()) {
                    float half = (right - left) / 2;
                    left = left + half - mAnimationValue * half;
                    right = right - half + half * mAnimationValue;
                } else {
                    float half = (bottom - top) / 2;
                    top = top + half - mAnimationValue * half;
                    bottom = bottom - half + half * mAnimationValue;
                }
            } else {
                left = columnSeries.transformToVisibleX(x1, y1 * mAnimationValue);
                top = columnSeries.transformToVisibleY(x1, y1 * mAnimationValue);
                right = columnSeries.transformToVisibleX(x2, y2 * mAnimationValue);
                bottom = columnSeries.transformToVisibleY(x2, y2 * mAnimationValue);
            }
            mBottom = bottom;
            mTop = top;
            // Negative values or a transposed axis can give reversed screen coordinates, so the
            // bounds are ordered here.
            if (left > right) {
                mLeft = right;
                mRight = left;
            } else {
                mRight = right;
                mLeft = left;
            }
            if (top > bottom) {
                mTop = bottom;
                mBottom = top;
            }
        } else {
            // Only mLeft is marked NaN; the other three bounds keep the values from the previous
            // draw.
            mLeft = Float.NaN;
        }

        canvas.drawRect(mLeft, mTop, mRight, mBottom, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != 0) {
            // The stroke rectangle is inset by half the stroke width, so the stroke stays inside
            // the fill. For example, a width of 4 insets each side by 2.
            float strokeOffset = mStrokeWidth / 2;
            canvas.drawRect(mLeft + strokeOffset,
                    mTop + strokeOffset,
                    mRight - strokeOffset,
                    mBottom - strokeOffset,
                    getStrokePaint());
        }
    }

    @Override
    protected int hitTest(float x, float y) {
        // The result is this segment's position in the series' segment list, or -1 when the point
        // lies outside the last drawn bounds.
        if (isRectContains(mLeft, mTop, mRight, mBottom, x, y)) {
            return columnSeries.getChartSegments().indexOf(this);
        }

        return -1;
    }
}
