/*
 * Draws each data point as a rectangle from zero to its Y value, with its horizontal extent taken
 * from the side-by-side offsets in sbsInfo. createSegments builds one BarSegment per point holding
 * x1, y1, x2, y2 and a center. The marker, label, connector and tooltip methods then read those
 * segments together with dataMarkerPosition to place decorations. isActualTransposed inverts
 * mTransposed, and most label and connector methods switch on it between bar helpers and their
 * ColumnSeries counterparts. Each of the four setters returns without side effects when the value
 * is unchanged.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * This class represents Bar series.
 */

public class BarSeries extends XyDataSeries
{
	/**
	 * Spacing handed to the base class through getActualSpacing; defaults to 0.
	 */
	private double mSpacing = 0;
	/**
	 * Bar width handed to the base class through getActualWidth; defaults to 0.8.
	 */
	private double mWidth = 0.8;

	/**
	 * Read directly by getMarkerYPos, getDataMarkerLabelPosition and getTooltipInfo; defaults to
	 * Top.
	 */
	DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

	/**
	 * Returns the data marker position.
	 */

	public DataMarkerPosition getDataMarkerPosition()
	{
		return dataMarkerPosition;
	}

	/**
	 * Sets a value to specify the data marker position.
	 */
	public void setDataMarkerPosition(DataMarkerPosition dataMarkerPos)
	{
		if (dataMarkerPosition == dataMarkerPos)
			return;

		dataMarkerPosition = dataMarkerPos;

		// The marker is created lazily in getDataMarker, so it can still be null here, and then
		// there is nothing to redraw.
		if (dataMarker != null)
		{
			dataMarker.invalidate();
		}
	}

	/**
	 * Sets a value to specify the color to be applied for border of bars.
	 */
	public void setStrokeColor(int strokeColor)
	{
		if (this.strokeColor == strokeColor)
			return;

		this.strokeColor = strokeColor;

		// Only reached when the colour really differs, so repeated calls with the same value do
		// not trigger a colour update.
		onColorChanged();
	}

	/**
	 * Returns a value that represents the color to be applied for border of bars.
	 */
	public int getStrokeColor()
	{
		return strokeColor;
	}

	/**
	 * Returns a value respresenting spacing between series.
	 */
	public double getSpacing()
	{
		return mSpacing;
	}

	/**
	 * Sets a value representing spacing between series.
	 */
	public void setSpacing(double value)
	{
		if (mSpacing != value)
		{
			mSpacing = value;
			// Clearing mSegmentsCreated makes the segments get rebuilt, because their x1 and x2
			// come from the side-by-side offsets that depend on spacing; those values are
			// recomputed before the area is updated.
			mSegmentsCreated = false;

			updateSbsValues();
			updateArea();
		}
	}



	@Override
	double getActualSpacing()
	{
		return mSpacing;
	}

	/**
	 * Returns a value that represents width of a bar.
	 */
	public double getWidth()
	{
		return mWidth;
	}

	/**
	 * Sets a value that represents width of a bar.
	 */
	public void setWidth(double value)
	{
		if (mWidth != value)
		{
			mWidth = value;
			// Unlike setSpacing, this does not clear mSegmentsCreated itself; it relies on
			// updateSbsSeries.
			updateSbsSeries();
		}
	}

	@Override
	double getActualWidth()
	{
		return mWidth;
	}

	@Override
	boolean isActualTransposed()
	{
		// Reports the opposite of mTransposed, so with mTransposed false the bar helpers
		// (drawBarAutoLabel, drawBarInnerPosition, getBarConnectorLineEndPointX) are chosen.
		return !mTransposed;
	}

	@Override
	void updateRange()
	{
		super.updateRange();

		// The base class can leave no Y range, in which case there is nothing to widen.
		if (mYRange == null)
			return;

		// Widen the Y range so it always includes zero, since every bar is drawn from zero. For
		// example, values from 5 to 20 give a range of 0 to 20, values from -20 to -5 give -20 to
		// 0, while a range of -3 to 20 is kept as it is.
		double yStart = mYRange.mStart;
		if (yStart > 0)
			yStart = 0;

		mYRange = new DoubleRange(yStart, Math.max(mYRange.mEnd, 0));
	}

	/**
	 * Returns data marker corresponding to the series.
	 * @return data marker corresponding to the series.
	 */
	@Override
	public ChartDataMarker getDataMarker()
	{
		// Created here with connector rotation 0 before delegating, so the base getter returns
		// this same instance on later calls.
		if (dataMarker == null)
		{
			dataMarker = new ChartDataMarker(this);
			dataMarker.getConnectorLineStyle().connectorRotationAngle = 0;
		}

		return super.getDataMarker();
	}

	@Override
	protected void createSegments()
	{
		double[] xValues = getXValues();
		double[] yValues = getYValues();
		// mDataCount bounds both loops, so yValues (and xValues when used) must hold at least that
		// many entries.
		int count = mDataCount;

		// With indexed data or no X values, point i sits at position i; for example, with sbsInfo
		// from -0.4 to 0.4, point 2 spans 1.6 to 2.4 with center 2 and baseline 0.
		if (isIndexed() || xValues == null)
		{
			for (int i = 0; i < count; i++)
			{
				double x1 = i + sbsInfo.mStart;
				double x2 = sbsInfo.mEnd + i;
				createBarSegment(x1, yValues[i], x2, 0, i);

			}
		}
		else
		{
			// Otherwise each bar is offset around its own X value, which also becomes the segment
			// center.
			for (int i = 0; i < count; i++)
			{

				double x1 = xValues[i] + sbsInfo.mStart;
				double x2 = xValues[i] + sbsInfo.mEnd;
				createBarSegment(x1, yValues[i], x2, 0, xValues[i]);
			}
		}
	}

	/**
	 * Segments are appended in data order, so segment i belongs to point i; getMarkerXPos and
	 * getTooltipInfo index mChartSegments on that basis.
	 */
	private void createBarSegment(double x1, double y1, double x2, double y2, double center)
	{
		BarSegment segment = (BarSegment) createSegment();

		segment.barSeries = this;
		segment.setData(new double[] { x1, y1, x2, y2, center });
		mChartSegments.add(segment);
	}

	@Override
	protected ChartSegment createSegment()
	{
		return new BarSegment();
	}

	@Override
	protected float getMarkerXPos(int index, double xValue)
	{
		// Uses the segment center instead of the passed X value, so the marker sits mid-bar even
		// when offsets shift the bar; segments must already exist.
		return super.getMarkerXPos(index, ((BarSegment) mChartSegments.get(index)).center);
	}

	@Override
	protected float getMarkerYPos(int index, double yValue)
	{
		// Bottom places the marker at the zero baseline and Center at half the value (10 gives 5);
		// Top falls through to the base class.
		if (dataMarkerPosition == DataMarkerPosition.Bottom)
			return this.getActualYAxis().valueToPoint(0);
		else if (dataMarkerPosition == DataMarkerPosition.Center)
			return this.getActualYAxis().valueToPoint(yValue / 2);

		return super.getMarkerYPos(index, yValue);

	}

	@Override
	void drawAutoLabel(int index, DataMarkerLabel label, String text, float xPos, float yPos, float width, float height, double yData, float labelPadding)
	{

		if (isActualTransposed())
		{
			drawBarAutoLabel(this, getDataMarkerPosition(), index, label, text, xPos, yPos, width, height, yData, labelPadding);
		}
		else
		{
			ColumnSeries.drawColumnAutoLabel(this, getDataMarkerPosition(), index, label, text, xPos, yPos, width, height, yData, labelPadding);
		}
	}

	static void drawBarAutoLabel(CartesianSeries series, DataMarkerPosition dataMarkerPosition, int index, DataMarkerLabel label, String text, float xPos, float yPos, float width, float height, double yData,
			float labelPadding)
	{

		// For Top and Center the label goes past the bar end on the side of the value's sign and
		// is clamped into the series clip rect; for example, a positive value with xPos 100, width
		// 40, padding 5 and clip width 300 gives 145 < 300, so xPos becomes 125.
		if (dataMarkerPosition == DataMarkerPosition.Top || dataMarkerPosition == DataMarkerPosition.Center)
		{

			if (yData > 0)
			{

				// A label at or beyond the left edge is pinned just inside it at half its width
				// plus padding.
				if (xPos <= 0)
					xPos = width / 2 + labelPadding;

				else if (xPos + width + labelPadding >= series.mArea.mSeriesClipRect.width())
				{
					// At the right edge, a label with a connector is set flush against the edge;
					// without one it is pulled back left by half its width plus padding.
					if (series.dataMarker.getConnectorLineStyle().connectorHeight > 0)
						xPos = series.mArea.mSeriesClipRect.width() - width / 2;
					else
						xPos -= (width / 2 + labelPadding);

				}
				else
					xPos += width / 2 + labelPadding;

				if (yPos <= 0)
					yPos = height / 2 + labelPadding;

				else if (yPos >= series.mArea.mSeriesClipRect.height())
					yPos = series.mArea.mSeriesClipRect.height() - height / 2 - labelPadding;
			}
			else
			{
				// Negative values put the label to the left of the bar end, again clamped to both
				// edges.
				if (xPos - width - labelPadding <= 0)
					xPos = series.dataMarker.getConnectorLineStyle().connectorHeight > 0 ? width / 2 + labelPadding : width / 2 + xPos + labelPadding;

				else if (xPos + width / 2 + labelPadding >= series.mArea.mSeriesClipRect.width())
					xPos = series.mArea.mSeriesClipRect.width() - width / 2 - labelPadding;

				else
					xPos -= (width / 2) + labelPadding;

				if (yPos - height <= 0)
					yPos = height / 2 + labelPadding;

				else if (yPos + height / 2 + labelPadding >= series.mArea.mSeriesClipRect.height())
					yPos = series.mArea.mSeriesClipRect.height() - height / 2 - labelPadding;
			}
		}
		else
		{
			// Bottom clamps against both edges first and only then shifts the label: left for
			// positive values, right for zero or negative ones.
			if (xPos - width / 2 - labelPadding <= 0)
				xPos = width / 2 + labelPadding;

			else if (xPos + width / 2 + labelPadding >= series.mArea.mSeriesClipRect.width())
				xPos = series.mArea.mSeriesClipRect.width() - width / 2 - labelPadding;

			else if (yData > 0)
				xPos -= width / 2 + labelPadding;

			else
				xPos += width / 2 + labelPadding;

			if (yPos - height / 2 <= 0)
				yPos = height / 2 + labelPadding;

			else if (yPos + height / 2 + labelPadding >= series.mArea.mSeriesClipRect.height())
				yPos = series.mArea.mSeriesClipRect.height() - height / 2;

		}
		// Only the adjusted centre position is handed on; width and height serve only for
		// clamping.
		series.setDataMarkerLabel(index, label, text, xPos, yPos);
	}

	@Override
	void drawInnerLabel(int index, DataMarkerLabel label, String text, float x, float y, float width, float height, double yData, float labelPadding)
	{

		if (isActualTransposed())
		{
			// The inner and outer helpers receive the label width but not its height.
			ChartDataMarkerHelper.drawBarInnerPosition(this, index, label, text, x, y, width, yData, labelPadding, getDataMarkerPosition());
		}
		else
		{
			ChartDataMarkerHelper.drawColumnInnerPosition(this, index, label, text, x, y, width, yData, labelPadding, getDataMarkerPosition());
		}

	}

	@Override
	void drawOuterLabel(int index, DataMarkerLabel label, String text, float x, float y, float width, float height, double yData, float labelPadding)
	{
		if (isActualTransposed())
		{
			ChartDataMarkerHelper.drawBarOuterPosition(this, index, label, text, x, y, width, yData, labelPadding, getDataMarkerPosition());
		}
		else
		{
			ChartDataMarkerHelper.drawColumnOuterPosition(this, index, label, text, x, y, width, yData, labelPadding, getDataMarkerPosition());
		}

	}

	@Override
	float getConnectorLineEndPointX(int index, float x, double yData, float angle, float connectorLength)
	{
		if (isActualTransposed())
		{
			return getBarConnectorLineEndPointX(getDataMarker(), getDataMarkerPosition(), index, x, yData, angle, connectorLength);
		}

		// In column layout the connector runs at the given angle in radians. The Y counterpart is
		// delegated to ColumnSeries.
		return (float) (x + Math.cos(angle) * connectorLength);
	}

	static float getBarConnectorLineEndPointX(ChartDataMarker dataMarker, DataMarkerPosition dataMarkerPosition, int index, float x, double yData, float angle, float connectorLength)
	{
		// The cosine term flips sign for each of Bottom position, Inner label and negative value,
		// so it is added when an even number of these hold; for example, Top, Outer and positive
		// with x 100, angle 0 and length 10 give 110.
		if (dataMarkerPosition == DataMarkerPosition.Bottom)
		{
			if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
			{
				if (yData < 0)
					return (float) (x - Math.cos(angle) * connectorLength);
				else
					return (float) (x + Math.cos(angle) * connectorLength);
			}
			else
			{
				if (yData < 0)
					return (float) (x + Math.cos(angle) * connectorLength);
				else
					return (float) (x - Math.cos(angle) * connectorLength);
			}
		}
		else
		{
			if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
			{
				if (yData < 0)
					return (float) (x + Math.cos(angle) * connectorLength);
				else
					return (float) (x - Math.cos(angle) * connectorLength);
			}
			else
			{
				if (yData < 0)
					return (float) (x - Math.cos(angle) * connectorLength);
				else
					return (float) (x + Math.cos(angle) * connectorLength);

			}
		}
	}

	/**
	 * Returns end point of the connector line for given parameter.
	 * 
	 * @return Returns end point of the connector line.
	 */
	@Override
	float getConnectorLineEndPointY(int index, float y, double yData, float angle, float connectorLength)
	{

		if (isActualTransposed())
		{
			// In bar layout the sine term is subtracted, so a positive angle moves the end point
			// up the canvas.
			return (float) (y - Math.sin(angle) * connectorLength);
		}
		return ColumnSeries.getColumnConnectorLineEndPointY(getDataMarker(), getDataMarkerPosition(), index, y, yData, angle, connectorLength);
	}

	@Override
	double getDataMarkerLabelPosition(int index)
	{
		// Mirrors getMarkerYPos: Bottom gives 0, Center gives half the value (-8 gives -4), and
		// anything else keeps the value.
		double yData = getYValues()[index];

		if (dataMarkerPosition == DataMarkerPosition.Bottom)
			yData = 0;
		else if (dataMarkerPosition == DataMarkerPosition.Center)
			yData /= 2;
		return yData;
	}

	@Override
	TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior behavior)
	{
		// With mTransposed set, the base tooltip is used unchanged; otherwise it is re-anchored to
		// the bar.
		if (isTransposed())
			return super.getTooltipInfo(x, y, behavior);

		RectF seriesBounds = mArea.getSeriesBounds();
		TooltipInfo info = super.getTooltipInfo(x, y, behavior);
		// A missing hit or NaN coordinates mean there is no point to show.
		if (info == null || Double.isNaN(info.mYPosition) || Double.isNaN(info.mXPosition))
			return null;

		calculateTooltipRect(info, behavior);
		BarSegment segment = (BarSegment) getChartSegments().get(info.mDataPointIndex);
		// Segment coordinates are relative to the series area, so they are offset by the bounds
		// and then clamped inside them.
		float left = segment.getLeft() + seriesBounds.left;
		float right = segment.getRight() + seriesBounds.left;
		float top = segment.getTop() + seriesBounds.top;
		float bottom = segment.getBottom() + seriesBounds.top;
		if (left < seriesBounds.left)
			left = seriesBounds.left;
		if (right > seriesBounds.right)
			right = seriesBounds.right;
		if (top < seriesBounds.top)
			top = seriesBounds.top;
		if (bottom > seriesBounds.bottom)
			bottom = seriesBounds.bottom;
		// The marker size only counts when the marker is shown at Top, where it sits on the bar
		// end.
		float markerSize = getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top ? getDataMarker().markerWidth : 0;
		float markerHeight = getDataMarker().isShowMarker() && getDataMarkerPosition() == DataMarkerPosition.Top ? getDataMarker().markerHeight : 0;
		arrangeBarSeriesTooltip(behavior, info, new RectF(left, top, right, bottom), seriesBounds, markerSize, markerHeight);
		return info;
	}

	/**
	 * arrange the bar tooltip
	 */
	static void arrangeBarSeriesTooltip(ChartTooltipBehavior behavior, TooltipInfo info, RectF segmentBounds, RectF seriesBounds, float markerSize, float markerHeight)
	{
		// At most one flip happens per call, to the opposite side when the label would cross the
		// series bounds; for example, Left with segment left 60, label width 50 and series left 20
		// gives 10 <= 20, so it switches to Right.
		if (behavior.mActualPosition == ChartElementPosition.Left && ((segmentBounds.left - info.mLabelRect.width() <= seriesBounds.left) || info.mXPosition <= seriesBounds.left))
			behavior.mActualPosition = ChartElementPosition.Right;
		else if (behavior.mActualPosition == ChartElementPosition.Right && ((segmentBounds.right + info.mLabelRect.width() >= seriesBounds.right) || info.mXPosition >= seriesBounds.right))
			behavior.mActualPosition = ChartElementPosition.Left;
		else if (behavior.mActualPosition == ChartElementPosition.Top && ((segmentBounds.top - info.mLabelRect.height() <= seriesBounds.top) || info.mYPosition <= seriesBounds.top))
			behavior.mActualPosition = ChartElementPosition.Bottom;
		else if (behavior.mActualPosition == ChartElementPosition.Bottom
				&& ((segmentBounds.bottom + info.mLabelRect.height() >= seriesBounds.bottom) || info.mYPosition >= seriesBounds.bottom))
			behavior.mActualPosition = ChartElementPosition.Top;

		// For Left and Right, half the marker size is added only at the end a bar of that sign
		// extends toward; Top and Bottom centre the tooltip horizontally on the bar.
		boolean isValueNegative = info.mChartDataPoint.getY().doubleValue() < 0;
		if (behavior.mActualPosition == ChartElementPosition.Left)
			info.mXPosition = segmentBounds.left + (isValueNegative ? 0 : markerSize) / 2;
		else if (behavior.mActualPosition == ChartElementPosition.Right)
			info.mXPosition = segmentBounds.right - (isValueNegative ? markerSize : 0) / 2;
		else if (behavior.mActualPosition == ChartElementPosition.Top)
		{
			info.mYPosition = segmentBounds.top + markerHeight / 2;
			info.mXPosition = segmentBounds.left + segmentBounds.width() / 2;
		}
		else
		{
			info.mYPosition = segmentBounds.bottom - markerHeight / 2;
			info.mXPosition = segmentBounds.left + segmentBounds.width() / 2;
		}

		// Tooltip arrangement when the segment size is larger than the series bounds.
		if (seriesBounds.left >= segmentBounds.left && seriesBounds.right <= segmentBounds.right
				&& (behavior.mActualPosition == ChartElementPosition.Left || behavior.mActualPosition == ChartElementPosition.Right))
		{

			// No side of the bar is inside the bounds here, so it falls back to the requested
			// position at the touch point.
			behavior.mActualPosition = behavior.mTooltipPosition;
			info.mXPosition = behavior.mTouchXPos;
			info.mYPosition = behavior.mTouchYPos;
		}
		else if (seriesBounds.top >= segmentBounds.top && seriesBounds.bottom <= segmentBounds.bottom
				&& (behavior.mActualPosition == ChartElementPosition.Top || behavior.mActualPosition == ChartElementPosition.Bottom))
		{

			behavior.mActualPosition = behavior.mTooltipPosition;
			info.mXPosition = behavior.mTouchXPos;
			info.mYPosition = behavior.mTouchYPos;
		}
	}

	@Override
	boolean isSideBySide()
	{
		// Always true, which makes this series take part in side-by-side layout and so get the
		// sbsInfo offsets used in createSegments.
		return true;
	}
}
