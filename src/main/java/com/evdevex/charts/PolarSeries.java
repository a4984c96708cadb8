/*
 * Plots polar or radar data either as one area segment holding every point or as a chain of
 * two-point line segments, chosen by the draw type. createSegments reads the x and y arrays and
 * builds the segments; line segments widen the min/max fields as they receive data, and
 * updateRange turns those fields, or the separate area fields, into the ranges reported by
 * getXRange and getYRange. transformVisiblePoint maps a data value to a pixel through the actual
 * axes and is shared by marker and label placement, hit testing and tooltips. Changing draw type
 * or closed state marks the segments for rebuilding and calls updateArea.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.PolarChartDrawType;

import java.util.ArrayList;
import java.util.List;

/**
 * PolarSeries is derived from ChartSeries and plots the data points on a polar or radar chart,
 * drawn either as an area or as a line.
 */
public class PolarSeries extends ChartSeries implements AxisBase {

    /**
     * Min starts at Double.MAX_VALUE and max at -Double.MAX_VALUE until a segment reports a value.
     */
    double xAxisMin = Double.MAX_VALUE;

    double xAxisMax = -Double.MAX_VALUE;

    double yAxisMin = Double.MAX_VALUE;

    double yAxisMax = -Double.MAX_VALUE;

    /**
     * updateRange reads these four in Area mode in place of the line-mode bounds above; the maxima
     * start at Double.MIN_VALUE, the smallest positive double.
     */
    double xAxisMin1 = Double.MAX_VALUE;

    double xAxisMax1 = Double.MIN_VALUE;

    double yAxisMin1 = Double.MAX_VALUE;

    double yAxisMax1 = Double.MIN_VALUE;

    /**
     * Ranges returned by getXRange and getYRange; null until updateRange first runs.
     */
    DoubleRange mYRange;

    DoubleRange mXRange;

    private ChartAxis mXAxis;

    private RangeAxisBase mYAxis;

    /**
     * Renderer view cached by getRenderer so setPathEffect can change its layer type later; null
     * before a renderer is obtained.
     */
    View view;

    /**
     * Decides both which segment type is created and which set of bounds updateRange uses.
     */
    PolarChartDrawType mDrawType = PolarChartDrawType.Area;

    boolean mIsClosed = true;

    /**
     * Treated as unset while it equals Color.WHITE: drawMarkerAndLabel then replaces it with the
     * connector style's stroke color, so an explicitly chosen white is replaced too.
     */
    int connectorLineColor = Color.WHITE;

    public PolarSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Gets/sets the color to the stroke of the series
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        // Equal colors return early so onColorChanged runs only on a real change.
        if (this.strokeColor == color)
            return;
        strokeColor = color;
        onColorChanged();
    }

    /**
     * Gets or sets the draw type of the PolarSeries chart.
     */
    public PolarChartDrawType getDrawType() {
        return mDrawType;
    }

    public void setDrawType(PolarChartDrawType type) {
        if (mDrawType == type)
            return;
        mDrawType = type;
        // Clearing the flag makes the segments rebuild with the new type, which createSegment and
        // the casts in getAngle depend on.
        mSegmentsCreated = false;
        updateArea();
    }

    /**
     * Gets or sets a value indicates whether the line is closed. By closed, it means that the line is connected from the first to the last data point.
     */
    public boolean IsClosed() {
        return mIsClosed;
    }

    public void setClosed(boolean close) {
        if (mIsClosed == close)
            return;
        mIsClosed = close;
        // Segments are rebuilt so the closing last-to-first segment is added or dropped.
        mSegmentsCreated = false;
        updateArea();

    }

    /**
     * Gets or sets a value indicating the PathEffect for the series.
     * PathEffect is taken to indicate a type of rendering (eg: dashed lines) to apply to an
     * open path. Paint.setPathEffect allows view to control the PathEffect used.
     * The pathEffect to apply to the paint
     */
    public PathEffect getPathEffect() {
        return mPaint.getPathEffect();
    }

    public void setPathEffect(PathEffect effect) {
        if (view != null) {
            if (effect != null)
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            else
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mPaint.setPathEffect(effect);
    }

    @Override
    ChartRenderer getRenderer(Context context) {
        ChartRenderer renderer = super.getRenderer(context);
        // A path effect is drawn on a software layer; the view is kept so later setPathEffect
        // calls can reach it.
        if (getPathEffect() != null) {
            renderer.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        view = renderer.getView();
        return renderer;
    }

    /**
     * gets y value of the polarseries.
     */
    double[] getYValues() {
        // Returns the data manager's own array, or null when no data manager is attached.
        double[] values;
        if (mChartDataManager != null) {
            values = mChartDataManager.yValues;
        } else {
            values = null;
        }

        return values;
    }

    @Override
    void updateRange() {
        // Bounds still at their sentinels mean no segment reported a value; each becomes 0, giving
        // a 0..0 range.
        if (xAxisMin == Double.MAX_VALUE) {
            xAxisMin = 0;
        }

        if (xAxisMax == -Double.MAX_VALUE) {
            xAxisMax = 0;
        }

        if (yAxisMin == Double.MAX_VALUE) {
            yAxisMin = 0;
        }

        if (yAxisMax == -Double.MAX_VALUE) {
            yAxisMax = 0;
        }

        // Area mode reads the separate area bounds; line mode uses the bounds the line segments
        // widened.
        if (mDrawType == PolarChartDrawType.Area) {
            mXRange = new DoubleRange(xAxisMin1, xAxisMax1);
            mYRange = new DoubleRange(yAxisMin1, yAxisMax1);
        } else {
            mXRange = new DoubleRange(xAxisMin, xAxisMax);
            mYRange = new DoubleRange(yAxisMin, yAxisMax);
        }

        // A single point with no segments yet gives a zero-width range at that point: x 3 and y 7
        // give 3..3 and 7..7.
        if (mChartSegments.size() == 0 && mDataCount == 1 && mChartDataManager != null) {
            double[] xValues = getXValues();
            double[] yValues = mChartDataManager.yValues;
            if (xValues != null && xValues.length > 0) {
                mXRange = new DoubleRange(xValues[0], xValues[0]);
            }

            if (yValues != null && yValues.length > 0) {
                mYRange = new DoubleRange(yValues[0], yValues[0]);
            }
        }

        // Area mode pulls a positive y start down to 0 so the y range includes 0: 5..20 becomes
        // 0..20, while -3..20 is left as is.
        if (mDrawType == PolarChartDrawType.Area && mYRange != null) {
            double tempRange;

            if (mYRange.mStart > 0) {
                tempRange = 0;
            } else {
                tempRange = mYRange.mStart;
            }

            mYRange = new DoubleRange(tempRange, mYRange.mEnd);
        }
    }

    /**
     * Gets the x axis used by this series; falls back to the chart's primary axis when none is assigned.
     */
    @Override
    public ChartAxis getActualXAxis() {
        // When no axis is assigned and no chart area exists, this returns null.
        return (mXAxis != null || mArea == null) ? mXAxis
        : mArea.mPrimaryAxis;
    }

    /**
     * Gets the y axis used by this series; falls back to the chart's secondary axis when none is assigned.
     */
    @Override
    public RangeAxisBase getActualYAxis() {
        return (mYAxis != null || mArea == null) ? mYAxis : (RangeAxisBase) mArea.mSecondaryAxis;
    }

    @Override
    void drawMarkerAndLabel() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();

        boolean showMarker = dataMarker.showMarker;
        boolean showLabel = dataMarker.showLabel;

        float rotationAngle = dataMarker.getConnectorLineStyle().connectorRotationAngle;
        float connectorHeight = dataMarker.getConnectorLineStyle().connectorHeight;

        /* Renders marker */
        Paint markerFillPaint = dataMarker.markerFillPaint;
        Paint markerStrokePaint = dataMarker.markerStrokePaint;

        float rotationAngleRadian = (float) Math.toRadians(rotationAngle);
        Paint polarConnectorLine = dataMarker.connectorLineStyle.getPaint();

        // After the first replacement the field no longer equals white, so it keeps the style
        // color on later passes.
        if (connectorLineColor == Color.WHITE)
            connectorLineColor = dataMarker.connectorLineStyle.getStrokeColor();

        // Loops mDataCount times, so both value arrays must hold at least that many entries.
        for (int i = 0; i < mDataCount; i++) {
            double xValue = xValues[i];
            double yValue = yValues[i];

            // A NaN point draws nothing, but on a creation pass it still gets an empty label so
            // that dataMarkerLabels.get(i) stays aligned with data index i on later passes.
            if (Double.isNaN(yValue)) {
                if (mCanCreateNewDataMarker)
                    dataMarkerLabels.add(new DataMarkerLabel());
                continue;
            }

            DataMarkerLabel label;
            // A creation pass makes new labels; later passes reuse the label stored at index i.
            if (mCanCreateNewDataMarker) {
                label = new DataMarkerLabel();
            } else {
                label = dataMarkerLabels.get(i);
            }

            PointF point = transformVisiblePoint(xValue, yValue);
            float x = point.x, y = point.y;

            // Transposed charts swap the screen coordinates before anything is placed.
            if (isActualTransposed()) {
                x = point.y;
                y = point.x;
            }

            if (showMarker) {
                setDataMarker(i, label, markerFillPaint, markerStrokePaint, x, y);
            }
            if (showLabel) {
                String markerLabelContent = String.valueOf(yValue);
                setDataMarkerLabel(i, label, markerLabelContent, x, y);
            }

            /* Gets marker label content and measure to find larger label size */
            String labelContent;
            // Reused labels keep their text; only new labels ask getMarkerLabelContent.
            if (mCanCreateNewDataMarker) {
                labelContent = getMarkerLabelContent(i, label);
            } else {
                labelContent = label.getLabel();
            }

            label.setLabel(labelContent);

            Size labelSize;
            // Custom views are sized from the view itself, text labels by measuring the string.
            if (label.mView != null) {
                labelSize = dataMarker.labelStyle.getViewSize(label.mView);
            } else {
                labelSize = dataMarker.labelStyle.measureLabel(labelContent);
            }

            /* Draws ConnectorLine */
            if (connectorHeight > 0) {
                Path connectorLinePath = new Path();

                // The connector starts at the point and runs connectorHeight pixels at the
                // rotation angle; y is subtracted because screen y grows downward. Example: height
                // 20 at 90 degrees moves the end 20 pixels up with x unchanged.
                connectorLinePath.moveTo(x, y);
                x = (float) (x + (connectorHeight * Math.cos(rotationAngleRadian)));
                y = (float) (y - (connectorHeight * Math.sin(rotationAngleRadian)));

                // With Auto position the connector end is clamped into the series clip rect,
                // between 0 and its width and height.
                if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto) {
                    if (x < 0) {
                        x = 0;
                    } else {
                        x = x > mArea.mSeriesClipRect.width() ? mArea.mSeriesClipRect.width() : x;
                    }
                    if (y < 0) {
                        y = 0;
                    } else {
                        y = y > mArea.mSeriesClipRect.height() ? mArea.mSeriesClipRect.height() : y;
                    }
                }
                connectorLinePath.lineTo(x, y);

                // With the palette off or an explicitly changed connector color,
                // connectorLineColor is used; otherwise the series color for point i. In both
                // cases the selected point takes the selection color when selection is on and that
                // color is not the Integer.MAX_VALUE marker.
                if (!dataMarker.mUseSeriesPalette || dataMarker.connectorLineStyle.isStrokeColorChanged) {

                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && (mSelectedDataPointColor != Integer.MAX_VALUE))
                        polarConnectorLine.setColor(getSelectedDataPointColor());
                    else
                        polarConnectorLine.setColor(connectorLineColor);
                } else {
                    if (i == getSelectedDataPointIndex() && mDataPointSelectionEnabled && (mSelectedDataPointColor != Integer.MAX_VALUE))
                        polarConnectorLine.setColor(getSelectedDataPointColor());
                    else
                        polarConnectorLine.setColor(getSeriesColor(i));
                }

                // The path is only stored on the label here, and only when the style allows
                // drawing.
                if (dataMarker.connectorLineStyle.canDraw()) {
                    label.connectorLinePath = connectorLinePath;
                    label.mConnectorLinePaint = dataMarker.connectorLineStyle.getPaint();
                }
            }

            // x and y now hold the connector's end when one exists, so the label is placed at its
            // tip.
            if (showLabel) {
                drawPolarSeriesLabel(label, yValue, i, x, y, labelSize);
            }

            // Keeps a reused label from being added twice.
            if (!dataMarkerLabels.contains(label)) {
                dataMarkerLabels.add(label);
            }

            if (label.mView != null && dataMarker.showLabel) {
                View view = label.mView;
                PointF datamarkerPosition = ChartDataMarkerHelper.getDataMarkerPosition(view, dataMarker, label);

                view.setX(datamarkerPosition.x);
                view.setY(datamarkerPosition.y);

                // Views are added to the renderer only on a creation pass; later passes just move
                // them.
                if (mCanCreateNewDataMarker) {
                    ((DataMarkerRenderer) mDataMarkerRenderer).addView(view);
                }
            }
        }
    }

    /**
     * Padding applies only when there is no connector. Auto and Center place the label at the
     * point plus offset; Inner and Outer first shift it by half the label size plus padding.
     */
    private void drawPolarSeriesLabel(DataMarkerLabel label, double yValue, int index, float x, float y, Size labelSize) {
        float padding = 0;
        if (dataMarker.getConnectorLineStyle().connectorHeight == 0)
            padding = dataMarker.labelStyle.getLabelPaddingWithDensity();
        float offsetX = dataMarker.labelStyle.getOffsetX();
        float offsetY = dataMarker.labelStyle.getOffsetY();
        switch (dataMarker.labelStyle.labelPosition) {
            case Auto:
                String markerLabelContent = getMarkerLabelContent(index, label);
                setDataMarkerLabel(index, label, markerLabelContent, x + offsetX, y + offsetY);
                break;
            case Inner:
                drawInnerLabel(index, label, x + offsetX, y + offsetY, labelSize.mWidth, labelSize.mHeight, padding);
                break;
            case Outer:
                drawOuterLabel(index, label, x + offsetX, y + offsetY, labelSize.mWidth, labelSize.mHeight, padding);
                break;
            case Center:
                markerLabelContent = getMarkerLabelContent(index, label);
                setDataMarkerLabel(index, label, markerLabelContent, x + offsetX, y + offsetY);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as the line segment's, without animation scaling or angle recording: radius is
     * the smaller half of the x axis's available width and height, minus the y pixel, minus half
     * of seriesBound, where seriesBound is the clip rect's shorter side less twice the y axis band
     * height.
     */
    PointF transformVisiblePoint(double visibleX, double visibleY) {
        float seriesBound = Math.min(mArea.getSeriesClipRect().width(), mArea.getSeriesClipRect().height()) - (getActualYAxis().mRenderedRect.height() * 2);
        float radius = getActualYAxis().valueToPoint(visibleY);
        radius = (Math.min(getActualXAxis().mAvailableSize.getWidth() / 2, getActualXAxis().mAvailableSize.getHeight() / 2) - radius) - (seriesBound / 2);
        float polarAngle = (float) (getActualXAxis().valueToPolarAngle(visibleX));
        return getActualXAxis().polarAngleToPoint(radius, polarAngle);
    }

    /**
     * Without a connector the label moves by half its size plus padding according to the quadrant
     * of getAngle(i); at 45 it moves left and up. Angles exactly on an axis move one coordinate,
     * and angles below -90 or above 270 leave it unchanged. With a connector it moves below the
     * point.
     */
    void drawInnerLabel(int i, DataMarkerLabel label, float x, float y, float labelSizeWidth, float labelSizeHeight, float padding) {
        if (dataMarker.getConnectorLineStyle().getConnectorHeight() == 0) {
            if (getAngle(i) > -90 && getAngle(i) < 0) {
                x = x - (labelSizeWidth / 2) - padding;
                y = y + (labelSizeHeight / 2) + padding;
            } else if (getAngle(i) > 0 && getAngle(i) < 90) {
                x = x - (labelSizeWidth / 2) - padding;
                y = y - (labelSizeHeight / 2) - padding;
            } else if (getAngle(i) > 90 && getAngle(i) < 180) {
                x = x + (labelSizeWidth / 2) + padding;
                y = y - (labelSizeHeight / 2) - padding;
            } else if (getAngle(i) > 180 && getAngle(i) < 270) {
                x = x + (labelSizeWidth / 2) + padding;
                y = y + (labelSizeHeight / 2) + padding;
            } else if (getAngle(i) == -90 || getAngle(i) == 270) {
                y = y + (labelSizeHeight / 2) + padding;
            } else if (getAngle(i) == 0) {
                x = x + (labelSizeWidth / 2) + padding;
            } else if (getAngle(i) == 90) {
                y = y - (labelSizeHeight / 2) - padding;
            } else if (getAngle(i) == 180) {
                x = x + (labelSizeWidth / 2) + padding;
            }
        } else {
            y = y + (labelSizeHeight / 2) + padding;
        }

        String markerLabelContent = getMarkerLabelContent(i, label);
        setDataMarkerLabel(i, label, markerLabelContent, x, y);
    }

    /**
     * Uses the opposite shift of drawInnerLabel in each open quadrant, so at 45 it moves right and
     * down; at exactly 0 and 180 both methods move right. With a connector it moves above the
     * point.
     */
    void drawOuterLabel(int i, DataMarkerLabel label, float x, float y, float labelSizeWidth, float labelSizeHeight, float padding) {
        if (dataMarker.getConnectorLineStyle().getConnectorHeight() == 0) {
            if (getAngle(i) > -90 && getAngle(i) < 0) {
                x = x + (labelSizeWidth / 2) + padding;
                y = y - (labelSizeHeight / 2) - padding;
            } else if (getAngle(i) > 0 && getAngle(i) < 90) {
                x = x + (labelSizeWidth / 2) + padding;
                y = y + (labelSizeHeight / 2) + padding;
            } else if (getAngle(i) > 90 && getAngle(i) < 180) {
                x = x - (labelSizeWidth / 2) - padding;
                y = y + (labelSizeHeight / 2) + padding;
            } else if (getAngle(i) > 180 && getAngle(i) < 270) {
                x = x - (labelSizeWidth / 2) - padding;
                y = y - (labelSizeHeight / 2) - padding;
            } else if (getAngle(i) == -90 || getAngle(i) == 270) {
                y = y - (labelSizeHeight / 2) - padding;
            } else if (getAngle(i) == 0) {
                x = x + (labelSizeWidth / 2) + padding;
            } else if (getAngle(i) == 90) {
                y = y + (labelSizeHeight / 2) + padding;
            } else if (getAngle(i) == 180) {
                x = x + (labelSizeWidth / 2) + padding;
            }
        } else {
            y = y - (labelSizeHeight / 2) - padding;
        }

        String labelText = getMarkerLabelContent(i, label);
        setDataMarkerLabel(i, label, labelText, x, y);
    }

    /**
     * Angles are shifted by -90 before the quadrant tests in drawInnerLabel and drawOuterLabel.
     * Both branches need segments to exist; in Line mode a segment's angle is recorded only once
     * it has been drawn. Area mode reads the per-point angle list of the single area segment.
     */
    float getAngle(int i) {
        float angle = 0.0f;
        if (mDrawType == PolarChartDrawType.Line) {
            // With an open line the last point has no segment of its own, so it takes the end
            // angle of the segment before it.
            angle = i < mChartSegments.size() ? ((PolarRadarLineSegment) mChartSegments.get(i)).angle
                    : ((PolarRadarLineSegment) mChartSegments.get(i - 1)).getAngle();
            angle = (angle - 90);
        } else {
            angle = ((PolarRadarAreaSegment) mChartSegments.get(0)).angles.get(i).floatValue();
            angle = (angle - 90);
        }
        return angle;
    }

    @Override
    public int getDataPointIndex(float x, float y) {
        // Touch coordinates are made relative to the series bounds before comparing with
        // transformed positions.
        float offsetX = x - mArea.getSeriesBounds().left;
        float offsetY = y - mArea.getSeriesBounds().top;

        double[] xValues = getXValues();
        double[] yValues = getYValues();
        // Points are tested in index order, so where points overlap the lowest index wins; -1
        // means no point lies within stroke width.
        for (int i = 0; i < mDataCount; i++) {
            float xPos = transformVisiblePoint(xValues[i], yValues[i]).x;
            float yPos = transformVisiblePoint(xValues[i], yValues[i]).y;
            if (ChartSegment.isRectContains(xPos, yPos, offsetX, offsetY, getStrokeWidth())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltipBehavior) {
        RectF bounds = mArea.getSeriesBounds();

        // Returns null for no hit, a missing y value, a NaN position or a NaN y value.
        int index = getTooltipIndex(x, y);
        if (index < 0) {
            return null;
        }

        // The data source holds the points in the same order as the x values.
        ChartDataPoint point = getChartDataPoint(index);
        if (point.yValue == null) {
            return null;
        }
        double xValue = getXValues()[index];
        double yValue = point.yValue.doubleValue();

        float xPos = transformVisiblePoint(xValue, yValue).x;
        // y is moved down by bounds.top before both coordinates are clamped against the bounds.
        float yPos = (transformVisiblePoint(xValue, yValue).y) + bounds.top;

        if (!Double.isNaN(xPos)) {
            String label = tooltipBehavior.getFormattedValue(yValue);

            if (Double.isNaN(yValue)) {
                return null;
            }

            // The anchor is clamped into the series bounds on both axes before the tooltip rect is
            // computed.
            yPos = bounds.top < yPos ? yPos : bounds.top;
            yPos = bounds.bottom > yPos ? yPos : bounds.bottom;
            xPos = bounds.left < xPos ? xPos : bounds.left;
            xPos = bounds.right > xPos ? xPos : bounds.right;

            TooltipInfo info = new TooltipInfo();
            info.mSeries = this;
            info.mXPosition = xPos;
            info.mYPosition = yPos;
            info.mDataPointIndex = index;
            info.mLabel = label;
            info.mChartDataPoint = point;

            calculateTooltipRect(info, tooltipBehavior);

            return info;
        }

        return null;
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }

    /**
     * contains xrange.
     **/
    @Override
    public DoubleRange getXRange() {
        return mXRange;
    }
    /**
     * contains yrange.
     **/
    @Override
    public DoubleRange getYRange() {
        return mYRange;
    }

    @Override
    protected void createSegments() {

        double[] xValues = getXValues();
        double[] yValues = getYValues();

        int pointsCount = mDataCount;

        // Area mode puts every point into one PolarRadarAreaSegment; with zero points the lists
        // stay null and are passed as null.
        if (mDrawType == PolarChartDrawType.Area) {
            ArrayList<Double> xValuesList = null;
            ArrayList<Double> yValuesList = null;
            for (int i = 0; i < pointsCount; i++) {

                if (xValuesList == null) {
                    xValuesList = new ArrayList<>();
                    yValuesList = new ArrayList<>();
                }

                xValuesList.add(xValues[i]);
                yValuesList.add(yValues[i]);

            }

            PolarRadarAreaSegment segment = (PolarRadarAreaSegment) createSegment();
            segment.series = this;
            segment.setData(xValuesList, yValuesList);
            mChartSegments.add(segment);

        } else {
            // A single point gets one segment whose second endpoint is NaN; with no points no line
            // segment is created.
            if (mDataCount == 1) {
                createLineSegment(xValues[0], yValues[0], Double.NaN, Double.NaN);
            } else if (!isIndexed()) {
                for (int i = 0; i < pointsCount - 1; i++) {
                    createLineSegment(xValues[i], yValues[i], xValues[i + 1], yValues[i + 1]);
                    if (i == pointsCount - 2 && IsClosed()) {
                        createLineSegment(xValues[i + 1], yValues[i + 1], xValues[0], yValues[0]);
                    }
                }
            } else {
                // Indexed data uses positions 0, 1, 2 and so on as x values and never adds a
                // closing segment.
                for (int i = 0; i < pointsCount - 1; i++) {
                    createLineSegment(i, yValues[i], i + 1, yValues[i + 1]);
                }
            }

        }
    }

    private final void createLineSegment(double xi, double yi, double xiNext, double yiNext) {

        // series is assigned before setData because setData's updateMinMax writes into this
        // series' bounds.
        PolarRadarLineSegment segment = (PolarRadarLineSegment) createSegment();
        segment.series = this;
        double[] xy = new double[4];
        xy[0] = xi;
        xy[1] = yi;
        xy[2] = xiNext;
        xy[3] = yiNext;
        segment.setData(xy);
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        // The type must match mDrawType, because getAngle and the segment loops cast segments by
        // it.
        return mDrawType == PolarChartDrawType.Area ? new PolarRadarAreaSegment() : new PolarRadarLineSegment();
    }

}
