/*
 * Draws one straight edge of a polar line series between two data points and maps touches back to
 * data indices. The series passes four values to setData, which also widens the series' shared
 * min/max fields that updateRange later turns into ranges. Each onDraw re-reads the axes, maps
 * both endpoints to pixels and draws the line. The angles recorded during that mapping are what
 * the series reads to place data labels.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public class PolarRadarLineSegment extends ChartSegment {
    private float mX1Pos;
    private float mY1Pos;
    private float mX2Pos;
    private float mY2Pos;
    PolarSeries series;
    ChartAxis xAxis;
    ChartAxis yAxis;
    SfChart mArea;
    /**
     * Endpoint values as given to setData; the second pair is NaN for a single-point series.
     */
    private double mX1;
    private double mX2;
    private double mY1;
    private double mY2;
    /**
     * mPolarAngle is overwritten by every transform, so after onDraw it holds the second
     * endpoint's angle; angle keeps the first angle ever computed and does not change afterward,
     * since angleFlag stays true.
     */
    float mPolarAngle = 0.0f;
    float angle = 0.0f;
    private boolean angleFlag = false;

    Path path;

    public float getX1() {
        return mX1Pos;
    }

    public float getY1() {
        return mY1Pos;
    }

    public float getX2() {
        return mX2Pos;
    }

    public float getY2() {
        return mY2Pos;
    }

    public float getAngle() {
        return mPolarAngle;
    }

    @Override
    public void onLayout() {
    }

    /**
     * Order is x1, y1, x2, y2; series must be set first because updateMinMax writes into it.
     */
    public void setData(double[] data) {
        mX1 = data[0];
        mY1 = data[1];
        mX2 = data[2];
        mY2 = data[3];

        updateMinMax();
    }

    /**
     * Minimum x comes only from x1 and maximum x only from x2, while both y values are tested
     * against both y bounds; a NaN fails every comparison and leaves the bounds unchanged.
     */
    private void updateMinMax() {
        if (mX1 < series.xAxisMin) {
            series.xAxisMin = mX1;
        }

        if (mX2 > series.xAxisMax) {
            series.xAxisMax = mX2;
        }

        if (mY1 < series.yAxisMin) {
            series.yAxisMin = mY1;
        }

        if (mY1 > series.yAxisMax) {
            series.yAxisMax = mY1;
        }

        if (mY2 < series.yAxisMin) {
            series.yAxisMin = mY2;
        }

        if (mY2 > series.yAxisMax) {
            series.yAxisMax = mY2;
        }
    }

    PointF transformVisiblePoint(double visibleX, double visibleY) {
        float seriesBound = Math.min(series.mArea.getSeriesClipRect().width(), series.mArea.getSeriesClipRect().height()) - (yAxis.mRenderedRect.height() * 2);
        float radius = yAxis.valueToPoint(visibleY);
        radius = (Math.min(xAxis.mAvailableSize.getWidth() / 2, xAxis.mAvailableSize.getHeight() / 2) - radius) - (seriesBound / 2);
        mPolarAngle = (float) (xAxis.valueToPolarAngle(visibleX));
        if (!angleFlag) {
            angle = mPolarAngle;
            angleFlag = true;
        }
        // Unlike the series' version of this mapping, the radius here is multiplied by
        // mAnimationValue.
        return xAxis.polarAngleToPoint(mAnimationValue * radius, mPolarAngle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Axes are re-read on every draw because transformVisiblePoint reads these fields.
        xAxis = series.getActualXAxis();
        yAxis = series.getActualYAxis();
        mX1Pos = transformVisiblePoint(mX1, mY1).x;
        mY1Pos = transformVisiblePoint(mX1, mY1).y;
        mX2Pos = transformVisiblePoint(mX2, mY2).x;
        mY2Pos = transformVisiblePoint(mX2, mY2).y;

        // A NaN first position, zero stroke width or a missing canvas skips drawing.
        if (canvas != null && mStrokeWidth > 0 && !Double.isNaN(mY1Pos)) {
            canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
        }
    }

    @Override
    protected Paint getStrokePaint() {
        Paint paint = super.getStrokePaint();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        return paint;
    }

    @Override
    protected Paint getFillPaint() {
        Paint paint = super.getFillPaint();
        paint.setAntiAlias(true);
        paint.setColor(mColor);
        return paint;
    }

    @Override
    protected int hitTest(float x, float y) {
        int dataIndex = -1;
        if (isRectContains(mX1Pos, mY1Pos, x, y, series.getStrokeWidth())) {
            dataIndex = series.getChartSegments().indexOf(this);
        } else if (series.getChartSegments().indexOf(this) == series.getChartSegments().size() - 1 && isRectContains(mX2Pos, mY2Pos, x, y, series.getStrokeWidth())) {
            dataIndex = series.getChartSegments().indexOf(this) + 1;
        }
        return dataIndex;
    }

}
