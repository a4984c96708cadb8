package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Represents line segment for a {@link com.evdevex.charts.LineSeries}
 */
public class LineSegment extends ChartSegment {

	private double mX1;

	private double mY1;

	private double mX2;

	private double mY2;

	private float mX1Pos;

	private float mY1Pos;

	private float mX2Pos;

	private float mY2Pos;

	LineSeries series;

	ChartAxis xAxis;

	ChartAxis yAxis;

	/**
	 * Gets a value indicating the X1 coordinate position of this element.
	 * 
	 * @value x1
	 */
	public float getX1() {
		return mX1Pos;
	}

	/**
	 * Gets a value indicating the Y1 coordinate position of this element.
	 * 
	 * @value y1
	 */
	public float getY1() {
		return mY1Pos;
	}

	/**
	 * Gets a value indicating the X2 coordinate position of this element.
	 * 
	 * @value x2
	 */
	public float getX2() {
		return mX2Pos;
	}

	/**
	 * Gets a value indicating the Y2 coordinate position of this element.
	 * 
	 * @value y2
	 */
	public float getY2() {
		return mY2Pos;
	}

	public void setData(double[] values) {
		mX1 = values[0];
		mY1 = values[1];
		mX2 = values[2];
		mY2 = values[3];
		updateMinMax();
	}

	/**
	 * Only x1 can lower the x minimum and only x2 can raise the x maximum, so points are assumed
	 * sorted by x. Both y values can widen the y range.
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

	@Override
	public void onLayout() {
		xAxis = series.getActualXAxis();
		yAxis = series.getActualYAxis();
		double visibleXStart = xAxis.mVisibleRange.mStart;
		double visibleXEnd = xAxis.mVisibleRange.mEnd;
		// The third test catches a segment that fully contains the visible start.
		if ((mX1 >= visibleXStart && mX1 <= visibleXEnd) || (mX2 >= visibleXStart && mX2 <= visibleXEnd) || (visibleXStart >= mX1 && visibleXStart <= mX2)) {
			mX1Pos = series.transformToVisibleX(mX1, mY1);
			mY1Pos = series.transformToVisibleY(mX1, mY1);
			mX2Pos = series.transformToVisibleX(mX2, mY2);
			mY2Pos = series.transformToVisibleY(mX2, mY2);
		} else {
			// The start is set to NaN, so onDraw, which tests mY1Pos, skips the segment.
			mX1Pos = mY1Pos = Float.NaN;
		}
	}

	@Override
	protected Paint getStrokePaint() {
		Paint strokePaint = super.getStrokePaint();
		strokePaint.setColor(mColor);
		return strokePaint;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// A single-point series builds its segment with NaN as the second point, so this check
		// keeps that case from drawing.
		if (mStrokeWidth > 0 && !Double.isNaN(mY1Pos)) {
			series.animateSeriesClipRect(canvas);
			canvas.drawLine(mX1Pos, mY1Pos, mX2Pos, mY2Pos, getStrokePaint());
		}
	}

	@Override
	protected int hitTest(float x, float y) {

		// Hits near a segment's start report its own index. Only the last segment also tests its
		// end point, reporting index + 1, so every data point maps to one index.
		if (isRectContains(mX1Pos, mY1Pos, x, y, series.getStrokeWidth()))
			return series.getChartSegments().indexOf(this);
		else if (series.getChartSegments().indexOf(this) == series.getChartSegments().size() -1 
				&& isRectContains(mX2Pos, mY2Pos, x, y, series.getStrokeWidth()))
			return series.getChartSegments().indexOf(this) + 1;
		else
			return -1;
	}

}
