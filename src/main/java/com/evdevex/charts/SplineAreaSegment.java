/*
 * Builds and draws a filled spline area from per-curve cubic Bézier data. setData takes parallel
 * lists of start points, start and end control points, and end points. It widens the series' y
 * range to cover both the points and the control points, because each curve stays within the hull
 * of its control points. onLayout, for series with more than one point, builds fillPath: from the
 * zero baseline under the first x, up to the first point, along the curves, and down to the
 * baseline under the last x. strokePath follows only the curves. onDraw fills the area, then
 * strokes it inside a clip limited to the series' x range.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

public class SplineAreaSegment extends AreaSegment {

    SplineAreaSeries mSeries;
    ChartAxis mXAxis;
    ChartAxis mYAxis;
    private ArrayList<Double> mStartControlPointXValues;
    private ArrayList<Double> mStartControlPointYValues;
    private ArrayList<Double> mEndControlPointXValues;
    private ArrayList<Double> mEndControlPointYValues;
    private ArrayList<Double> mEndPointXValues;
    private ArrayList<Double> mEndPointYValues;
    private ArrayList<Double> mYValues;

    public void setData(ArrayList<Double> xValues, ArrayList<Double> yValues, ArrayList<Double> controlPointXValues,
                 ArrayList<Double> controlPointYValues, ArrayList<Double> endControlPointXValues, ArrayList<Double> endControlPointYValues,
                 ArrayList<Double> endXValues, ArrayList<Double> endYValues) {
        // The segment's count comes from xValues, so every other list must hold at least that many
        // entries.
        dataCount = xValues.size();
        this.xValues = xValues;
        this.mStartControlPointXValues = controlPointXValues;
        this.mEndControlPointXValues = endControlPointXValues;
        this.mEndPointXValues = endXValues;
        this.mYValues = yValues;
        this.mStartControlPointYValues = controlPointYValues;
        this.mEndControlPointYValues = endControlPointYValues;
        this.mEndPointYValues = endYValues;
        for (int i = 0; i < dataCount; i++) {
            // Entry i describes the curve from (xValues[i], yValues[i]) to its end point, with two
            // control points.
            updateMinMax(xValues.get(i), yValues.get(i), endXValues.get(i), endYValues.get(i), controlPointYValues.get(i), endControlPointYValues.get(i));
        }
    }

    private void updateMinMax(double xValue, double yValue, double endXValue, double endYValues, double controlPointYValues, double endControlPointYValues) {

        // The x range uses start x for the minimum and end x for the maximum. Control point x
        // values are not included.
        if (this.series.xAxisMin > xValue) {
            this.series.xAxisMin = xValue;
        }
        if (this.series.xAxisMax < endXValue) {
            this.series.xAxisMax = endXValue;
        }
        if (this.series.yAxisMin > yValue) {
            this.series.yAxisMin = yValue;
        }
        if (this.series.yAxisMin > controlPointYValues) {
            this.series.yAxisMin = controlPointYValues;
        }
        if (this.series.yAxisMin > endControlPointYValues) {
            this.series.yAxisMin = endControlPointYValues;
        }
        if (this.series.yAxisMin > endYValues) {
            this.series.yAxisMin = endYValues;
        }
        if (this.series.yAxisMax < yValue) {
            this.series.yAxisMax = yValue;
        }
        if (this.series.yAxisMax < controlPointYValues) {
            this.series.yAxisMax = controlPointYValues;
        }
        if (this.series.yAxisMax < endControlPointYValues) {
            this.series.yAxisMax = endControlPointYValues;
        }
        if (this.series.yAxisMax < endYValues) {
            this.series.yAxisMax = endYValues;
        }
    }

    @Override
    public void onLayout() {
        // At least two points are needed, because the paths index the first and last values and
        // draw dataCount - 1 curves.
        if (series.mDataCount > 1) {
            if (!isEmpty) {
                generateInteriorPoints();
                if (mStrokeWidth > 0)
                    generateStrokePoints();
            }
        }
    }

    @Override
    void generateInteriorPoints() {
        mXAxis = series.getActualXAxis();
        mYAxis = series.getActualYAxis();
        fillPath.reset();
        // The baseline is found by transforming y = 0 at the first x. The same is done for the
        // last x below.
        float previousXPosition = series.transformToVisibleX(xValues.get(0), 0);
        float previousYPosition = series.transformToVisibleY(xValues.get(0), 0);

        // First data point of the spline
        float xPos = series.transformToVisibleX(xValues.get(0), mYValues.get(0));
        float yPos = series.transformToVisibleY(xValues.get(0), mYValues.get(0));

        float endPreviousXPosition = series.transformToVisibleX(xValues.get(dataCount - 1), 0);
        float endPreviousYPosition = series.transformToVisibleY(xValues.get(dataCount - 1), 0);
        fillPath.moveTo(previousXPosition, previousYPosition);
        fillPath.lineTo(xPos, yPos);
        // Curve i runs from the current pen position to end point i, shaped by control points i,
        // so the curves chain one after another.
        for (int i = 0; i < dataCount - 1; i++) {
            float x = this.series.transformToVisibleX(mEndPointXValues.get(i), mEndPointYValues.get(i));
            float y = this.series.transformToVisibleY(mEndPointXValues.get(i), mEndPointYValues.get(i));
            float endControlPointX = this.series.transformToVisibleX(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i));
            float endControlPointY = this.series.transformToVisibleY(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i));
            float startControlPointX = this.series.transformToVisibleX(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i));
            float startControlPointY = this.series.transformToVisibleY(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i));
            fillPath.cubicTo(startControlPointX, startControlPointY, endControlPointX, endControlPointY, x, y);

        }
        // Drops back to the baseline under the last x. The fill closes the shape back to the
        // starting baseline point.
        fillPath.lineTo(endPreviousXPosition, endPreviousYPosition);
    }

    void generateStrokePoints() {

        strokePath.reset();
        // The stroke is shifted by half its width: +offset in screen y for values at or above 0,
        // and -offset for negative values.
        float offset = this.series.mStrokeWidth / 2;
        float xPos = this.series.transformToVisibleX(xValues.get(0), mYValues.get(0));
        float yPos = this.series.transformToVisibleY(xValues.get(0), mYValues.get(0));
        strokePath.moveTo(xPos, yPos + (mYValues.get(0) >= 0 ? offset : -offset));
        for (int i = 0; i < dataCount - 1; i++) {
            float x = this.series.transformToVisibleX(mEndPointXValues.get(i), mEndPointYValues.get(i));
            float y = this.series.transformToVisibleY(mEndPointXValues.get(i), mEndPointYValues.get(i)) + (mEndPointYValues.get(i) >= 0 ? offset : -offset);
            float startControlPointX = this.series.transformToVisibleX(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i));
            // Control points take their shift from the sign of the end point, not their own, so
            // all three points of a curve move the same way.
            float startControlPointY = this.series.transformToVisibleY(mStartControlPointXValues.get(i), mStartControlPointYValues.get(i)) + (mEndPointYValues.get(i) >= 0 ? offset : -offset);
            float endControlPointX = this.series.transformToVisibleX(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i));
            float endControlPointY = this.series.transformToVisibleY(mEndControlPointXValues.get(i), mEndControlPointYValues.get(i)) + (mEndPointYValues.get(i) >= 0 ? offset : -offset);
            strokePath.cubicTo(startControlPointX, startControlPointY, endControlPointX, endControlPointY, x, y);

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Empty segments draw nothing, not even the fill.
        if (isEmpty) return;
        series.animateSeriesClipRect(canvas);
        canvas.drawPath(fillPath, getFillPaint());
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            // The save and restore keep the stroke clip from affecting later drawing on the
            // canvas.
            canvas.save();
            mXAxis = series.getActualXAxis();
            // Clips horizontally to the pixel positions of the series' x min and max. This keeps
            // the round caps from reaching past the first and last points.
            canvas.clipRect(mXAxis.valueToPoint(series.xAxisMin), series.mArea.mSeriesClipRect.top, mXAxis.valueToPoint(series.xAxisMax), series.mArea.mSeriesClipRect.bottom);
            Paint strokePaint = getStrokePaint();
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPath(strokePath, strokePaint);
            canvas.restore();
        }
    }
}
