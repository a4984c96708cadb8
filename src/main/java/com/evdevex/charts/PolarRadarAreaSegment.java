package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * The single segment of a PolarSeries drawn as Area: the closed polygon through all its points,
 * filled with the series colour and outlined with its stroke colour. Points with a NaN y value
 * are left out of the polygon.
 */
public class PolarRadarAreaSegment extends ChartSegment {

    PolarSeries series;

    private ArrayList<Double> xValues;

    private ArrayList<Double> yValues;

    /**
     * The polar angle, in degrees, of each point; filled by onLayout.
     */
    ArrayList<Double> angles = new ArrayList<>();

    private final Path path = new Path();

    /**
     * Keeps the lists as given (null when the series has no points) and sets the series' area
     * ranges (xAxisMin1 .. yAxisMax1) from them; NaN y values are skipped, and a series with no
     * values gets NaN bounds, which give empty ranges.
     */
    public void setData(ArrayList<Double> xValues, ArrayList<Double> yValues) {
        this.xValues = xValues;
        this.yValues = yValues;
        // Infinite starting bounds let the first value replace them.
        double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
        double yMin = Double.POSITIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
        int count = xValues == null ? 0 : xValues.size();
        for (int i = 0; i < count; i++) {
            xMin = Math.min(xMin, xValues.get(i));
            xMax = Math.max(xMax, xValues.get(i));
            // yValues must be at least as long as xValues.
            double y = yValues.get(i);
            if (!Double.isNaN(y)) {
                yMin = Math.min(yMin, y);
                yMax = Math.max(yMax, y);
            }
        }
        series.xAxisMin1 = count > 0 ? xMin : Double.NaN;
        series.xAxisMax1 = count > 0 ? xMax : Double.NaN;
        // yMin <= yMax is false when there are no points or every y is NaN, so both y bounds
        // become NaN.
        series.yAxisMin1 = yMin <= yMax ? yMin : Double.NaN;
        series.yAxisMax1 = yMin <= yMax ? yMax : Double.NaN;
    }

    @Override
    public void onLayout() {
        // Cleared first so that null data leaves no angles from an earlier layout.
        angles.clear();
        if (xValues == null) {
            return;
        }
        ChartAxis xAxis = series.getActualXAxis();
        for (Double x : xValues) {
            angles.add(xAxis.valueToPolarAngle(x));
        }
    }

    /**
     * Builds the polygon with each point's distance from the centre scaled by the animation
     * value, then fills and strokes it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (xValues == null) {
            return;
        }
        PointF center = series.mArea.polarAxisCenter;
        path.reset();
        // The first non-NaN point starts the path; every later one is joined by a line.
        boolean started = false;
        for (int i = 0; i < xValues.size(); i++) {
            if (Double.isNaN(yValues.get(i))) {
                continue;
            }
            PointF point = series.transformVisiblePoint(xValues.get(i), yValues.get(i));
            // An animation value of 0 puts every point at the centre and 1 at its full position;
            // 0.5 puts it halfway.
            float x = center.x + (point.x - center.x) * mAnimationValue;
            float y = center.y + (point.y - center.y) * mAnimationValue;
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        // Joins the last point back to the first one.
        path.close();
        canvas.drawPath(path, getFillPaint());
        // The outline is drawn only with a positive width and a colour other than 0.
        if (mStrokeWidth > 0 && mStrokeColor != 0) {
            canvas.drawPath(path, getStrokePaint());
        }
    }
}
