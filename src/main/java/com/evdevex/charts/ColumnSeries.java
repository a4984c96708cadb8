package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * <p>
 * ColumnSeries represents a series of column segments on the chart.
 * </p>
 * The width of the columns can be specified using {@link #setWidth(double)},
 * and their spacing can be specified using {@link #setSpacing(double)}.
 * 
 * <b>Side-by-side</b>: Column Series supports grouping, where multiple column
 * series' are drawn next to each other.
 */

public class ColumnSeries extends XyDataSeries
{

    /** spacing between each side-by-side series */
	private double mSpacing = 0.0;
    /** total width of all side-by-side sections */
	private double mWidth = 0.8;

	/**
	 * Position of DataMarkerLabel
	 */
	DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

	/**
	 * Gets the position of the data marker label.
	 * 
	 * @return DataMarkerPosition Specifies the exact position of data marker label
	 */
	public DataMarkerPosition getDataMarkerPosition()
	{
		return dataMarkerPosition;
	}

	/**
	 * Sets the position of the data marker label.
	 * 
	 * @param value DataMarkerPosition Specifies the exact position of data marker label
	 */
	public void setDataMarkerPosition(DataMarkerPosition value)
	{
		if (dataMarkerPosition == value)
		{
			return;
		}
		dataMarkerPosition = value;
		if(dataMarker != null)
			dataMarker.invalidate();
	}

    /**
     * Sets the stroke color for line series or outline color for column
     * series.
     * 
     * @param value The value of the outline.
     */
	public void setStrokeColor(int value)
    {
	    if (strokeColor == value)
	    {
	        return;
	    }

	    strokeColor = value;
	    onColorChanged();
    }

    /**
     * Gets the stroke color for line series or outline color for column
     * series.
     *
     * @return stroke color value
     */
	public int getStrokeColor()
    {
	    return strokeColor;
    }

    /**
     * Gets the gap between side-by-side column/bar segments.</br>
	 * This property gets the actual spacing value.
     * 
     * @return spacing value
     */
	public double getSpacing()
    {
	    return mSpacing;
    }

    /**
     * Sets the gap between side-by-side column/bar segments.</br>
	 * This property sets the actual spacing value.
     * 
     * @param value spacing value
     */
	public void setSpacing(double value)
    {
	    if (mSpacing != value)
	    {
	        mSpacing = value;
	        // Segments are marked for rebuilding because the side-by-side offsets they were built
	        // from change with the spacing.
	        mSegmentsCreated = false;
	        this.updateSbsValues();
	        this.updateArea();
	    }
    }

    @Override
    double getActualSpacing()
    {
    	return mSpacing;
    }

    /**
     * Gets the width of the side-by-side series clustered together, where 1 is
     * the same width as the column(s).</br>
	 * This property gets the actual width value.
     * 
     * @return width value
     */
	public double getWidth()
    {
	    return mWidth;
    }

    /**
     * Sets the width of the side-by-side series clustered together, where 1 is
     * the same width as the column(s).</br>
	 * This property sets the actual width value.
     * 
     * @param value width value
     */
	public void setWidth(double value)
    {
	    if (mWidth != value)
	    {
	        mWidth = value;
	        updateSbsSeries();
	    }
    }

    @Override
    double getActualWidth()
    {
    	return mWidth;
    }

    /**
     * The Y range for columns always includes 0 so that the height of the column
     * from the x-axis can be accurately represented.
     */
    @Override
    void updateRange()
    {
        super.updateRange();

        if (mYRange != null)
        {
            // Clamp the start to zero when every value is positive, and the end when every value
            // is negative, so columns grow from the axis: a range of 3..10 becomes 0..10, -10..-3
            // becomes -10..0, while -4..10 stays as it is.
            double start = mYRange.mStart > 0 ? 0 : mYRange.mStart;
            mYRange = new DoubleRange(start, Math.max(mYRange.mEnd, 0));
        }
    }

    /**
     * Fills {@link #mChartSegments} with one column segment per data point.
     */
    @SuppressWarnings("static-access")
	@Override
    protected void createSegments()
    {
        double[] xValues = getXValues();
        double[] yValues = getYValues();

        int dataCount = mDataCount;

        // X values are available: each column is placed around its X value.
        if (!isIndexed() && xValues != null)
        {
            for (int i = 0; i < dataCount; i++)
            {
                double value = xValues[i];

                // Each column spans its X value plus the side-by-side offsets; with mStart -0.4
                // and mEnd 0.4, X = 5 gives a column from 4.6 to 5.4, and the 0.0 bottom anchors
                // it at the axis.
                this.createColumnSegment(value + sbsInfo.mStart,
                                           yValues[i],
                                           value + sbsInfo.mEnd,
                                           0.0,
                                           value);
            }
        }
        else
        // indexed series: each column is placed around its data point index.
        {
            for (int i = 0; i < dataCount; i++)
            {
                // In indexed mode the data point index stands in for X, so the third point is
                // centred on 2 whatever its X value is.
                this.createColumnSegment(i + sbsInfo.mStart,
                                           yValues[i],
                                           i + sbsInfo.mEnd,
                                           0.0,
                                           i);
            }
        }
    }

    /**
     * Create a column segment with custom values for the x1, y1, x2, y2 and x
     * values
     * 
     * @param x1
     * 
     * @param y1
     * 
     * @param x2
     * 
     * @param y2
     * 
     * @param x
     */
    private final void createColumnSegment(double x1,
                                    double y1,
                                    double x2,
                                    double y2,
                                    double x)
    {
        ColumnSegment segment = (ColumnSegment) this.createSegment();
        segment.columnSeries = this;
        segment.setData(new double[] { x1, y1, x2, y2, x });
        mChartSegments.add(segment);
    }

    /** factory method to create a column segment. */
    @Override
    protected ChartSegment createSegment()
    {
        return (new ColumnSegment());

    }


	@Override
	protected float getMarkerYPos(int index, double yVal)
	{
		if (dataMarkerPosition == DataMarkerPosition.Bottom)
		{
			return getActualYAxis().valueToPoint(0);
		}
		else if (dataMarkerPosition == DataMarkerPosition.Center)
		{
			// Centre puts the marker at half the Y value, halfway between the axis and the column
			// end.
			return getActualYAxis().valueToPoint(yVal / 2.0);
		}

		return super.getMarkerYPos(index, yVal);
	}

	@Override
	protected float getMarkerXPos(int index, double xVal)
	{
		// The marker is placed on the segment's stored centre rather than the raw X value, so
		// side-by-side columns each get their own marker; the segment list must already hold this
		// index.
		return super.getMarkerXPos(index, ((ColumnSegment)mChartSegments.get(index)).center);
	}

	/**
	 * Renders the auto positions.
	 * 
	 * @param series The CartesianSeries chart series object.
	 * @param dataMarkerPosition specifies the position of the data Marker Label.
	 * @param dataPointIndex The data point index.
	 * @param label specifies the data Marker Label object.
	 * @param strLabel specifies the String value for label.
	 * @param xVal specifies the xVal.
	 * @param yVal specifies the yVal.
	 * @param labelWidth specifies the label Width.
	 * @param labelHeight specifies the label Height.
	 * @param yValue specifies the y value of the data point.
	 * @param adjustValue specifies the adjustment value.
	 * 
	 */
	static void drawColumnAutoLabel(CartesianSeries series, DataMarkerPosition dataMarkerPosition, int dataPointIndex, DataMarkerLabel label, String strLabel,
			float xVal, float yVal, float labelWidth, float labelHeight, double yValue,float adjustValue)
	{
		if (dataMarkerPosition == DataMarkerPosition.Top || dataMarkerPosition == DataMarkerPosition.Center)
		{
			if (yValue > 0)
			{
				// For a positive column the label sits above the top end; if that would pass the
				// clip top it is pushed down inside instead.
				if (yVal - labelHeight - adjustValue <= 0)
				{
					if (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
						yVal = labelHeight / 2 + adjustValue;
					else
						yVal = yVal + labelHeight / 2 + adjustValue;
				}
				else if (yVal + labelHeight / 2 + adjustValue >= series.mArea.mSeriesClipRect.height())
				{
					yVal = series.mArea.mSeriesClipRect.height() - labelHeight / 2;
				}
				else
					yVal -= (labelHeight / 2 + adjustValue);
			}
			else
			{
				// A negative column hangs downward, so the label is placed below its end and
				// pulled back up when it would cross the clip bottom.
				if (yVal - labelHeight / 2 <= 0)
					yVal = labelHeight / 2;
				else if (yVal + labelHeight + adjustValue >= series.mArea.mSeriesClipRect.height())
				{
					if (series.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
						yVal = series.mArea.mSeriesClipRect.height() - labelHeight / 2;
					else
						yVal = yVal - labelHeight / 2;
					yVal = yVal - adjustValue;
				}
				else
					yVal += (labelHeight / 2 + adjustValue);
			}
			// Keep the label horizontally inside the clip rectangle by clamping its centre half a
			// label width from either edge.
			if (xVal - labelWidth / 2 <= 0)
				xVal = 0 + labelWidth / 2;
			else if (xVal + labelWidth / 2 >= series.mArea.mSeriesClipRect.width())
				xVal = series.mArea.mSeriesClipRect.width() - labelWidth / 2;
		}
		else
		{
			// Bottom labels start at the axis and grow in the column's direction: down in screen
			// space for positive values, up for negative ones.
			if (yVal - labelHeight / 2 - adjustValue <= 0)
			{
				yVal = labelHeight / 2 + adjustValue;
			}
			else if (yVal + labelHeight / 2 + adjustValue >= series.mArea.mSeriesClipRect.height())
			{
				yVal = series.mArea.mSeriesClipRect.height() - labelHeight / 2;
				yVal = yVal - adjustValue;
			}
			else if (yValue > 0)
				yVal = yVal + labelHeight / 2 + adjustValue;
			else
				yVal = yVal - labelHeight / 2 - adjustValue;
			if (xVal - labelWidth / 2 <= 0)
				xVal = 0 + labelWidth / 2;
			else if (xVal + labelWidth / 2 >= series.mArea.mSeriesClipRect.width())
				xVal = series.mArea.mSeriesClipRect.width() - labelWidth / 2;
		}

		// xVal and yVal are label centres at this point, after clamping.
		series.setDataMarkerLabel(dataPointIndex, label, strLabel, xVal, yVal);
		return;
	}

	@Override
	void drawAutoLabel(int listIndex, DataMarkerLabel label, String currentLabelText, float xPosition, float yPosition,
		    float labelWidth, float labelHeight, double yPlotValue, float adjustedValue)
	{
            if(isActualTransposed())
        	    BarSeries.drawBarAutoLabel(this, getDataMarkerPosition(), listIndex, label, currentLabelText, xPosition, yPosition, labelWidth,labelHeight, yPlotValue,	adjustedValue);
            else
        		drawColumnAutoLabel(this, getDataMarkerPosition(), listIndex, label, currentLabelText, xPosition, yPosition, labelWidth,labelHeight, yPlotValue, adjustedValue);
	}

	@Override
	void drawInnerLabel(int listIndex, DataMarkerLabel label, String strLabel,float xVal, float yVal, float labelWidth, float labelHeight, double yValue,float adjustValue)
	{

    	if(isActualTransposed())
    		ChartDataMarkerHelper.drawBarInnerPosition(this,listIndex, label, strLabel,xVal, yVal,labelWidth,yValue, adjustValue,getDataMarkerPosition());
    	else
    		ChartDataMarkerHelper.drawColumnInnerPosition(this,listIndex, label, strLabel,xVal, yVal,labelHeight,yValue, adjustValue,getDataMarkerPosition());
	}

	@Override
	void drawOuterLabel(int listIndex, DataMarkerLabel label, String strLabel,  float xVal, float yVal, float labelWidth, float labelHeight, double yValue,  float adjustValue)
	{
    	if(isActualTransposed())
    		ChartDataMarkerHelper.drawBarOuterPosition(this,listIndex, label, strLabel,xVal, yVal,labelWidth,yValue, adjustValue,getDataMarkerPosition());
    	else
    		ChartDataMarkerHelper.drawColumnOuterPosition(this,listIndex, label, strLabel,xVal, yVal,labelHeight,yValue, adjustValue,getDataMarkerPosition());
    }

	@Override
	float getConnectorLineEndPointX(int index, float markerXPos, double yvalue,float rotatedAngle, float connectorHeight)
	{
		if(isActualTransposed())
			return BarSeries.getBarConnectorLineEndPointX(getDataMarker(),getDataMarkerPosition(),index, markerXPos,yvalue,rotatedAngle, connectorHeight);
		else
		    return (float) (markerXPos + Math.cos(rotatedAngle) * connectorHeight);
	}

	@Override
	float getConnectorLineEndPointY(int index, float yPos, double yvalue, float angle, float connectorHeight)
	{
		if(isActualTransposed())
			return (float) (yPos - Math.sin(angle) * connectorHeight);
		else
			return getColumnConnectorLineEndPointY(getDataMarker(),getDataMarkerPosition(),index, yPos,yvalue,angle, connectorHeight);
	}

	static float getColumnConnectorLineEndPointY(ChartDataMarker dataMarker, DataMarkerPosition dataPos, int index, float yPos, double yvalue,
			float angle, float connectorHeight)
	{
		// A Bottom label sits at the axis, so its connector runs the opposite way to a Top label;
		// Inner flips the direction again.
		if (dataPos == DataMarkerPosition.Bottom)
		{
			if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
            {
        		 if (yvalue > 0)
 				    return (float) (yPos - Math.sin(angle) * connectorHeight);
 			     else
 				    return (float) (yPos + Math.sin(angle) * connectorHeight);
            }
            else
            {
            	 if (yvalue > 0)
                      return (float) (yPos + Math.sin(angle) * connectorHeight);
                 else
                      return (float) (yPos - Math.sin(angle) * connectorHeight);
            }
		}
		else
		{
		    // For Top and Center, an outer connector points away from the column end: upward on
		    // screen for positive values, downward for negative ones.
		    if(dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner)
            {
                if (yvalue > 0)
                    return (float) (yPos + Math.sin(angle) * connectorHeight);
                else
                    return (float) (yPos - Math.sin(angle) * connectorHeight);
            }
		    else
		    {
		        if (yvalue > 0)
                    return (float) (yPos - Math.sin(angle) * connectorHeight);
                else
                    return (float) (yPos + Math.sin(angle) * connectorHeight);
		    }
		}
	}

	@Override
	double getDataMarkerLabelPosition(int dataPoint)
	{
		double y = getYValues()[dataPoint];
		if (dataMarkerPosition == DataMarkerPosition.Bottom)
			y = 0;
		else if (dataMarkerPosition == DataMarkerPosition.Center)
		    y = y / 2;
		return y;
	}

	@Override
	boolean isSideBySide()
	{
		return true;
	}


	@Override
	TooltipInfo getTooltipInfo(float touchX, float touchY,
			ChartTooltipBehavior tooltip) {
		// Only transposed charts get a tooltip clamped to the column bounds; other charts use the
		// base tooltip as is.
		if(isTransposed())
		{
			RectF seriesBounds = this.mArea.getSeriesBounds();
			TooltipInfo info = super.getTooltipInfo(touchX, touchY, tooltip);
			if (info != null && !Double.isNaN(info.mYPosition) && !Double.isNaN(info.mXPosition))
			{
				this.calculateTooltipRect(info, tooltip);
				// The segment bounds are relative to the series area, so the series offset is
				// added before clamping to its bounds.
				ColumnSegment segment = (ColumnSegment)this.getChartSegments().get(info.mDataPointIndex);

				float left = segment.getLeft() + seriesBounds.left;
				float right = segment.getRight() + seriesBounds.left;
				float top = segment.getTop() + seriesBounds.top;
				float bottom = segment.getBottom() + seriesBounds.top;

		        if (left < seriesBounds.left)
		        {
		            left = seriesBounds.left;
		        }

		        if (right > seriesBounds.right)
		        {
		            right = seriesBounds.right;
		        }

		        if (top < seriesBounds.top)
		        {
		            top = seriesBounds.top;
		        }

		        if (bottom > seriesBounds.bottom)
		        {
		        	bottom = seriesBounds.bottom;
		        }

		        // A marker shown at Top is passed on so the tooltip can make room for it; at any
		        // other position it counts as zero size.
		        float markerWidth = this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top ? this.getDataMarker().markerWidth : 0;
		        float markerHeight = this.getDataMarker().isShowMarker() && this.getDataMarkerPosition() == DataMarkerPosition.Top ? this.getDataMarker().markerHeight : 0;

		        BarSeries.arrangeBarSeriesTooltip(tooltip, info, new RectF(left, top, right, bottom), seriesBounds, markerWidth, markerHeight);

				return info;
			}
		}
		else
			return super.getTooltipInfo(touchX, touchY, tooltip);

		return null;
	}
}
