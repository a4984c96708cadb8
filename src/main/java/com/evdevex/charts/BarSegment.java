package com.evdevex.charts;

import android.graphics.Canvas;

/**
 * A bar of a {@link BarSeries}: a column laid on its side. The data are the same as a column's,
 * x1..x2 across the slot and y1..y2 along the value, but the x values map to screen y and the y
 * values to screen x.
 */
public class BarSegment extends ColumnSegment {

    CartesianSeries barSeries;

    /**
     * Expects x1, y1, x2, y2 and the x value used for the series x range.
     */
    @Override
    public void setData(double[] values) {
        // The inherited column fields are pointed at this bar series before the column setData
        // runs on them.
        columnSeries = barSeries;
        super.setData(values);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (barSeries.getActualYAxis() == null) {
            return;
        }

        final ChartAxis xAxis = barSeries.getActualXAxis();
        // Visible range is widened to whole numbers so bars partly inside the view still draw.
        final double start = Math.floor(xAxis.mVisibleRange.mStart);
        // For a view of 2.3 to 7.6, bars from 2 to 8 count as visible.
        final double end = Math.ceil(xAxis.mVisibleRange.mEnd);

        // The third test keeps a bar wider than the view, whose two ends both lie outside it.
        if ((x1 >= start && x1 <= end) ||
                (x2 >= start && x2 <= end) ||
                (start >= x1 && start <= x2)) {
            // A bar series' transform functions are swapped against the screen: transformToVisibleY
            // gives the screen x and transformToVisibleX the screen y. The values grow from zero
            // with the animation progress.
            float left = barSeries.transformToVisibleY(x1, y1 * mAnimationValue);
            float top = barSeries.transformToVisibleX(x1, y1 * mAnimationValue);
            float right = barSeries.transformToVisibleY(x2, y2 * mAnimationValue);
            float bottom = barSeries.transformToVisibleX(x2, y2 * mAnimationValue);
            // Edges are sorted so drawing and hit testing work for negative values and inverted
            // axes.
            mLeft = Math.min(left, right);
            mRight = Math.max(left, right);
            mTop = Math.min(top, bottom);
            mBottom = Math.max(top, bottom);
        } else {
            // Out-of-view bars get a NaN left edge, so nothing is drawn or hit.
            mLeft = Float.NaN;
        }

        canvas.drawRect(mLeft, mTop, mRight, mBottom, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != 0) {
            // The outline is inset by half its width so the stroke stays inside the fill.
            float strokeOffset = mStrokeWidth / 2;
            canvas.drawRect(mLeft + strokeOffset, mTop + strokeOffset,
                    mRight - strokeOffset, mBottom - strokeOffset, getStrokePaint());
        }
    }
}
