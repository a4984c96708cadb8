/*
 * Defines the shared marker, label, connector and tooltip placement for triangular series, on top
 * of the accumulation series' segments. The gap ratio and explode offset setters reset
 * mSegmentsCreated and call updateArea, so segment geometry is rebuilt after a change.
 * drawMarkerAndLabel walks every data point: it asks overridable hooks for the marker position,
 * connector start and end, and inner or outer label placement, then places or reuses one
 * DataMarkerLabel per point. getTooltipInfo moves the base tooltip onto the hovered segment's own
 * tooltip coordinates.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Represents a base class for all triangular series types.
 */
public abstract class TriangularSeries extends AccumulationSeries {
    float mExplodeOffset = 26;

    /**
     * Color.WHITE works as the unset value here: if the field still holds it when markers are
     * drawn, it is replaced by the connector line style's stroke color.
     */
    int mConnectorLineColor = Color.WHITE;

    /**
     * Starts at 0; while it is 0, Auto labels are pushed back inside the series clip rect in
     * drawTriangularSeriesLabel.
     */
    float mGapRatio;

    /**
     * Gets the Gap ratio of segments in the triangular series.
     *
     * @return
     */
    public float getGapRatio() {
        return mGapRatio;
    }

    /**
     * Gets the distance that exploded segments should move.
     *
     * @return
     */
    public float getExplodeOffset() {
        return mExplodeOffset;
    }

    /**
     * Sets the Gap ratio of segments in the triangular series.
     *
     * @param value
     */
    public void setGapRatio(float value) {
        if (mGapRatio == value)
            return;
        this.mGapRatio = value;
        // Clearing this flag makes the segments be created again with the new gap before the area
        // update redraws them.
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Sets the distance that exploded segments should move.
     *
     * @param value
     */
    public void setExplodeOffset(float value) {
        if (mExplodeOffset == value)
            return;
        mExplodeOffset = value;
        // As with the gap ratio, segments must be rebuilt because exploded segment positions
        // depend on this offset.
        mSegmentsCreated = false;
        updateArea();
    }

    @Override
    void drawMarkerAndLabel() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        double x, y;
        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        float rotationAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;

        Paint markerFillPaint = dataMarker.markerFillPaint;
        Paint markerStrokePaint = dataMarker.markerStrokePaint;
        // Math.cos and Math.sin take radians, so 90 degrees becomes about 1.571 and the connector
        // then points straight up.
        float connectorAngle = (float) Math.toRadians(rotationAngle);
        Paint currentPaint = dataMarker.connectorLineStyle.getPaint();

        if (mConnectorLineColor == Color.WHITE)
            mConnectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();

        for (int i = 0; i < mDataCount; i++) {
            x = xValues[i];
            y = yValues[i];

            // When labels are being created, an empty label is still added for a NaN point so that
            // dataMarkerLabels stays index-aligned with the data, which the reuse path relies on
            // through dataMarkerLabels.get(i).
            if (Double.isNaN(y)) {
                if (mCanCreateNewDataMarker)
                    dataMarkerLabels.add(new DataMarkerLabel());

                continue;
            }

            // On a redraw that does not create markers, the label built for this index earlier is
            // reused instead of allocating a new one.
            DataMarkerLabel markerLabel = mCanCreateNewDataMarker ? new DataMarkerLabel() : dataMarkerLabels.get(i);
            int color = mChartSegments.get(i).getColor();
            float xPos = getMarkerXPos(i, x);
            float yPos = getMarkerYPos(i, y);
            // For a transposed chart the two hooks swap roles: the y-value hook supplies the
            // horizontal position and the x-value hook the vertical one.
            if (isActualTransposed()) {
                xPos = getMarkerYPos(i, y);
                yPos = getMarkerXPos(i, x);
            }

            if (showMarker)
                setDataMarker(i, markerLabel, markerFillPaint, markerStrokePaint, xPos, yPos);

            if (showLabel)
                setDataMarkerLabel(i, markerLabel, String.valueOf(y), xPos, yPos);

            // A reused label keeps its earlier text, so the content is only computed on the
            // creation pass.
            String labelText = mCanCreateNewDataMarker ? getMarkerLabelContent(i, markerLabel) : markerLabel.getLabel();
            markerLabel.setLabel(labelText);
            // The size comes from the custom view when one is attached, otherwise from measuring
            // the text; the connector start and the label clamping both use it.
            Size labelSize = markerLabel.mView != null ? dataMarker.labelStyle.getViewSize(markerLabel.mView) : dataMarker.labelStyle.measureLabel(labelText);

            // Without a connector height, no path is built and the label stays at the marker
            // position; with one, the label is later moved to the connector's end point.
            if (connectorHeight > 0) {
                Path path = new Path();
                float startPointX = getConnectorLineStartPointX(i, xPos, labelSize);
                float startPointY = getConnectorLineStartPointY(i, yPos, labelSize);
                path.moveTo(startPointX, startPointY);
                float endPointX = getConnectorLineEndPointX(i, startPointX, y, connectorAngle, connectorHeight);
                float endPointY = getConnectorLineEndPointY(i, startPointY, y, connectorAngle, connectorHeight);

                // Only Auto positioning clamps the end point, into the range 0 to the clip rect's
                // width and height, so the label anchor cannot leave the plot.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                    if (endPointX < 0)
                        endPointX = 0;
                    else if (endPointX > mArea.mSeriesClipRect.width())
                        endPointX = mArea.mSeriesClipRect.width();
                    if (endPointY < 0)
                        endPointY = 0;
                    else if (endPointY > mArea.mSeriesClipRect.height())
                        endPointY = mArea.mSeriesClipRect.height();
                }

                path.lineTo(endPointX, endPointY);
                // A selected point's color wins when selection is enabled and the selected color
                // is not Integer.MAX_VALUE; otherwise the palette color is used unless the
                // connector stroke color was set explicitly.
                if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                        currentPaint.setColor(getSelectedDataPointColor());
                    else
                        currentPaint.setColor(getSeriesColor(i));
                } else {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE)
                        currentPaint.setColor(getSelectedDataPointColor());
                    else
                        currentPaint.setColor(mConnectorLineColor);
                }

                if (dataMarker.connectorLineStyle.canDraw()) {
                    markerLabel.connectorLinePath = path;
                    markerLabel.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                }

                xPos = endPointX;
                yPos = endPointY;

            }
            if (showLabel)
                drawTriangularSeriesLabel(markerLabel, labelText, i, xPos, yPos, labelSize, color);

            // The contains check keeps a reused label from being added to the list a second time.
            if (!dataMarkerLabels.contains(markerLabel)) {
                dataMarkerLabels.add(markerLabel);
            }

            if (markerLabel.mView != null && dataMarker.showLabel) {
                View view = markerLabel.mView;
                PointF position = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker, markerLabel);
                view.setX(position.x);
                view.setY(position.y);
                // Custom views are added to the renderer only on the creation pass; on later
                // passes the existing views are just repositioned.
                if (mCanCreateNewDataMarker) {
                    ((DataMarkerRenderer) mDataMarkerRenderer).addView(view);
                }
            }
        }
    }

    private void drawTriangularSeriesLabel(DataMarkerLabel markerLabel, String labelText, int dataPointIndex, float xPos, float yPos, Size labelSize, int color) {
        // Padding applies only when there is no connector, since a connector already separates the
        // label from the segment.
        float labelPadding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            labelPadding = dataMarker.labelStyle.getLabelPaddingWithDensity();

        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();

        switch (dataMarker.labelStyle.labelPosition) {
            case Auto:
                if (getGapRatio() == 0) {
                    // For example, with label width 40, padding 4 and xPos 10, the test 10 - 20 -
                    // 4 <= 0 holds, so xPos becomes 24 and the label's left edge lands at the
                    // padding.
                    if ((xPos - (labelSize.mWidth / 2) - labelPadding) <= 0) {

                        xPos = (labelSize.mWidth / 2) + labelPadding;

                    } else if ((xPos + (labelSize.mWidth / 2) + labelPadding) >= mArea.mSeriesClipRect.width()) {
                        xPos = mArea.mSeriesClipRect.width() - (labelSize.mWidth / 2) - labelPadding;

                    }
                    if ((yPos - (labelSize.mHeight / 2) - labelPadding) <= 0) {
                        yPos = (labelSize.mHeight / 2) + labelPadding;
                    } else if ((yPos + (labelSize.mHeight / 2) + labelPadding) >= mArea.mSeriesClipRect.height()) {
                        yPos = mArea.mSeriesClipRect.height() - (labelSize.mHeight / 2) - labelPadding;
                    }
                }
                setDataMarkerLabel(dataPointIndex, markerLabel, labelText, xPos + offsetX, yPos + offsetY);
                break;
            // Inner and Outer are handed to hooks whose bodies are empty in this class, so no
            // label is set for them unless a subclass overrides the hook.
            case Inner:
                drawInnerLabel(dataPointIndex, markerLabel, labelText, xPos + offsetX, yPos + offsetY, labelSize.mWidth, labelSize.mHeight, labelPadding);
                break;

            case Outer:
                drawOuterLabel(dataPointIndex, markerLabel, labelText, xPos + offsetX, yPos + offsetY, labelSize.mWidth, labelSize.mHeight, labelPadding);
                break;

            case Center:
                setDataMarkerLabel(dataPointIndex, markerLabel, labelText, xPos + offsetX, yPos + offsetY);
                break;
        }
    }

    float getConnectorLineEndPointX(int pointIndex, float startPointX, double yValue, float rotationAngle, float connectorHeight) {
        // The connector runs connectorHeight along the angle; with a height of 10 and an angle of
        // 0, the end lies 10 pixels to the right of the start.
        return (float) (startPointX + (connectorHeight * Math.cos(rotationAngle)));
    }

    float getConnectorLineEndPointY(int pointIndex, float startPointY, double yValue, float rotationAngle, float connectorHeight) {
        // The sine term is subtracted because screen y grows downward, so positive angles lift the
        // end point.
        return (float) (startPointY - (connectorHeight * Math.sin(rotationAngle)));
    }

    void drawInnerLabel(int pointIndex, DataMarkerLabel markerLabel, String labelText, float xPosition, float yPosition, float labelWidth, float labelHeight, float labelPadding) {
    }

    void drawOuterLabel(int pointIndex, DataMarkerLabel markerLabel, String labelText, float xPosition, float yPosition, float labelWidth, float labelHeight, float labelPadding) {
    }

    float getConnectorLineStartPointX(int pointIndex, float xPosition, Size labelSize) {
        // By default the connector starts at the marker position; subclasses may override this to
        // offset it by the label size.
        return xPosition;
    }

    float getConnectorLineStartPointY(int pointIndex, float yPosition, Size labelSize) {
        return yPosition;
    }

    protected float getMarkerXPos(int pointIndex, double xValue) {
        // The base hook returns 0, so triangular subclasses must supply real marker coordinates.
        return 0;
    }

    protected float getMarkerYPos(int pointIndex, double yValue) {
        return 0;
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        TooltipInfo tooltipInfo = super.getTooltipInfo(x, y, tooltipBehavior);

        if (tooltipInfo == null) {
            return tooltipInfo;
        } else {
            // Overwriting the position with the segment's tooltip point has to come before
            // calculateTooltipRect, which then builds the rectangle around that point.
            tooltipInfo.mXPosition = ((TriangularSegment) this.getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipX;
            tooltipInfo.mYPosition = ((TriangularSegment) this.getChartSegments().get(tooltipInfo.mDataPointIndex)).tooltipY;
            calculateTooltipRect(tooltipInfo, tooltipBehavior);
        }
        return tooltipInfo;
    }
}
