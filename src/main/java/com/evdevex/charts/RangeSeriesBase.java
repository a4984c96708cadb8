/*
 * Places the data markers, value labels and connector lines for a two-value (high/low) range
 * series, and builds the tooltip for a touched point. drawMarkerAndLabel walks every data point
 * and maps its x, high and low values to screen positions through the axes. It can optionally
 * extend each marker by an angled connector line, then hands both labels to the high/low placement
 * helpers, which nudge them by position mode, zoom and clip-rect edges. Labels live in
 * dataMarkerLabels as pairs at indices 2i (high) and 2i+1 (low), and the mCanCreateNewDataMarker
 * flag decides whether a pass builds new pairs or updates the existing ones.
 */
package com.evdevex.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * RangeSeriesBase is base class for range series.
 */
public abstract class RangeSeriesBase extends CartesianSeries {
    /**
     * While this still holds Color.WHITE, drawMarkerAndLabel replaces it with the connector
     * style's stroke color; it is the fallback connector color when neither the series palette nor
     * the selection color applies.
     */
    int connectorLineColor = Color.WHITE;

    /**
     * Null when no data manager is attached; drawMarkerAndLabel indexes the result directly, so it
     * must only run with data loaded.
     */
    double[] getHighValues() {
        return mChartDataManager != null ? mChartDataManager.highValues : null;
    }

    double[] getLowValues() {
        return mChartDataManager != null ? mChartDataManager.lowValues : null;
    }

    @Override
    void drawMarkerAndLabel() {
        // All three arrays are read at indices 0 to mDataCount - 1, so each must hold at least
        // mDataCount entries.
        double[] xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();

        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;

        // A zero or negative connector height skips the connector branch entirely, and labels are
        // then anchored at the marker itself.
        float connectorLineRotation = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorLineLength = dataMarker.getConnectorLineStyle().connectorHeight;

        Paint markerFillPaint = dataMarker.markerFillPaint;
        Paint markerStrokePaint = dataMarker.markerStrokePaint;
        float connectorAngle;
        Path connectorPath, connectorPath1;
        // The rotation angle is converted to radians. For example, 60 degrees becomes about
        // 1.047 rad, which the endpoint helpers pass to cos and sin.
        connectorAngle = (float) Math.toRadians(connectorLineRotation);
        // One paint object is fetched once and recoloured for every point inside the loop below.
        Paint connectorPaint = dataMarker.connectorLineStyle.getPaint();
        // The white sentinel is resolved only once, because after this assignment the field no
        // longer holds white unless the style's own color is white.
        if (connectorLineColor == Color.WHITE)
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();

        float markerX, markerHighY;
        float markerX1, markerLowY1;
        DataMarkerLabel dataMarkerLabel, dataMarkerLabel1;
        for (int i = 0; i < mDataCount; i++) {
            double xValue = xValues[i];
            double highValue = highValues[i];
            double lowValue = lowValues[i];

            // A point with either value missing still gets two empty placeholder labels on the
            // creating pass, so the 2i/2i+1 indexing stays aligned for later points and later
            // reuse passes.
            if (Double.isNaN(highValue) || Double.isNaN(lowValue)) {
                if (mCanCreateNewDataMarker){
                    dataMarkerLabels.add(new DataMarkerLabel());
                    dataMarkerLabels.add(new DataMarkerLabel());
                }
                continue;
            }

            if (mCanCreateNewDataMarker) {
                dataMarkerLabel = new DataMarkerLabel();
                dataMarkerLabel1 = new DataMarkerLabel();
            } else {
                // On reuse passes the pair is found by index, for example point 3 reads entries 6
                // (high) and 7 (low).
                dataMarkerLabel = dataMarkerLabels.get(i * 2);
                dataMarkerLabel1 = dataMarkerLabels.get((i * 2) + 1);
            }

            // When transposed, the values run along the horizontal direction, so high and low give
            // the two x positions and the x value gives the shared vertical position.
            if (isActualTransposed()) {
                markerX1 = getMarkerLowPos(i, lowValue);
                markerX = getMarkerHighPos(i, highValue);
                markerHighY = getMarkerXPos(i, xValue);
                markerLowY1 = getMarkerXPos(i, xValue);
            } else {
                markerX = getMarkerXPos(i, xValue);
                markerX1 = getMarkerXPos(i, xValue);
                markerHighY = getMarkerHighPos(i, highValue);
                markerLowY1 = getMarkerLowPos(i, lowValue);
            }

            if (showMarker) {
                // The high marker and low marker share the same paints and differ only in
                // position.
                setDataMarker(i, dataMarkerLabel, markerFillPaint, markerStrokePaint, markerX, markerHighY);
                setDataMarker(i, dataMarkerLabel1, markerFillPaint, markerStrokePaint, markerX1, markerLowY1);
            }

            if (showLabel) {
                // The raw value text is set here first; drawShowLabel later repositions the same
                // label objects with the final text and placement.
                setDataMarkerLabel(i, dataMarkerLabel, String.valueOf(highValue), markerX, markerHighY);
                setDataMarkerLabel(i, dataMarkerLabel1, String.valueOf(lowValue), markerX1, markerLowY1);
            }

            String highLabel, lowLabel;
            // Only the creating pass builds text through getHighLabel/getLowLabel, which applies
            // the label content, number format and label-created event; reuse passes keep the text
            // already stored.
            if (mCanCreateNewDataMarker) {
                highLabel = getHighLabel(i, dataMarkerLabel);
                lowLabel = getLowLabel(i, dataMarkerLabel1);
            } else {
                highLabel = dataMarkerLabel.getLabel();
                lowLabel = dataMarkerLabel1.getLabel();
            }

            dataMarkerLabel.setLabel(highLabel);
            dataMarkerLabel1.setLabel(lowLabel);

            // A label backed by a custom view is sized from that view, otherwise from the measured
            // text, and these sizes drive the edge checks in the placement helpers.
            Size labelSize = dataMarkerLabel.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabel.mView) : dataMarker.labelStyle.measureLabel(highLabel);
            Size labelSize1 = dataMarkerLabel1.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabel1.mView) : dataMarker.labelStyle.measureLabel(lowLabel);
            if (connectorLineLength > 0) {
                connectorPath = new Path();
                connectorPath1 = new Path();
                // Each connector starts at its marker, and the marker coordinates are then
                // overwritten with the connector end, so labels placed afterwards sit at the end
                // of the line.
                connectorPath.moveTo(markerX,
                        markerHighY);
                connectorPath1.moveTo(markerX1, markerLowY1);
                markerX = getConnectorLineEndPointX(i, markerX, highValue, connectorAngle, connectorLineLength);
                markerX1 = getConnectorLineEndPointX(i, markerX1, lowValue, connectorAngle, connectorLineLength);
                // The visually upper end always uses the High-Y helper. When high is not greater
                // than low, the helpers are swapped so the connector of the larger value still
                // points the "high" way.
                if (highValue > lowValue) {
                    markerHighY = getConnectorLineEndPointHighY(i, markerHighY, highValue, connectorAngle, connectorLineLength);
                    markerLowY1 = getConnectorLineEndPointLowY(i, markerLowY1, lowValue, connectorAngle, connectorLineLength);
                } else {
                    markerHighY = getConnectorLineEndPointLowY(i, markerHighY, highValue, connectorAngle, connectorLineLength);
                    markerLowY1 = getConnectorLineEndPointHighY(i, markerLowY1, lowValue, connectorAngle, connectorLineLength);
                }

                // In Auto mode and only at zoom factor 1, connector ends are clamped into the clip
                // rect; for example, with a width of 300, an end at x 320 becomes 300.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1 && getYAxis().getZoomFactor() == 1) {
                    if (markerX < 0) {
                        markerX = 0;
                    } else if (markerX > mArea.mSeriesClipRect.width()) {
                        markerX = mArea.mSeriesClipRect.width();
                    }
                    if (markerHighY < 0) {
                        markerHighY = 0;
                    } else if (markerHighY > mArea.mSeriesClipRect.height()) {
                        markerHighY = mArea.mSeriesClipRect.height();
                    }

                    if (markerLowY1 < 0) {
                        markerLowY1 = 0;
                    } else if (markerLowY1 > mArea.mSeriesClipRect.height()) {
                        markerLowY1 = mArea.mSeriesClipRect.height();
                    }
                }
                connectorPath.lineTo(markerX, markerHighY);
                connectorPath1.lineTo(markerX1, markerLowY1);

                // Color precedence: a selected point uses the selection color when selection is
                // enabled and a selection color is set (Integer.MAX_VALUE means unset). Otherwise
                // the per-point palette color is used when the series palette applies and the
                // stroke color was not customised, and connectorLineColor is the last fallback.
                if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                        connectorPaint.setColor(getSelectedDataPointColor());
                    } else
                        connectorPaint.setColor(getSeriesColor(i));
                } else if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
                    connectorPaint.setColor(getSelectedDataPointColor());
                } else {
                    connectorPaint.setColor(connectorLineColor);
                }

                // Paths and paint are attached to the labels only when the style says it can draw,
                // so no connector is rendered otherwise even though its end shifted the labels.
                if (dataMarker.connectorLineStyle.canDraw()) {
                    dataMarkerLabel.connectorLinePath = connectorPath;
                    dataMarkerLabel1.connectorLinePath = connectorPath1;
                    dataMarkerLabel.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                    dataMarkerLabel1.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                }
            }

            if (showLabel) {
                drawShowLabel(dataMarkerLabel, dataMarkerLabel1, i, markerX1, markerX, markerHighY, markerLowY1, highValue, lowValue, highLabel, lowLabel, labelSize, labelSize1);
            }

            // The contains check keeps reused labels from being appended a second time.
            if (!dataMarkerLabels.contains(dataMarkerLabel))
                dataMarkerLabels.add(dataMarkerLabel);

            // A custom label view is moved to the computed label position on every pass but is
            // added to the renderer only on the creating pass, so reuse passes do not attach it
            // twice.
            if (dataMarkerLabel.mView != null && dataMarker.showLabel) {
                View view = dataMarkerLabel.mView;
                PointF labelPos = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker, dataMarkerLabel);
                view.setX(labelPos.x);
                view.setY(labelPos.y);
                if (mCanCreateNewDataMarker) {
                    ((DataMarkerRenderer) mDataMarkerRenderer).addView(view);
                }
            }

            if (!dataMarkerLabels.contains(dataMarkerLabel1))
                dataMarkerLabels.add(dataMarkerLabel1);

            if (dataMarkerLabel1.mView != null && dataMarker.showLabel) {
                View view = dataMarkerLabel1.mView;
                PointF labelPos = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker, dataMarkerLabel1);
                view.setX(labelPos.x);
                view.setY(labelPos.y);
                if (mCanCreateNewDataMarker) {
                    ((DataMarkerRenderer) mDataMarkerRenderer).addView(view);
                }
            }
        }
    }

    /**
     * The label offset is added to both ends before placement, so the edge and clip checks in the
     * helpers see the already offset coordinates.
     */
    private void drawShowLabel(DataMarkerLabel highmarkerLabel, DataMarkerLabel lowmarkerLabel, int i, float markerX1, float markerX,
                               float markerHighY, float markerLowY1, double highValue, double lowValue, String highLabel, String lowLabel, Size labelSize, Size labelSize1) {

        float rangeSeriesX = dataMarker.labelStyle.getOffsetX();
        float rangeSeriesY = dataMarker.labelStyle.getOffsetY();
        markerX1 += rangeSeriesX;
        markerX += rangeSeriesX;
        markerHighY += rangeSeriesY;
        markerLowY1 += rangeSeriesY;

        // Offsets are applied first, then the upper value always goes through the high-label
        // placement rules. When high is not greater than low, the label texts, positions and sizes
        // are swapped so the visually upper end still gets "high" placement.
        if (highValue > lowValue) {
            drawRangeSeriesHighLabel(highmarkerLabel, highLabel, i, markerX, markerHighY, labelSize);
            drawRangeSeriesLowLabel(lowmarkerLabel, lowLabel, i, markerX1, markerLowY1, labelSize1);
        } else {
            drawRangeSeriesHighLabel(highmarkerLabel, lowLabel, i, markerX1, markerLowY1, labelSize1);
            drawRangeSeriesLowLabel(lowmarkerLabel, highLabel, i, markerX, markerHighY, labelSize);
        }
    }

    /**
     * Padding applies only when there is no connector line, because a connector already separates
     * label from marker. Inner and Outer shift the label by half its size plus padding in opposite
     * directions; for example, with height 20, padding 4 and y 100, Inner gives 114 and Outer
     * gives 86.
     */
    private void drawRangeSeriesHighLabel(DataMarkerLabel dataMarkerLabel, String label, int i, float markerX, float markerHighY, Size labelSize) {
        float labelPadding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0f;
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed()) {
                markerX = markerX + labelSize.mWidth / 2 + labelPadding;
            } else {
                markerHighY = markerHighY + labelSize.mHeight / 2 + labelPadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                markerX = markerX - labelSize.mWidth / 2 - labelPadding;
            } else {
                markerHighY = markerHighY - labelSize.mHeight / 2 - labelPadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            if (isActualTransposed()) {
                // When zoomed out on either axis, the edge logic is skipped and the label is
                // simply pushed past the marker.
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    markerX = markerX + labelSize.mWidth / 2 + labelPadding;
                } else {
                    //for x value
                    if (markerX <= 0) {
                        markerX = labelSize.mWidth / 2 + labelPadding;
                    } else if (labelSize.mWidth + markerX + labelPadding >= mArea.mSeriesClipRect.width()) {
                        if(dataMarker.getConnectorLineStyle().connectorHeight > 0)
                            markerX = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                        else
                            markerX = markerX - labelSize.mWidth / 2 - labelPadding;
                    } else {
                        markerX = markerX + labelSize.mWidth / 2 + labelPadding;
                    }
                    //for y value
                    if (markerHighY <= 0) {
                        markerHighY = labelSize.mHeight / 2 + labelPadding;
                    } else if (markerHighY >= mArea.mSeriesClipRect.height()) {
                        markerHighY = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2 - labelPadding;
                    }
                }
            } else {
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    markerHighY = markerHighY - labelSize.mHeight / 2 - labelPadding;
                } else {
                    //x value
                    if (markerX - (labelSize.mWidth / 2) <= 0)
                        markerX = labelSize.mWidth / 2;
                    else if (markerX >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2)
                        markerX = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                    //y value
                    if (markerHighY - labelSize.mHeight - labelPadding <= 0) {
                        markerHighY = dataMarker.getConnectorLineStyle().getConnectorHeight() > 0 ? labelSize.mHeight / 2 : markerHighY + labelSize.mHeight / 2;
                        markerHighY += labelPadding;
                    } else {
                        // Near the bottom edge the base is reset to the clip height before the
                        // label is lifted by half its height plus padding, which keeps it inside.
                        if (labelSize.mHeight / 2 + markerHighY + labelPadding >= mArea.mSeriesClipRect.height())
                            markerHighY = mArea.mSeriesClipRect.height();
                        markerHighY = markerHighY - labelSize.mHeight / 2 - labelPadding;
                    }
                }
            }
        }
        setDataMarkerLabel(i, dataMarkerLabel, label, markerX, markerHighY);
    }

    /**
     * Mirror of the high-label placement, with Inner and Outer directions reversed so the low
     * label moves away from or toward the high end symmetrically.
     */
    private void drawRangeSeriesLowLabel(DataMarkerLabel dataMarkerLabel, String label, int i, float markerX, float markerLowY, Size labelSize) {
        float adjustablePadding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0;

        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed()) {
                markerX = markerX - labelSize.mWidth / 2 - adjustablePadding;
            } else {
                markerLowY = markerLowY - labelSize.mHeight / 2 - adjustablePadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed()) {
                markerX = markerX + labelSize.mWidth / 2 + adjustablePadding;
            } else {
                markerLowY = markerLowY + labelSize.mHeight / 2 + adjustablePadding;
            }
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto) {
            if (isActualTransposed()) {
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    markerX = markerX - labelSize.mWidth / 2 - adjustablePadding;
                } else {
                    //for x value
                    if (markerX - labelSize.mWidth - adjustablePadding <= 0) {
                        markerX = dataMarker.getConnectorLineStyle().connectorHeight > 0 ? labelSize.mWidth / 2 : markerX + labelSize.mWidth / 2;
                        markerX += adjustablePadding;
                    } else {
                        if (labelSize.mWidth / 2 + markerX + adjustablePadding >= mArea.mSeriesClipRect.width())
                            markerX = mArea.mSeriesClipRect.width();
                        markerX = markerX - labelSize.mWidth / 2 - adjustablePadding;
                    }
                    //for y value
                    if (markerLowY - labelSize.mHeight <= 0) {
                        markerLowY = labelSize.mHeight / 2 + adjustablePadding;
                    } else if (labelSize.mHeight / 2 + markerLowY + adjustablePadding >= mArea.mSeriesClipRect.height()) {
                        markerLowY = mArea.mSeriesClipRect.height() - labelSize.mHeight / 2 - adjustablePadding;
                    }
                }
            } else {
                if (getXAxis().getZoomFactor() < 1 || getYAxis().getZoomFactor() < 1) {
                    markerLowY = markerLowY + labelSize.mHeight / 2 + adjustablePadding;
                } else {
                    // Same horizontal clamping as the high label, keeping the label centre at
                    // least half a width from either side.
                    if (markerX <= labelSize.mWidth / 2) {
                        markerX = labelSize.mWidth / 2;
                    } else if (markerX >= mArea.mSeriesClipRect.width() - labelSize.mWidth / 2) {
                        markerX = mArea.mSeriesClipRect.width() - labelSize.mWidth / 2;
                    }

                    //y value
                    if (markerLowY - (labelSize.mHeight / 2) - adjustablePadding <= 0) {
                        markerLowY = labelSize.mHeight / 2 + adjustablePadding;
                    } else if (labelSize.mHeight + markerLowY + adjustablePadding >= mArea.mSeriesClipRect.height()) {
                        if(dataMarker.getConnectorLineStyle().getConnectorHeight() > 0)
                            markerLowY = mArea.mSeriesClipRect.height();
                        markerLowY = markerLowY - labelSize.mHeight / 2 - adjustablePadding;
                    } else {
                        markerLowY = markerLowY + labelSize.mHeight / 2 + adjustablePadding;
                    }
                }
            }
        }
        setDataMarkerLabel(i, dataMarkerLabel, label, markerX, markerLowY);
    }

    /**
     * Returns null with no data manager; otherwise text is the high value (YValue) or its share of
     * the high total times 100 (Percentage, e.g. 25 of 200 gives "12.5"), and other contents keep
     * the empty string.
     */
    private final String getHighLabel(int i, DataMarkerLabel dataMarkerLabel) {
        String markerLabel = "";
        if (mChartDataManager == null) {
            return null;
        }

        if (dataMarker.labelContent == LabelContent.YValue)
            markerLabel = String.valueOf(mChartDataManager.highValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            markerLabel = String.valueOf((mChartDataManager.highValues[i] / mChartDataManager.getTotalHigh().doubleValue() * 100));

        // The number format is applied by parsing the text back to a double, and the label-created
        // event's return value becomes the final text.
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat df = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            markerLabel = df.format(Double.parseDouble(markerLabel));
        }
        return raiseLabelCreated(dataMarkerLabel, markerLabel);
    }

    /**
     * Same as getHighLabel, but uses the low values and the low total for the percentage.
     */
    private final String getLowLabel(int i, DataMarkerLabel dataMarkerLabel) {
        String markerLabel = "";

        if (mChartDataManager == null) {
            return null;
        }

        if (dataMarker.labelContent == LabelContent.YValue)
            markerLabel = String.valueOf(mChartDataManager.lowValues[i]);
        else if (dataMarker.labelContent == LabelContent.Percentage)
            markerLabel = String.valueOf((mChartDataManager.lowValues[i] / mChartDataManager.getTotalLow().doubleValue() * 100));

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat df = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            markerLabel = df.format(Double.parseDouble(markerLabel));
        }
        return raiseLabelCreated(dataMarkerLabel, markerLabel);
    }

    /**
     * Method to calculate X position of data marker.
     */
    protected float getMarkerXPos(int i, double xValue) {
        // The index is not used here; the position depends only on the value mapped through the
        // actual x axis, and subclasses may override this hook.
        return getActualXAxis().valueToPoint(xValue);
    }

    /**
     * Method to calculate the high value position of data marker.
     */
    protected float getMarkerHighPos(int i, double highValue) {
        // High and low both map through the actual y axis, so they share one scale.
        return getActualYAxis().valueToPoint(highValue);
    }

    /**
     * Method to calculate the low value position of data marker.
     */
    protected float getMarkerLowPos(int i, double lowValue) {
        return getActualYAxis().valueToPoint(lowValue);
    }

    /**
     * Method for calculating range series connector line end x position.
     */
    private float getConnectorLineEndPointX(int i, float centerX, double markerXValues, float connectorLineRotation, float connectorLineLength) {
        return (float) (centerX + (connectorLineLength * Math.cos(connectorLineRotation)));
    }

    /**
     * Inner adds the vertical component and every other position subtracts it; for example, length
     * 20 at 90 degrees gives y + 20 for Inner and y - 20 otherwise.
     */
    private float getConnectorLineEndPointHighY(int i, float markerY, double markerHighValues, float connectorAngle, float connectorLineLength) {
        if (dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            return (float) (markerY + (connectorLineLength * Math.sin(connectorAngle)));
        else {
            return (float) (markerY - (connectorLineLength * Math.sin(connectorAngle)));
        }
    }
    /**
     * The sign is the opposite of the High-Y helper, so the two connectors of a point spread in
     * opposite vertical directions.
     */
    private float getConnectorLineEndPointLowY(int i, float markerY, double markerLowValues, float connectorAngle, float connectorLineLength) {
        if(dataMarker.getLabelStyle().getLabelPosition() == DataMarkerLabelPosition.Inner)
            return (float) (markerY - (connectorLineLength * Math.sin(connectorAngle)));
        else {
            return (float) (markerY + (connectorLineLength * Math.sin(connectorAngle)));
        }
    }

    /**
     * A tooltip is produced only for touches inside the series bounds that resolve to a
     * non-negative point index; otherwise it returns null.
     */
    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltip) {
        if(mArea.getSeriesBounds().contains(x, y)) {
            int touchIndex = getTooltipIndex(x, y);

            if (touchIndex < 0) {
                return null;
            }

            ChartDataPoint dataPoint = getChartDataPoint(touchIndex);
            double xValue = getXValues()[touchIndex];
            // A NaN position from the x mapping means no tooltip is shown for this point.
            float touchXPosition = mArea.valueToPoint(getXAxis(), xValue);

            if (!Double.isNaN(touchXPosition)) {
                double yValue = mChartDataManager.highValues[touchIndex];
                double yValue1 = mChartDataManager.lowValues[touchIndex];
                // The tooltip is anchored at the high value's position, while the text shows both
                // high and low formatted by the tooltip.
                float touchYPosition = mArea.valueToPoint(getYAxis(), yValue);

                // Side-by-side series shift x to the centre of their slot, for example start -0.4
                // and end 0 give xValue - 0.2.
                if (isSideBySide() )
                    touchXPosition = mArea.valueToPoint(getXAxis(), xValue + sbsInfo.mStart + ((sbsInfo.mEnd - sbsInfo.mStart) / 2));

                Resources mResources = mArea.getResources();
                String label = mResources.getString(R.string.sfchart_high_label) + " : " + tooltip.getFormattedValue(yValue) +
                        "\n  " + mResources.getString(R.string.sfchart_low_label) + " : " + tooltip.getFormattedValue(yValue1);
                // The swap here and the crossed assignment below cancel out when not transposed,
                // so mXPosition gets the x-value position and mYPosition the high position. When
                // transposed, the two positions are exchanged.
                if (!isActualTransposed()) {
                    float point = touchXPosition;
                    touchXPosition = touchYPosition;
                    touchYPosition = point;
                }
                TooltipInfo tooltipInfo = new TooltipInfo();
                tooltipInfo.mSeries = this;// the touched series
                tooltipInfo.mXPosition = touchYPosition;
                tooltipInfo.mYPosition = touchXPosition;
                tooltipInfo.mDataPointIndex = touchIndex;// the touched index
                tooltipInfo.mChartDataPoint = dataPoint;// the touched data point
                tooltipInfo.mLabel = label;
                // The tooltip rectangle is computed from the final positions and label before the
                // info is returned.
                calculateTooltipRect(tooltipInfo, tooltip);
                return tooltipInfo;
            }
        }
        return null;
    }

    @Override
    boolean isRangeSeries() {
        return true;
    }
}
