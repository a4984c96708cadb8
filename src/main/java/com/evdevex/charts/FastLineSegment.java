/*
 * Turns a series' x and y arrays into screen line pairs for a fast line chart. setData stores the
 * arrays and writes their ranges back to the series. onLayout thins and projects the points into
 * mPoints, which onDraw passes to Canvas.drawLines in a single call. hitTest reads the axes that
 * onLayout captured, so onLayout must run first.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FastLineSegment extends ChartSegment
{
    double[] xValues;
    double[] yValues;
    /**
     * Flat x0,y0,x1,y1 groups in screen coordinates, one group per drawn line, the layout that
     * drawLines expects.
     */
    float mPoints[];
    ChartAxis xAxis;
    ChartAxis yAxis;
    /**
     * Must be set before setData, because updateMinMax reads mDataCount from it.
     */
    FastLineSeries mSeries;

    public void setData(double[] xValues, double[] yValues)
    {
        this.xValues = xValues;
        this.yValues = yValues;
        updateMinMax();
    }

    /**
     * Only the first mDataCount entries are read, so the arrays may be longer. The bounds start as
     * inverted extremes, so the first value replaces them; with no data the minimum stays at
     * MAX_VALUE and the maximum at -MAX_VALUE.
     */
    final void updateMinMax()
    {
        int dataCount = mSeries.mDataCount;
        double maxX = -Double.MAX_VALUE;
        double minX = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;

        if(mSeries.isIndexed())
        {
            // Indexed series plot by position, so 5 points give an x range of 0 to 4, and xValues
            // is not read.
            minX = 0;
            maxX = dataCount - 1;
            for(int index = 0; index < dataCount; ++index)
            {
                double yValue = yValues[index];
                // NaN fails both comparisons and never moves a bound.
                if(yValue > maxY)
                    maxY = yValue;
                if(yValue < minY)
                    minY = yValue;
            }
        }
        else
        {
            for(int index = 0; index < dataCount; ++index)
            {
                double xValue = xValues[index];
                double yValue = yValues[index];
                if(xValue > maxX)
                    maxX = xValue;
                if(xValue < minX)
                    minX = xValue;
                if(yValue > maxY)
                    maxY = yValue;
                if(yValue < minY)
                    minY = yValue;
            }
        }
        mSeries.xAxisMin = minX;
        mSeries.xAxisMax = maxX;
        mSeries.yAxisMin = minY;
        mSeries.yAxisMax = maxY;
    }

    public void onLayout()
    {
        xAxis = mSeries.getActualXAxis();
        yAxis = mSeries.getActualYAxis();
        double deltaX = xAxis.mVisibleRange.mDelta;
        double deltaY = yAxis.mVisibleRange.mDelta;
        double startX = xAxis.mVisibleRange.mStart;
        double endX = xAxis.mVisibleRange.mEnd;
        double endY = yAxis.mVisibleRange.mEnd;
        double startY = yAxis.mVisibleRange.mStart;
        // Converts toleranceCoefficient pixels into a data distance: a visible span of 100 over
        // 500 pixels with coefficient 2 gives 0.4.
        double toleranceX = mSeries.toleranceCoefficient * (deltaX > 0 ? deltaX : (-deltaX)) / xAxis.mArrangeRect.width();
        double toleranceY = mSeries.toleranceCoefficient * (deltaY > 0 ? deltaY : (-deltaY)) / yAxis.mArrangeRect.height();
        int count = mSeries.mDataCount;
        // At most count-1 lines of four floats each are written, so count*4 is always enough; the
        // array is trimmed at the end.
        float[] scratchpad = new float[count*4];
        int index = 0;
        // Holds the last kept point. Each line starts from it, so a skipped point is bridged by
        // one longer line.
        float oldScreenX = 0, oldScreenY = 0;
        double oldValueX = 0, oldValueY = 0;
        if(xValues == null || mSeries.isIndexed())
        {
            if(count > 0)
            {
                oldValueX = 0;
                oldValueY = yValues[0];
                oldScreenX = mSeries.transformToVisibleX(oldValueX, oldValueY);
                oldScreenY = mSeries.transformToVisibleY(oldValueX, oldValueY);
            }

            for(int iIndex = 1; iIndex < count; ++iIndex)
            {
                double newValueX = iIndex;
                double newValueY = yValues[iIndex];
                // Points one index beyond each end of the visible range are kept, so lines that
                // run off the edges are still drawn.
                if(newValueX <= endX + 1 && newValueX >= startX - 1)
                {
                    double deltaValuesX = oldValueX - newValueX;
                    double deltaValuesY = oldValueY - newValueY;
                    // A point within the tolerance of the last kept point on both axes is dropped
                    // without moving that point, so a run of small steps folds together until the
                    // drift passes the tolerance. A NaN difference is never dropped.
                    if ((deltaValuesX > 0 ? deltaValuesX : (-deltaValuesX)) < toleranceX && (deltaValuesY > 0 ? deltaValuesY : (-deltaValuesY)) < toleranceY && !Double.isNaN(deltaValuesX) && !Double.isNaN(deltaValuesY))
                        continue;
                    float newScreenX = mSeries.transformToVisibleX(newValueX, newValueY);
                    float newScreenY = mSeries.transformToVisibleY(newValueX, newValueY);
                    scratchpad[index++] = oldScreenX;
                    scratchpad[index++] = oldScreenY;
                    scratchpad[index++] = newScreenX;
                    scratchpad[index++] = newScreenY;
                    // A line to or from a NaN point is taken back, leaving a gap: drawLines draws
                    // nothing at all when any coordinate is NaN.
                    if (Float.isNaN(oldScreenX + oldScreenY + newScreenX + newScreenY))
                        index -= 4;
                    oldScreenX = newScreenX;
                    oldScreenY = newScreenY;
                    oldValueX = newValueX;
                    oldValueY = newValueY;
                }
            }
        }
        else
        {
            if(count > 0)
            {
                oldValueX = xValues[0];
                oldValueY = yValues[0];
                oldScreenX = mSeries.transformToVisibleX(oldValueX, oldValueY);
                oldScreenY = mSeries.transformToVisibleY(oldValueX, oldValueY);
            }
            for(int iIndex = 1; iIndex < count; ++iIndex)
            {
                double newValueX = xValues[iIndex];
                double newValueY = yValues[iIndex];
                // The pair is drawn when the new point, the old point or the next point lies
                // inside the visible range on at least one axis.
                if(newValueX <= endX && newValueX >= startX || newValueY >= startY && newValueY <= endY || oldValueX <= endX && oldValueX >= startX || oldValueY <= endY && oldValueY >= startY || iIndex != count - 1 && (xValues[iIndex + 1] <= endX && xValues[iIndex + 1] >= startX || yValues[iIndex + 1] >= startY && yValues[iIndex + 1] <= endY))
                {
                    double deltaValuesX = oldValueX - newValueX;
                    double deltaValuesY = oldValueY - newValueY;
                    if ((deltaValuesX > 0 ? deltaValuesX : (-deltaValuesX)) < toleranceX && (deltaValuesY > 0 ? deltaValuesY : (-deltaValuesY)) < toleranceY && !Double.isNaN(deltaValuesX) && !Double.isNaN(deltaValuesY))
                        continue;
                    float newScreenX = mSeries.transformToVisibleX(newValueX, newValueY);
                    float newScreenY = mSeries.transformToVisibleY(newValueX, newValueY);
                    scratchpad[index++] = oldScreenX;
                    scratchpad[index++] = oldScreenY;
                    scratchpad[index++] = newScreenX;
                    scratchpad[index++] = newScreenY;
                    // A line to or from a NaN point is taken back, leaving a gap: drawLines draws
                    // nothing at all when any coordinate is NaN.
                    if (Float.isNaN(oldScreenX + oldScreenY + newScreenX + newScreenY))
                        index -= 4;
                    oldScreenX = newScreenX;
                    oldScreenY = newScreenY;
                    oldValueX = newValueX;
                    oldValueY = newValueY;
                }
            }
        }
        // Copied to an exact-length array, because drawLines draws every group in the array it is
        // given.
        mPoints = new float[index];
        System.arraycopy(scratchpad, 0, mPoints, 0, index);
    }

    protected Paint getStrokePaint()
    {
        Paint paint = super.getStrokePaint();
        // The stroke colour comes from the segment's mColor.
        paint.setColor(mColor);
        return paint;
    }

    public void onDraw(Canvas canvas)
    {
        // A width of zero skips drawing entirely.
        if(mStrokeWidth > 0)
        {
            mSeries.animateSeriesClipRect(canvas);
            canvas.drawLines(mPoints, getStrokePaint());
        }
    }
    
    protected int hitTest(float x, float y)
    {
        for(int i = 0; i < mSeries.mDataCount; i++)
        {
            // Data points are mapped through the axes directly, not through mPoints, so points
            // dropped during thinning can still be hit. The stroke width is passed on to
            // isRectContains, and the first index that matches wins.
            if (isRectContains(xAxis.valueToPoint(xValues[i]),yAxis.valueToPoint(yValues[i]), x, y, mSeries.getStrokeWidth()))
                return i;
        }
        // A return of -1 means no point matched.
        return -1;
    }
}
