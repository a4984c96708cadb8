/*
 * Draws polar and radar grid lines onto a canvas, centred on the size recorded by measure, which
 * must run before onDraw. For each chart axis, horizontal axes get radial spokes, one per visible
 * label. Vertical axes get rings or polygons, one per major tick and, when enabled, per minor tick
 * point. Whether a ring is a circle or a radar polygon depends on whether the first series is a
 * RadarSeries.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.evdevex.charts.enums.Orientation;

import java.util.ArrayList;

/**
 * Implements the {@link PolarGridLinesRenderer} class, to perform required
 * operations of Polar GridLines.
 */
public class PolarGridLinesRenderer implements AxisLayout {

	/**
	 * Specifies the SfChart instance.
	 */
	SfChart mArea;
	/**
	 * Holds the measured size; its half-width and half-height are the grid centre.
	 */
	private Size desiredSize;
	/**
	 * Shared between onDraw and drawPrimaryAxisGridLine, and reset from each axis's visible label
	 * count before that axis is drawn.
	 */
	private float totalSpokes=0;

	/**
	 * Specifies size to Polar GridLines Element.
	 */
	public Size measure(Size availableSize) {
		desiredSize = new Size(availableSize.getWidth(),
				availableSize.getHeight());
		return availableSize;
	}

	@Override
	public void onDraw(Canvas g) {

		// One spoke per label: valueToPolarAngle gives every label, of any axis, its own slot.
		for (ChartAxis axis : mArea.mAxes) {
			totalSpokes = axis.getVisibleLabels().size();
			if (axis.mOrientation == Orientation.Vertical) {
				drawSecondaryAxisGridLine(axis, g);
			} else {
				drawPrimaryAxisGridLine(axis, g);
			}
		}
	}

	private void drawPrimaryAxisGridLine(ChartAxis axis,
			Canvas g) {
		Paint paint = axis.mMajorGridLineStyle.getPaint();
		// With 6 labels, the spokes fall every 60 degrees. With no labels, the loop below draws
		// nothing.
		float degree = 360 / totalSpokes;
		// Spokes reach the secondary axis's computed height.
		float height = mArea.getSecondaryAxis().mComputedDesiredSize.getHeight();
		for (int i = 0; i < totalSpokes; i++) {
			PointF point = axis.polarAngleToPoint(height,
					i * degree);
			g.drawLine(desiredSize.getWidth() / 2,
					desiredSize.getHeight() / 2, point.x, point.y, paint);
		}
	}

	private void drawSecondaryAxisGridLine(ChartAxis axis,
			Canvas g) {

		ArrayList<Double> ticks = axis.tickPositions;
		if (ticks.size() > 0) {
			Paint majorLine = axis.mMajorGridLineStyle
					.getPaint();
			Paint minorLine = null;
			if (axis.mSmallTickRequired)
				minorLine = ((RangeAxisBase) axis).mMinorGridLineStyle
				.getPaint();
			float midx, midy;
			midx = desiredSize.getWidth() / 2;
			midy = desiredSize.getHeight() / 2;
			// Both edges are taken relative to the chart's axis top, so their difference is the
			// length that tick coefficients scale.
			float top = axis.mRenderedRect.top
					- mArea.mAxisTop;
			float bottom = axis.mRenderedRect.bottom
					- mArea.mAxisTop;
			float actualRange = (bottom - top);

			if (axis.canDrawMajorGridLines())
				for (Double tick : ticks) {
					float ticksCoef = axis
							.valueToCoefficient(tick);
					// A tick at coefficient 0.5 on a 200-pixel axis draws a ring of radius 100.
					float radius = actualRange * ticksCoef;
					// Circles are used only when a series exists and the first one is not radar;
					// with no series at all, the polygon form is drawn.
					if (mArea.getSeries().size() > 0
							&& !(mArea.getSeries().get(0) instanceof RadarSeries))
						g.drawCircle(midx, midy, radius, majorLine);
					else
						drawRadarAxisGridLine(g, axis,
								radius, majorLine);

				}

			// Minor rings need both the small-tick flag and the range axis's minor-line setting;
			// minorLine is assigned only under that flag.
			if ((axis.mSmallTickRequired)
					&& ((RangeAxisBase) axis)
					.canDrawMinorGridLines()) {
				for (Double tick : ((RangeAxisBase) axis).mSmallTickPoints) {
					float ticksCoef = axis
							.valueToCoefficient(tick);
					float radius = actualRange * ticksCoef;
					if (mArea.getSeries().size() > 0
							&& !(mArea.getSeries().get(0) instanceof RadarSeries))
						g.drawCircle(midx, midy, radius, minorLine);
					else
						drawRadarAxisGridLine(g, axis,
								radius, minorLine);

				}

			}
		}
	}

	/**
	 * Draws grid lines for a Radar axis.
	 */
	private void drawRadarAxisGridLine(Canvas g,
			ChartAxis axis, float radius, Paint paint) {
		// A category primary axis with no visible series yet uses the first series' point count,
		// so the polygon still has one corner per data point.
		int visibleLabelsSize;
		// One corner per label; a category primary axis falls back to the first series point
		// count before any series is visible.
		if (mArea.mPrimaryAxis instanceof CategoryAxis)
			if (mArea.mVisibleSeries.size() == 0 && mArea.mSeries.size() > 0) {
				visibleLabelsSize = mArea.mSeries.get(0).mDataCount;
			} else
				visibleLabelsSize = mArea.mPrimaryAxis.mVisibleLabels.size();
		else
			visibleLabelsSize = mArea.getPrimaryAxis().getVisibleLabels()
			.size();
		// With 5 labels, the corners fall every 72 degrees, the first at angle 0.
		float degree = 360 / (float) visibleLabelsSize;
			Path path = new Path();
			PointF currentPoint = axis.polarAngleToPoint(
					radius,0);
			path.moveTo(currentPoint.x, currentPoint.y);
			for (int i = 1; i < visibleLabelsSize; i++) {
				currentPoint = axis.polarAngleToPoint(radius,
						i * degree);
				path.lineTo(currentPoint.x, currentPoint.y);
			}
			// Closing the path joins the last corner back to the first, completing the polygon.
			path.close();
			g.drawPath(path, paint);
	}
}
