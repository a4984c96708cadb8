/*
 * Builds the segments of an area series whose outline follows a smooth curve through the data
 * points. createSegments asks SplineSeries for the natural-spline second derivatives and turns
 * each pair of neighbouring points into the two control points of a cubic Bezier span.
 * createSplineAreaSegment then splits the points into runs at NaN y values and gives each run to a
 * SplineAreaSegment. The segments are collected in mChartSegments, which is cleared first on every
 * call.
 */
package com.evdevex.charts;

import java.util.ArrayList;

/**
 * Represents the series class with provide functions to represent the values along a path interpolated with cubic Bezier technique.
 */
public class SplineAreaSeries extends AreaSeries {

    /**
     * @exclude Hide the constructor
     */
    public SplineAreaSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Returns with mChartSegments left empty when the series has no data; otherwise every index's
     * spline data goes to createSplineAreaSegment in one call.
     */
    @Override
    protected void createSegments() {
        mChartSegments.clear();
        if (mDataCount > 0) {
            double[] x = getXValues();

            double[] y = getYValues();

            // Entry i of each array describes the span from point i to point i + 1. The loop fills
            // entries 0 to mDataCount - 2, so the last entry keeps its default of 0.
            double[] startControlPointX = new double[mDataCount];
            double[] startControlPointY = new double[mDataCount];
            double[] endControlPointX = new double[mDataCount];
            double[] endControlPointY = new double[mDataCount];
            double[] endX = new double[mDataCount];
            double[] endY = new double[mDataCount];

            // y2 holds one second-derivative value per data point; index k reads the next
            // point, so it must have at least mDataCount entries.
            double[] y2 = SplineSeries.getNaturalSpline(this, x, y);

            // k always equals i + 1 inside the loop, so it indexes the right-hand end of the
            // current span.
            int k = 0;
            for (int i = 0; i < mDataCount - 1; i++) {
                k = k + 1;
                double yi = y2[i];
                double yi1 = y2[k];
                double xi = x[i];
                double yj = y[i];
                double xj = x[k];
                double yjj = y[k];

                // difference is h squared over 3, where h is the width of the span; the spline
                // curvature terms are scaled by it below.
                double hx = xj - xi;
                double difference = hx * hx * 1.0d / 3.0d;

                // The control points sit at one third and two thirds of the span in x, which keeps
                // the Bezier's x parameter linear across the span.
                startControlPointX[i] = (2.0d * xi + xj) / 3.0d;
                // The control y values convert the cubic spline piece into Bezier form: the
                // straight-line thirds are corrected by h squared times the weighted second
                // derivatives, over 18. Example: x 0 to 3, y 0 to 3 and zero second derivatives
                // give difference 3 and control points (1, 1) and (2, 2), a straight line.
                startControlPointY[i] = (2.0d * yj + yjj - (yi + 0.5d * yi1) * difference) / 3.0d;

                endControlPointX[i] = (xi + 2 * xj) / 3.0d;
                endControlPointY[i] = (yj + 2.0d * yjj - difference * (.5 * yi + yi1)) / 3.0d;

                // The end point of span i is point i + 1, and the start point is read from the x
                // and y arrays.
                endX[i] = xj;
                endY[i] = yjj;

            }
            createSplineAreaSegment(x, y, startControlPointX, startControlPointY, endControlPointX, endControlPointY, endX, endY);

        }
    }

    /**
     * Splits the points into runs separated by NaN y values; each run becomes one area segment,
     * and each NaN point becomes a separate empty segment.
     */
    private final void createSplineAreaSegment(double[] xValues, double[] yValues, double[] startControlPointX, double[] startControlPointY, double[] endControlPointX, double[] endControlPointY, double[] endX, double[] endY) {
        ArrayList<Double> xValue = null;
        ArrayList<Double> yValue = null;
        ArrayList<Double> startControlPtX = null;
        ArrayList<Double> startControlPtY = null;
        ArrayList<Double> endControlPtX = null;
        ArrayList<Double> endControlPtY = null;
        ArrayList<Double> endPtX = null;
        ArrayList<Double> endPtY = null;
        for (int i = 0; i < mDataCount; i++) {
            // A NaN y value ends the current run. The point before it stays in the run as its
            // last point, like the series' last point, whose span is not drawn.
            if (!Double.isNaN(yValues[i])) {
                if (xValue == null) {
                    xValue = new ArrayList<Double>();
                    yValue = new ArrayList<Double>();
                    startControlPtX = new ArrayList<Double>();
                    startControlPtY = new ArrayList<Double>();
                    endControlPtX = new ArrayList<Double>();
                    endControlPtY = new ArrayList<Double>();
                    endPtX = new ArrayList<Double>();
                    endPtY = new ArrayList<Double>();
                }
                xValue.add(xValues[i]);
                yValue.add(yValues[i]);
                startControlPtX.add(startControlPointX[i]);
                startControlPtY.add(startControlPointY[i]);
                endControlPtX.add(endControlPointX[i]);
                endControlPtY.add(endControlPointY[i]);
                endPtX.add(endX[i]);
                endPtY.add(endY[i]);
            }
            // A run is closed at a NaN point or at the last index. Example: y = [1, NaN, 2, 3]
            // gives a segment for point 0, an empty segment for point 1 and a segment for points 2
            // and 3.
            if (Double.isNaN(yValues[i]) || (i == mDataCount - 1)) {
                if (xValue != null) {
                    SplineAreaSegment pathSegment = (SplineAreaSegment) createSegment();
                    pathSegment.series = this;
                    pathSegment.setData(xValue, yValue, startControlPtX, startControlPtY, endControlPtX, endControlPtY, endPtX, endPtY);
                    mChartSegments.add(pathSegment);
                    // Clearing the reference makes the next valid point start new lists, so each
                    // emitted segment keeps its own lists.
                    xValue = null;
                }
                if (Double.isNaN(yValues[i])) {
                    createEmptyPointSegment(xValues[i], yValues[i], startControlPointX[i], startControlPointY[i], endControlPointX[i], endControlPointY[i], endX[i], endY[i]);
                    xValue = null;
                }
            }
        }
    }

    /**
     * Wraps the single NaN point's values in one-element lists and marks the segment isEmpty
     * before setData, so a gap stands in the data.
     */
    private void createEmptyPointSegment(double xValue, double yValue, double startControlPtX, double startControlPtY, double endControlPtX, double endControlPtY, double endPtX, double endPtY) {
        ArrayList<Double> xCollection = new ArrayList<Double>();
        ArrayList<Double> yCollection = new ArrayList<Double>();
        ArrayList<Double> startControlPtXCollection = new ArrayList<Double>();
        ArrayList<Double> startControlPtYCollection = new ArrayList<Double>();
        ArrayList<Double> endControlPtXCollection = new ArrayList<Double>();
        ArrayList<Double> endControlPtYCollection = new ArrayList<Double>();
        ArrayList<Double> endPtXCollection = new ArrayList<Double>();
        ArrayList<Double> endPtYCollection = new ArrayList<Double>();

        xCollection.add(xValue);
        yCollection.add(yValue);
        startControlPtXCollection.add(startControlPtX);
        startControlPtYCollection.add(startControlPtY);
        endControlPtXCollection.add(endControlPtX);
        endControlPtYCollection.add(endControlPtY);
        endPtXCollection.add(endPtX);
        endPtYCollection.add(endPtY);
        SplineAreaSegment pathSegment = (SplineAreaSegment) createSegment();
        pathSegment.series = this;
        pathSegment.isEmpty = true;
        pathSegment.setData(xCollection, yCollection, startControlPtXCollection, startControlPtYCollection, endControlPtXCollection, endControlPtYCollection, endPtXCollection, endPtYCollection);
    }

    /**
     * Factory that both segment builders use, so every segment of this series is a
     * SplineAreaSegment.
     */
    @Override
    protected ChartSegment createSegment() {
        return new SplineAreaSegment();
    }
}
