/*
 * Turns the series data into a chain of LineSegment objects, one per pair of neighbouring points,
 * and routes data marker label drawing to the line placement helpers. createSegments reads the x
 * and y arrays and passes each pair of endpoints to createLineSegment, which links the segment to
 * this series before setting its data.
 */
package com.evdevex.charts;

import android.graphics.PathEffect;

/**
 * Represents simple line series. A line series plots sequential data like a line segmented in connected points. 
 * <p/>
 * LineSeries is used to plot a simple line series in chart.
 */

public class LineSeries extends XyDataSeries {

	public PathEffect getPathEffect() {
		return mPaint.getPathEffect();
	}

	public void setPathEffect(PathEffect effect) {
		mPaint.setPathEffect(effect);
	}

	public LineSeries() {
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void createSegments() {
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		// A single point still yields one segment whose end is NaN; NaN fails every comparison in
		// LineSegment's min/max update, so only the first point widens the series range. Otherwise
		// n points give n - 1 segments, and zero points give none.
		if (mDataCount == 1) {
			createLineSegment(xValues[0], yValues[0], Double.NaN, Double.NaN);
		} else if (!isIndexed()) {
			for (int i = 0; i < mDataCount - 1; i++) {
				createLineSegment(xValues[i], yValues[i], xValues[i+1], yValues[i+1]);
			}
		} else {
			// Indexed series place points at 0, 1, 2 and so on instead of their x values.
			for (int i = 0; i < mDataCount - 1; i++) {
				createLineSegment(i, yValues[i], i + 1, yValues[i + 1]);
			}
		}
	}

	private final void createLineSegment(double x1, double y1, double x2, double y2) {
		final LineSegment lineSegment = (LineSegment) createSegment();
		// series must be set before setData, because setData widens the series' axis minimum and
		// maximum through this reference.
		lineSegment.series = this;
		lineSegment.setData(new double[] { x1, y1, x2, y2 });
		mChartSegments.add(lineSegment);
	}

	@Override
	protected ChartSegment createSegment() {
		return new LineSegment();
	}
	

    @Override
    void drawAutoLabel(int index, DataMarkerLabel dataMarkerLabel, String label, float x,
	    float y, float width, float height, double yValue, float labelPadding) {
	// Only the auto position receives the series clip rectangle.
	ChartDataMarkerHelper.drawLineAutoPosition(this, index, dataMarkerLabel, label, x, y,
		width, height, labelPadding, mArea.mSeriesClipRect);
    }

    @Override
	void drawInnerLabel(int index, DataMarkerLabel dataMarkerLabel, String label, float x,
		float y, float width, float height, double yValue, float labelPadding) {
		ChartDataMarkerHelper.drawLineInnerPosition(this, index, dataMarkerLabel, label, x, y,
				width, height, labelPadding);
	}
	@Override
	void drawOuterLabel(int index, DataMarkerLabel dataMarkerLabel, String label, float x,
		float y, float width, float height, double yValue, float labelPadding) {
		ChartDataMarkerHelper.drawLineOuterPosition(this, index, dataMarkerLabel, label, x, y,
				width, height, labelPadding);
	}

    @Override
	boolean isIndividualSegment() {
		return false;
	}
}
