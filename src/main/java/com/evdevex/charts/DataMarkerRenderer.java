/*
 * Draws one series' data markers as a full-size overlay view. For each entry in the series'
 * dataMarkerLabels it paints the connector line, then the marker shape, then the text label, so
 * text lands on top. onDraw only reads the paths and positions already stored on each
 * DataMarkerLabel, and clips to the rectangle passed to setClipBounds. Nothing is drawn unless the
 * series has data, a data marker and Visible visibility, and this view is visible.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DataMarkerRenderer extends RelativeLayout implements ChartRenderer
{
	RectF mClipRect;
	ChartSeries mSeries;

	public DataMarkerRenderer(Context context, ChartSeries series)
	{
		super(context);
		mSeries = series;
		// A RelativeLayout skips onDraw by default, so without this call none of the markers would
		// be painted.
		setWillNotDraw(false);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		bringToFront();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// mClipRect stays null until setClipBounds is called, and then drawing is not clipped.
		if (mClipRect != null)
		{
			canvas.clipRect(mClipRect);
		}
		for (DataMarkerLabel label : mSeries.dataMarkerLabels)
		{
			if (mSeries.mDataCount > 0 && mSeries.dataMarker != null && mSeries.mVisibility == com.evdevex.charts.enums.Visibility.Visible && getView().getVisibility() == View.VISIBLE)
			{
				// A connector is drawn only when it has a height, or for circular series, only when
				// the label has a path, and only when the line style can draw.
				if (mSeries.dataMarker.isShowLabel()
						&& (mSeries.dataMarker.getConnectorLineStyle().getConnectorHeight() > 0 || mSeries instanceof CircularSeries) && label.connectorLinePath != null && mSeries.dataMarker.getConnectorLineStyle().canDraw())
				{
					// Every label gets the style's paint, and it is recolored here just before
					// drawPath, so the color always matches the current label.
					label.mConnectorLinePaint = mSeries.dataMarker.connectorLineStyle.getPaint();
					// Both branches prefer the selected-point color when this label is the
					// selected point, selection is enabled and that color is not
					// Integer.MAX_VALUE.
					if (mSeries.dataMarker.mUseSeriesPalette && !mSeries.dataMarker.connectorLineStyle.isStrokeColorChanged)
					{
						if (label.mIndex == mSeries.getSelectedDataPointIndex() && mSeries.mDataPointSelectionEnabled && mSeries.mSelectedDataPointColor != Integer.MAX_VALUE)
							label.mConnectorLinePaint.setColor(mSeries.getSelectedDataPointColor());
						else
							label.mConnectorLinePaint.setColor(mSeries.getSeriesColor(label.mIndex));
					}
					else
					{
						if (label.mIndex == mSeries.getSelectedDataPointIndex() && mSeries.mDataPointSelectionEnabled && mSeries.mSelectedDataPointColor != Integer.MAX_VALUE)
							label.mConnectorLinePaint.setColor(mSeries.getSelectedDataPointColor());
						else
							label.mConnectorLinePaint.setColor(mSeries.dataMarker.connectorLineStyle.getStrokeColor());
					}
					canvas.drawPath(label.connectorLinePath, label.mConnectorLinePaint);
				}

				if (mSeries.dataMarker.isShowMarker() && label.mMarFillPaint != null)
					mSeries.drawDataMarker(label.mIndex, canvas, label.mMarFillPaint, label.mMarStrokePaint, label.mXMarPos, label.mYMarPos);

				// Labels that carry their own mView are skipped here, so only text labels are
				// drawn on the canvas.
				if (mSeries.dataMarker.isShowLabel() && label.mView == null && label.mLabel != null)
					mSeries.drawDataMarkerLabel(label.mIndex, canvas, label.getLabel(), label.mXLblPos, label.mYLblPos);
			}
		}
	}

	@Override
	public void setClipBounds(RectF clip)
	{
		// The caller's RectF is kept as it is, so later changes to it also change the clipping.
		if (mClipRect != clip)
		{
			mClipRect = clip;
		}
	}

	@Override
	public View getView()
	{
		return this;
	}

}
