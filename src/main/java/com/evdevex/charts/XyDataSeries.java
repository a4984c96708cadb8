/*
 * Builds the per-point data marker state for a series with x and y values: marker, label text, an
 * optional connector line and, for view-based labels, the view's position and visibility.
 * drawMarkerAndLabel maps each point to pixels through the actual axes, draws a connector from the
 * marker when one has length, moves the label anchor to its end and dispatches on the label
 * position, collecting results in dataMarkerLabels. mCanCreateNewDataMarker decides whether labels
 * are created fresh or reused by point index. Connector geometry, label placement and the y value
 * used for range checks are hooks that subclasses can override.
 */
package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

public abstract class XyDataSeries extends CartesianSeries {

    /**
     * Default connector stroke color, read on the first drawMarkerAndLabel call with -1 meaning
     * not yet read; -1 is also opaque white in ARGB, so a white default is read again on every
     * call.
     */
    int connectorLineColor = -1;

    double[] getYValues() {
        if (this.mChartDataManager != null) {
            return this.mChartDataManager.yValues;
        }
        return null;
    }

    @Override
    void drawMarkerAndLabel() {
        // Walks the first mDataCount points, so both value arrays must hold at least that many
        // entries.
        double[] xValues = this.getXValues();
        double[] yValues = this.getYValues();
        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;
        float connectorLineAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorLineLength = dataMarker.getConnectorLineStyle().connectorHeight;
        Paint shapeFillPaint = dataMarker.markerFillPaint;
        Paint shapeStrokePaint = dataMarker.markerStrokePaint;
        float connectorAngle = (float) Math.toRadians(connectorLineAngle);
        Paint connectorLinePaint = dataMarker.connectorLineStyle.getPaint();
        // Remember the default connector line color once
        if (connectorLineColor == -1)
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();
        for (int i = 0; i < mDataCount; i++) {

            double xValue = xValues[i];
            double yValue = yValues[i];
            // A NaN y gets an empty placeholder when labels are being created, keeping each entry
            // of dataMarkerLabels at its point's index so the reuse path's get(i) finds the right
            // label.
            if (Double.isNaN(yValue)) {
                if (mCanCreateNewDataMarker) {
                    dataMarkerLabels.add(new DataMarkerLabel());
                }
                continue;
            }
            DataMarkerLabel dataMarkerLabel;

            if (mCanCreateNewDataMarker) {
                dataMarkerLabel = new DataMarkerLabel();
            } else {
                dataMarkerLabel = dataMarkerLabels.get(i);
            }
            float markerXPos = getMarkerXPos(i, xValue);
            float markerYPos = getMarkerYPos(i, yValue);
            // Transposed series swap roles: the y value's pixel becomes the horizontal position
            // and the x value's the vertical one.
            if (isActualTransposed()) {
                markerXPos = getMarkerYPos(i, yValue);
                markerYPos = getMarkerXPos(i, xValue);
            }
            final DoubleRange visibleXRange = this.getActualXAxis().mVisibleRange;
            final DoubleRange visibleYRange = this.getActualYAxis().mVisibleRange;

            if (showMarker) {
                setDataMarker(i, dataMarkerLabel, shapeFillPaint, shapeStrokePaint, markerXPos, markerYPos);
            }
            if (showLabel) {
                setDataMarkerLabel(i, dataMarkerLabel, String.valueOf(yValue), markerXPos, markerYPos);
            }

            String label;
            if (mCanCreateNewDataMarker) {
                label = this.getMarkerLabelContent(i, dataMarkerLabel);
            } else {
                label = dataMarkerLabel.getLabel();
            }
            dataMarkerLabel.setLabel(label);

            // The base hook returns NaN and every comparison with NaN is false, so unless a
            // subclass overrides it only the x range can mark a point as out of view.
            final double dataMarkerLabelPosition = this.getDataMarkerLabelPosition(i);

            // Off-screen text labels are registered but get no connector or placement; view labels
            // continue so their visibility is switched below.
            if (dataMarkerLabel.mView == null && (xValue < visibleXRange.mStart || xValue > visibleXRange.mEnd ||
                    dataMarkerLabelPosition < visibleYRange.mStart || dataMarkerLabelPosition > visibleYRange.mEnd)) {

                if (dataMarkerLabel.connectorLinePath != null)
                    dataMarkerLabel.connectorLinePath.reset();

                if (!dataMarkerLabels.contains(dataMarkerLabel))
                    dataMarkerLabels.add(dataMarkerLabel);
                continue;
            }

            Size size = dataMarkerLabel.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabel.mView) : dataMarker.labelStyle.measureLabel(label);
            if (connectorLineLength > 0) { // if connector line drawn
                Path path = new Path();
                float startX, startY, endX, endY;
                startX = getConnectorLineStartPointX(i, markerXPos, connectorAngle, size);
                startY = getConnectorLineStartPointY(i, markerYPos, connectorAngle, size);
                path.moveTo(startX, startY);
                endX = getConnectorLineEndPointX(i, startX, yValue, connectorAngle, connectorLineLength);
                endY = getConnectorLineEndPointY(i, startY, yValue, connectorAngle, connectorLineLength);

                // Clamping to the clip rectangle only at zoom 1 keeps Auto connector ends inside
                // the plot; with a clip width of 300, endX 320 becomes 300 and -5 becomes 0.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && this.getXAxis().getZoomFactor() == 1 && this.getYAxis().getZoomFactor() == 1) {
                    endX = endX < 0 ? 0f : endX > mArea.mSeriesClipRect.width() ? mArea.mSeriesClipRect.width() : endX;
                    endY = endY < 0 ? 0f : endY > mArea.mSeriesClipRect.height() ? mArea.mSeriesClipRect.height() : endY;
                }

                path.lineTo(endX, endY);
                // The label is placed at the end of the connector line
                markerXPos = endX;
                markerYPos = endY;
                // A selected point uses the selected color when selection is on and a color was
                // set (MAX_VALUE meaning none). Otherwise the palette color applies if the style's
                // stroke color is unchanged, and the remembered connectorLineColor is restored in
                // every other case.
                if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        connectorLinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connectorLinePaint.setColor(getSeriesColor(i));
                    }
                } else {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        connectorLinePaint.setColor(getSelectedDataPointColor());
                    } else {
                        connectorLinePaint.setColor(connectorLineColor);
                    }
                }
                // The path and paint are stored on the label rather than drawn here.
                if (dataMarker.connectorLineStyle.canDraw()) {
                    dataMarkerLabel.connectorLinePath = path;
                    dataMarkerLabel.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                }
            }
            if (showLabel) {
                drawXYSeriesLabel(dataMarkerLabel, yValue, i, markerXPos, markerYPos, size);
            }
            // Adds labels created during this call; a reused label is already in the list and is
            // not added twice.
            if (!dataMarkerLabels.contains(dataMarkerLabel))
                dataMarkerLabels.add(dataMarkerLabel);
            if (dataMarkerLabel.mView != null && dataMarker.showLabel) {
                final View view = dataMarkerLabel.mView;
                PointF markerPoint = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker, dataMarkerLabel);
                view.setX(markerPoint.x);
                view.setY(markerPoint.y);
                // A view is added to the renderer only on the pass that creates labels; reuse
                // passes only reposition it.
                if (mCanCreateNewDataMarker) ((DataMarkerRenderer) mDataMarkerRenderer).addView(view);
            }

            if (dataMarkerLabel.getView() != null) {
                // INVISIBLE keeps the view attached, so it can reappear on a later pass without
                // being added again.
                if (xValue < visibleXRange.mStart || xValue > visibleXRange.mEnd || dataMarkerLabelPosition < visibleYRange.mStart || dataMarkerLabelPosition > visibleYRange.mEnd) {
                    dataMarkerLabel.getView().setVisibility(View.INVISIBLE);
                } else {
                    dataMarkerLabel.getView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Padding separates label and marker only when there is no connector line, since otherwise the
     * label sits at the line's end. The style offsets shift the anchor before dispatch; Center
     * places the label directly, while Auto, Inner and Outer go to hooks that do nothing in this
     * class.
     */
    private void drawXYSeriesLabel(DataMarkerLabel dataMarkerLabel, double yValue, int index, float markerXPos, float markerYPos, Size size) {
        float labelPadding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            labelPadding = dataMarker.labelStyle.getLabelPaddingWithDensity();

        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();

        switch (dataMarker.labelStyle.labelPosition) {
            case Auto:
                drawAutoLabel(index, dataMarkerLabel, dataMarkerLabel.getLabel(), markerXPos + offsetX, markerYPos + offsetY, size.getWidth(), size.getHeight(), yValue, labelPadding);
                break;
            case Center:
                setDataMarkerLabel(index, dataMarkerLabel, dataMarkerLabel.getLabel(), markerXPos + offsetX, markerYPos + offsetY);
                break;
            case Inner:
                drawInnerLabel(index, dataMarkerLabel, dataMarkerLabel.getLabel(), markerXPos + offsetX, markerYPos + offsetY, size.getWidth(), size.getHeight(), yValue, labelPadding);
                break;
            case Outer:
                drawOuterLabel(index, dataMarkerLabel, dataMarkerLabel.getLabel(), markerXPos + offsetX, markerYPos + offsetY, size.getWidth(), size.getHeight(), yValue, labelPadding);
                break;
            default:
                break;
        }
    }

    /**
     * The start point defaults to the marker position unchanged; index, angle and label size are
     * available to overriding subclasses.
     */
    float getConnectorLineStartPointX(int index, float startX, float connectorAngle, Size labelSize) {
        return startX;
    }

    float getConnectorLineStartPointY(int index, float startY, float connectorAngle, Size labelSize) {
        return startY;
    }

    /**
     * Moves connectorLineLength along connectorAngle in radians; y is subtracted because canvas y
     * grows downward, so angle 0 points right and pi/2 with length 20 puts the end about 20 pixels
     * above the start with x nearly unchanged.
     */
    float getConnectorLineEndPointX(int index, float startX, double yValue, float connectorAngle, float connectorLineLength) {
        return (float) ((startX) + (connectorLineLength * Math.cos(connectorAngle)));
    }

    float getConnectorLineEndPointY(int index, float startY, double yValue, float connectorAngle, float connectorLineLength) {
        return (float) ((startY) - (connectorLineLength * Math.sin(connectorAngle)));
    }

    void drawAutoLabel(int index, DataMarkerLabel dataMarkerLabel, String label, float x, float y, float width, float height, double yValue, float labelPadding) {
       // left blank
    }

    /**
     * Draw the inner data marker label.
     */
    void drawInnerLabel(int index, DataMarkerLabel dataMarkerLabel, String label, float x, float y, float width, float height, double yValue, float labelPadding) {
        // left blank
    }

    /**
     * Draw the outer data marker label.
     */
    void drawOuterLabel(int index, DataMarkerLabel dataMarkerLabel, String label, float x, float y, float width, float height, double yValue, float labelPadding) {
        // left blank
    }

    /**
     * Pixel positions come from valueToPoint on the actual axes; drawMarkerAndLabel swaps the two
     * results for transposed series.
     */
    protected float getMarkerXPos(int index, double xValue) {
        return this.getActualXAxis().valueToPoint(xValue);
    }

    protected float getMarkerYPos(int index, double yValue) {
        return this.getActualYAxis().valueToPoint(yValue);
    }

    double getDataMarkerLabelPosition(int index) {
        return Double.NaN;
    }

}
