package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

/**
 * Segment that fills the region between a run of data points and the y axis origin. It is also
 * the base of the spline area and stacking area segments, which build fillPath their own way.
 */
public class AreaSegment extends ChartSegment {

    /**
     * Must be set before setData, which widens this series' x and y ranges.
     */
    CartesianSeries series;

    /**
     * The closed outline that is filled.
     */
    Path fillPath = new Path();

    /**
     * The line along the data points that is stroked.
     */
    Path strokePath = new Path();

    /**
     * Marks the one-point segment of a NaN point, which draws nothing.
     */
    boolean isEmpty;

    int dataCount;

    ArrayList<Double> xValues;

    ArrayList<Double> yValues;

    /**
     * Keeps the lists as given and widens the series range by their values; series must be set
     * first.
     */
    public void setData(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
        dataCount = xValues.size();
        // The lists are kept, not copied, so later changes to them show in the paths. Each value
        // can only widen the series range, never shrink it.
        for (int i = 0; i < dataCount; i++) {
            double x = xValues.get(i);
            double y = yValues.get(i);
            if (x < series.xAxisMin) {
                series.xAxisMin = x;
            }
            if (x > series.xAxisMax) {
                series.xAxisMax = x;
            }
            if (y < series.yAxisMin) {
                series.yAxisMin = y;
            }
            if (y > series.yAxisMax) {
                series.yAxisMax = y;
            }
        }
    }

    @Override
    public void onLayout() {
        // A run with no points has no first or last point to build a path from.
        if (isEmpty || dataCount == 0) {
            return;
        }
        generateInteriorPoints();
        if (mStrokeWidth > 0) {
            generateStrokePoints(xValues, yValues);
        }
    }

    /**
     * Builds fillPath: down from the first point to the origin line, along the points and back
     * down to the origin line under the last point. The origin is 0 clamped to the visible y
     * range, so an area above or below the view still reaches the plot edge.
     */
    void generateInteriorPoints() {
        DoubleRange yRange = series.getActualYAxis().mVisibleRange;
        // For a visible range 5..20 the origin is 5; for -10..-2 it is -2; for -3..8 it is 0.
        double origin = Math.max(yRange.mStart, Math.min(yRange.mEnd, 0));
        fillPath.reset();
        fillPath.moveTo(series.transformToVisibleX(xValues.get(0), origin), series.transformToVisibleY(xValues.get(0), origin));
        for (int i = 0; i < dataCount; i++) {
            fillPath.lineTo(series.transformToVisibleX(xValues.get(i), yValues.get(i)), series.transformToVisibleY(xValues.get(i), yValues.get(i)));
        }
        fillPath.lineTo(series.transformToVisibleX(xValues.get(dataCount - 1), origin), series.transformToVisibleY(xValues.get(dataCount - 1), origin));
        fillPath.close();
    }

    /**
     * Builds strokePath as straight lines through the given points.
     */
    void generateStrokePoints(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        strokePath.reset();
        strokePath.moveTo(series.transformToVisibleX(xValues.get(0), yValues.get(0)), series.transformToVisibleY(xValues.get(0), yValues.get(0)));
        for (int i = 1; i < xValues.size(); i++) {
            strokePath.lineTo(series.transformToVisibleX(xValues.get(i), yValues.get(i)), series.transformToVisibleY(xValues.get(i), yValues.get(i)));
        }
    }

    /**
     * Whether the point, in series coordinates, lies inside the filled area.
     */
    boolean isPathSelected(float x, float y) {
        RectF bounds = new RectF();
        fillPath.computeBounds(bounds, true);
        Region region = new Region();
        // The clip region is the path bounds rounded outward, so no part of the path is cut off.
        // The touch point is truncated to whole pixels.
        region.setPath(fillPath, new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
        return region.contains((int) x, (int) y);
    }

    /**
     * Returns the index of the series data point nearest to the touch along the x axis (the
     * vertical screen axis when transposed), or -1 when the series has no points.
     */
    int getNearestIndex(float x, float y) {
        double[] seriesXValues = series.getXValues();
        boolean transposed = series.isTransposed();
        float touch = transposed ? y : x;
        int nearest = -1;
        float nearestDistance = Float.MAX_VALUE;
        // Only the x position counts, so a touch anywhere above or below a point picks it. On a
        // tie the earlier point wins.
        for (int i = 0; i < series.mDataCount; i++) {
            float position = transposed ? series.transformToVisibleY(seriesXValues[i], 0) : series.transformToVisibleX(seriesXValues[i], 0);
            float distance = Math.abs(position - touch);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * A touch inside the area selects the data point nearest to it.
     */
    @Override
    protected int hitTest(float x, float y) {
        // The area test runs first, so a touch outside the fill selects nothing, even though a
        // nearest point exists whenever the series has points.
        return !isEmpty && isPathSelected(x, y) ? getNearestIndex(x, y) : -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isEmpty) {
            return;
        }
        series.animateSeriesClipRect(canvas);
        canvas.drawPath(fillPath, getFillPaint());
        // A zero stroke colour, which is fully transparent, skips the outline.
        if (mStrokeWidth > 0 && mStrokeColor != 0) {
            canvas.drawPath(strokePath, getStrokePaint());
        }
    }
}
