/*
 * Draws series whose points each carry high, low, open and close values, and links those series to
 * technical indicators by name. An indicator joins the registered list when the series is attached
 * and its series name matches mName. Later data source and visibility changes reach each indicator
 * in that list. drawMarkerAndLabel walks the segments and places markers and labels for four
 * values per point, keeping them in dataMarkerLabels at consecutive slots so a later pass can
 * reuse them. getSeriesColor gives each segment a bull or bear color, and getTooltipInfo builds a
 * four-line tooltip anchored at the point's highest value.
 */
package com.evdevex.charts;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;
import com.evdevex.charts.enums.LabelContent;
import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * It can be used to display the data which has high, low, open and close values.
 */
public abstract class FinancialSeriesBase extends CartesianSeries {
    /**
     * Name compared against each indicator's getSeriesName to decide which indicators follow this
     * series.
     */
    String mName;
    /**
     * Default color for rising segments; getSeriesColor and updateColors read it when segments are
     * colored.
     */
    int bullFillColor = 0xff90a74f;
    /**
     * Default color for falling segments, used the same way as bullFillColor.
     */
    int bearFillColor = 0xffc15146;
    /**
     * -1 marks the color as not yet chosen; drawMarkerAndLabel replaces it with the connector
     * style's stroke color while it still holds -1.
     */
    int connectorLineColor = -1;

    /**
     * To set the name for the series.
     */
    public void setName(String name) {
        // This compares references, so an equal but separate String still goes on to re-run the
        // registration and updateArea.
        if (mName == name)
            return;
        mName = name;

        // A non-null name registers this series with each indicator in the area whose series name
        // equals it; with no area yet, nothing is registered here.
        if (mName!=null) {
            if(mArea != null) {
                Iterator<FinancialTechnicalIndicator> financialTechnicalIndicatorIterator = mArea.mIndicators.iterator();
                while (financialTechnicalIndicatorIterator.hasNext()) {
                    FinancialTechnicalIndicator financialTechnicalIndicator = financialTechnicalIndicatorIterator.next();
                    if (mName.equals(financialTechnicalIndicator.getSeriesName()))
                        financialTechnicalIndicator.registerSeries(this);
                }
            }
        } else {
            // Clearing the name drops the whole registered list, so setDataSource and
            // setVisibility stop forwarding to indicators until onAttachedToChart builds the list
            // again.
            registeredTechnicalIndicator = null;
        }

        if(mArea != null) {
            // Runs after the registration so the area update sees the new links.
            updateArea();
        }
    }

    /**
     * To get the name of the series.
     */
    public String getName() {
        return mName;
    }

    /**
     * To set the data source for series.
     */
    public void setDataSource(Iterable value) {
        // The base class stores the data first, so each indicator rebound below reads the new
        // values rather than the old ones.
        super.setDataSource(value);
        if (registeredTechnicalIndicator != null) {
            for (FinancialTechnicalIndicator technicalIndicator : registeredTechnicalIndicator) {
                technicalIndicator.bindDataSource(this);
            }
        }
    }

    /**
     * Indicators bound to this series; null until onAttachedToChart creates it, and reset to null
     * by setName(null).
     */
    ArrayList<FinancialTechnicalIndicator> registeredTechnicalIndicator;

    @Override
    protected void onAttachedToChart() {
        super.onAttachedToChart();
        // Created lazily so that a list kept from an earlier attach is added to rather than
        // replaced.
        if (registeredTechnicalIndicator == null) {
            registeredTechnicalIndicator = new ArrayList<FinancialTechnicalIndicator>();
        }
        // Reads mArea without a null check, so this relies on the area having been set by the time
        // the series is attached.
        Iterator<FinancialTechnicalIndicator> financialTechnicalIndicatorIterator = mArea.mIndicators.iterator();
        while (financialTechnicalIndicatorIterator.hasNext()) {
            FinancialTechnicalIndicator financialTechnicalIndicator = financialTechnicalIndicatorIterator.next();
            // The contains check keeps an indicator from being added and bound twice when the
            // series is attached again; a null name matches nothing.
            if (mName != null && mName.equals(financialTechnicalIndicator.getSeriesName()) && !registeredTechnicalIndicator.contains(financialTechnicalIndicator)) {
                registeredTechnicalIndicator.add(financialTechnicalIndicator);
                financialTechnicalIndicator.bindDataSource(this);
            }
        }
    }

    /**
     * To set the visibility for the series.
     */
    public void setVisibility(Visibility visibility) {
        // Indicators take the new visibility before the series itself, so they change together
        // with it.
        if (registeredTechnicalIndicator != null) {
            for (FinancialTechnicalIndicator technicalIndicator : registeredTechnicalIndicator) {
                technicalIndicator.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * To set the color which to be filled, if close value is lesser than open value.
     *
     * @param value the color which to be filled
     */
    public void setBearFillColor(int value) {
        // Returning on an unchanged value skips re-coloring every segment and invalidating both
        // renderers.
        if (bearFillColor == value)
            return;
        bearFillColor = value;

        // updateColors pushes the new color into the segments and requests a redraw.
        updateColors();
    }

    /**
     * To set the color which to be filled, if open value is lesser than close value.
     *
     * @param value the color which to be filled
     */
    public void setBullFillColor(int value) {
        // Same early return as setBearFillColor, for the same reason.
        if (bullFillColor == value)
            return;
        bullFillColor = value;
        updateColors();
    }

    /**
     * To get the bear fill color.
     */
    public int getBearFillColor() {
        return bearFillColor;
    }

    /**
     * To get the bull fill color.
     */
    public int getBullFillColor() {
        return bullFillColor;
    }

    /**
     * Returns the data manager's array itself, not a copy, so writes to it change the series data;
     * null when no data manager exists yet.
     */
    double[] getHighValues() {
        return mChartDataManager != null ? mChartDataManager.highValues : null;
    }

    double[] getLowValues() {
        return mChartDataManager != null ? mChartDataManager.lowValues : null;
    }

    double[] getOpenValues() {
        return mChartDataManager != null ? mChartDataManager.openValues : null;
    }

    double[] getCloseValues() {
        return mChartDataManager != null ? mChartDataManager.closeValues : null;
    }

    /**
     * Builds the connector from the marker point (x, y) and returns where it ends, which becomes
     * the anchor for the label. With length 10 and rotation 90 degrees, x1 stays at x and y1 = y -
     * 10, placing the end above the point because screen y grows downward.
     */
    final PointF updateConnectorLine(int index, DataMarkerLabel dataMarkerLabel, float x, float y) {
        float connectorLength = dataMarker.getConnectorLineStyle().connectorHeight;
        float angle = (float) Math.toRadians(dataMarker.getConnectorLineStyle().connectorRotationAngle);

        final Paint paint = dataMarker.connectorLineStyle.getPaint();
        Path path = new Path();
        path.reset();
        path.moveTo(x, y);

        float x1 = (float) (x + connectorLength * Math.cos(angle));
        float y1 = (float) (y - connectorLength * Math.sin(angle));

        // The end is clamped into the series clip rectangle only for Auto label position with both
        // axes at zoom factor exactly 1; when zoomed, it may leave the rectangle.
        if (dataMarker.labelStyle.getLabelPosition() == DataMarkerLabelPosition.Auto && getXAxis().getZoomFactor() == 1.0f && getYAxis().getZoomFactor() == 1.0f) {
            if (x1 < 0) {
                x1 = 0;
            } else if (x1 > mArea.mSeriesClipRect.width()) {
                x1 = mArea.mSeriesClipRect.width();
            }

            if (y1 < 0) {
                y1 = 0;
            } else if (y1 > mArea.mSeriesClipRect.height()) {
                y1 = mArea.mSeriesClipRect.height();
            }
        }

        path.lineTo(x1, y1);

        // With the series palette and no stroke color set on the style, the line takes the segment
        // color. A selected point also takes the segment color when selection is enabled and a
        // selection color is set. Otherwise the resolved connectorLineColor is used.
        if (dataMarker.mUseSeriesPalette && !dataMarker.connectorLineStyle.isStrokeColorChanged) {
            paint.setColor(mChartSegments.get(index).getColor());
        } else if (index == getSelectedDataPointIndex() && mDataPointSelectionEnabled && mSelectedDataPointColor != Integer.MAX_VALUE) {
            paint.setColor(mChartSegments.get(index).getColor());
        } else {
            paint.setColor(connectorLineColor);
        }

        // The path and paint are stored only when the style can draw, but the end point is still
        // returned, so labels are offset as if the line were present.
        if (dataMarker.connectorLineStyle.canDraw()) {
            dataMarkerLabel.connectorLinePath = path;
            dataMarkerLabel.mConnectorLinePaint = paint;
        }

        return new PointF(x1, y1);
    }

    @Override
    void drawMarkerAndLabel() {

        String labelText;

        // Resolves the sentinel once, before any connector is built in this pass.
        if (connectorLineColor == -1) {
            connectorLineColor = this.dataMarker.connectorLineStyle.getStrokeColor();
        }
        PointF point = new PointF();
        DataMarkerLabel dataMarkerLabelHigh, dataMarkerLabelLow, dataMarkerLabelOpen, dataMarkerLabelClose;
        // Each point uses four label slots in the order high, low, open, close.
        for (int i = 0; i < this.mDataCount; i++) {
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) mChartSegments.get(i);
            // A point with any NaN among its four values draws nothing; the else branch at the end
            // keeps its slots filled.
            if (!Double.isNaN(segment.high) && !Double.isNaN(segment.low) && !Double.isNaN(segment.open) && !Double.isNaN(segment.close)) {
                // On a creating pass, fresh labels are made. Otherwise the ones stored earlier are
                // reused from slots i*4 to i*4+3; for i = 2 that is slots 8, 9, 10 and 11.
                if (mCanCreateNewDataMarker) {
                    dataMarkerLabelHigh = new DataMarkerLabel();
                    dataMarkerLabelLow = new DataMarkerLabel();
                    dataMarkerLabelOpen = new DataMarkerLabel();
                    dataMarkerLabelClose = new DataMarkerLabel();
                } else {
                    dataMarkerLabelHigh = dataMarkerLabels.get(i * 4);
                    dataMarkerLabelLow = dataMarkerLabels.get(i * 4 + 1);
                    dataMarkerLabelOpen = dataMarkerLabels.get(i * 4 + 2);
                    dataMarkerLabelClose = dataMarkerLabels.get(i * 4 + 3);
                }
                // The first placement uses the larger of high and low, so the top point of the
                // range gets a label whether or not high exceeds low.
                double high = this.mChartDataManager.highValues[i];
                double low = this.mChartDataManager.lowValues[i];
                point.x = this.transformToVisibleX(segment.centerX, high);
                point.y = this.transformToVisibleY(segment.centerX, high > low ? high : low);

                /* To calculate the High and Low values in the data markers */
                if (high > low) {
                    // High is on top here. When high equals low, both this test and the one below
                    // fail, so only the low label is placed, twice, and the high label is left
                    // unset.
                    if (dataMarker.showMarker) {
                        this.setDataMarker(i, dataMarkerLabelHigh, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                    }
                    if (dataMarker.showLabel) {
                        this.setDataMarkerLabel(i, dataMarkerLabelHigh, String.valueOf(high), point.x, point.y);
                    }
                    // A creating pass computes the text; a reuse pass keeps the text already on
                    // the label, so a listener's change survives redraws.
                    labelText = mCanCreateNewDataMarker ? getHighLabel(i, dataMarkerLabelHigh) : dataMarkerLabelHigh.getLabel();
                    dataMarkerLabelHigh.setLabel(labelText);
                    // A label with a custom view is sized by that view; otherwise its text is
                    // measured.
                    Size mSize = dataMarkerLabelHigh.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabelHigh.mView) : this.dataMarker.labelStyle.measureLabel(labelText);
                    // Moves point from the marker to the label anchor, past the connector end and
                    // the label offsets, before the label is placed.
                    if ((dataMarker.showMarker) || (dataMarker.connectorLineStyle.connectorHeight > 0)) {
                        drawMarkerAndOffsetLabels(i, dataMarkerLabelHigh, point);
                    }
                    if (dataMarker.showLabel) {
                        // drawHighValue pushes the label away from the range on the top side.
                        drawHighValue(i, dataMarkerLabelHigh, labelText, point.x, point.y, mSize);
                    }
                } else {
                    // Low is on top (or equal to high), so the low label is placed at the top
                    // point and pushed up with drawHighValue.
                    if (dataMarker.showMarker) {
                        this.setDataMarker(i, dataMarkerLabelLow, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                    }
                    if (dataMarker.showLabel) {
                        this.setDataMarkerLabel(i, dataMarkerLabelLow, String.valueOf(low), point.x, point.y);
                    }
                    labelText = mCanCreateNewDataMarker ? getLowLabel(i, dataMarkerLabelLow) : dataMarkerLabelLow.getLabel();
                    dataMarkerLabelLow.setLabel(labelText);
                    Size mSize = dataMarkerLabelLow.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabelLow.mView) : this.dataMarker.labelStyle.measureLabel(labelText);
                    if ((dataMarker.showMarker) || (dataMarker.connectorLineStyle.connectorHeight > 0)) {
                        drawMarkerAndOffsetLabels(i, dataMarkerLabelLow, point);
                    }
                    if (dataMarker.showLabel) {
                        drawHighValue(i, dataMarkerLabelLow, labelText, point.x, point.y, mSize);
                    }
                }

                // The second placement uses the smaller of high and low, the bottom of the range.
                point.x = this.transformToVisibleX(segment.centerX, low);
                point.y = this.transformToVisibleY(segment.centerX, high < low ? high : low);

                /* To calculate the High and Low values in the data markers */
                if (high < low) {
                    // High below low: the high label goes at the bottom point and drawLowValue
                    // pushes it downward.
                    if (dataMarker.showMarker) {
                        this.setDataMarker(i, dataMarkerLabelHigh, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                    }
                    if (dataMarker.showLabel) {
                        this.setDataMarkerLabel(i, dataMarkerLabelHigh, String.valueOf(high), point.x, point.y);
                    }
                    labelText = mCanCreateNewDataMarker ? getHighLabel(i, dataMarkerLabelHigh) : dataMarkerLabelHigh.getLabel();
                    dataMarkerLabelHigh.setLabel(labelText);
                    Size mSize = dataMarkerLabelHigh.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabelHigh.mView) : this.dataMarker.labelStyle.measureLabel(labelText);
                    if ((dataMarker.showMarker) || (dataMarker.connectorLineStyle.connectorHeight > 0)) {
                        drawMarkerAndOffsetLabels(i, dataMarkerLabelHigh, point);
                    }
                    if (dataMarker.showLabel) {
                        drawLowValue(i, dataMarkerLabelHigh, labelText, point.x, point.y, mSize);
                    }
                } else {
                    // Normal case: the low label sits at the bottom and is pushed downward.
                    if (dataMarker.showMarker) {
                        this.setDataMarker(i, dataMarkerLabelLow, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                    }
                    if (dataMarker.showLabel) {
                        this.setDataMarkerLabel(i, dataMarkerLabelLow, String.valueOf(low), point.x, point.y);
                    }
                    labelText = mCanCreateNewDataMarker ? getLowLabel(i, dataMarkerLabelLow) : dataMarkerLabelLow.getLabel();
                    dataMarkerLabelLow.setLabel(labelText);
                    Size mSize = dataMarkerLabelLow.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabelLow.mView) : this.dataMarker.labelStyle.measureLabel(labelText);
                    if ((dataMarker.showMarker) || (dataMarker.connectorLineStyle.connectorHeight > 0)) {
                        drawMarkerAndOffsetLabels(i, dataMarkerLabelLow, point);
                    }
                    if (dataMarker.showLabel) {
                        drawLowValue(i, dataMarkerLabelLow, labelText, point.x, point.y, mSize);
                    }
                }

                // For candles, open takes x from centerLow when not transposed and y from
                // lowPointY when transposed. Other series use the segment's open point.
                boolean isCandle = this instanceof CandleSeries;
                /* To calculate the Open values in the data markers */
                point.x = isCandle && !isActualTransposed() ? segment.centerLow : segment.openPointX;
                point.y = isCandle && isActualTransposed() ? segment.lowPointY : segment.openPointY;
                // drawOpenValue and drawCloseValue have empty bodies in this class, so here only
                // the setDataMarkerLabel calls place the open and close labels.
                if (dataMarker.showMarker) {
                    this.setDataMarker(i, dataMarkerLabelOpen, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                }
                if (dataMarker.showLabel) {
                    this.setDataMarkerLabel(i, dataMarkerLabelOpen, String.valueOf(segment.open), point.x, point.y);
                }
                labelText = mCanCreateNewDataMarker ? getOpenLabel(i, dataMarkerLabelOpen) : dataMarkerLabelOpen.getLabel();
                dataMarkerLabelOpen.setLabel(labelText);
                Size mSize = dataMarkerLabelOpen.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabelOpen.mView) : this.dataMarker.labelStyle.measureLabel(labelText);
                if ((dataMarker.showMarker) || (dataMarker.connectorLineStyle.connectorHeight > 0)) {
                    drawMarkerAndOffsetLabels(i, dataMarkerLabelOpen, point);
                }
                if (dataMarker.showLabel) {
                    drawOpenValue(i, dataMarkerLabelOpen, labelText, point.x, point.y, mSize);
                }

                /* To calculate the Close values in the data markers */
                point.x = isCandle && !isActualTransposed() ? segment.centerHigh : segment.closePointX;
                // Close follows the same rule as open, using centerHigh or highPointY for candles.
                point.y = isCandle && isActualTransposed() ? segment.highPointY : segment.closePointY;
                if (dataMarker.showMarker) {
                    this.setDataMarker(i, dataMarkerLabelClose, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, point.x, point.y);
                }
                if (dataMarker.showLabel) {
                    this.setDataMarkerLabel(i, dataMarkerLabelClose, String.valueOf(segment.close), point.x, point.y);
                }
                labelText = mCanCreateNewDataMarker ? getCloseLabel(i, dataMarkerLabelClose) : dataMarkerLabelClose.getLabel();
                dataMarkerLabelClose.setLabel(labelText);
                // Reuses the size variable declared for the open label.
                mSize = dataMarkerLabelClose.mView != null ? dataMarker.labelStyle.getViewSize(dataMarkerLabelClose.mView) : this.dataMarker.labelStyle.measureLabel(labelText);
                if ((dataMarker.showMarker) || (dataMarker.connectorLineStyle.connectorHeight > 0)) {
                    drawMarkerAndOffsetLabels(i, dataMarkerLabelClose, point);
                }
                if (dataMarker.showLabel) {
                    drawCloseValue(i, dataMarkerLabelClose, labelText, point.x, point.y, mSize);
                }

                // On a creating pass this appends the label, building the i*4 layout that reuse
                // passes rely on; on a reuse pass the label is already present and is not added
                // again.
                if (!dataMarkerLabels.contains(dataMarkerLabelHigh))
                    dataMarkerLabels.add(dataMarkerLabelHigh);

                // Custom label views are moved to the helper's computed position on every pass.
                // They are added to the renderer only on a creating pass, so the same view is not
                // added twice.
                if (dataMarkerLabelHigh.mView != null && dataMarker.showLabel) {
                    View labelView = dataMarkerLabelHigh.mView;
                    PointF cpoint = ChartDataMarkerHelper.getDataMarkerPosition(labelView, this.dataMarker, dataMarkerLabelHigh);
                    labelView.setX(cpoint.x);
                    labelView.setY(cpoint.y);
                    if (mCanCreateNewDataMarker) {
                        ((DataMarkerRenderer) mDataMarkerRenderer).addView(labelView);
                    }
                }

                if (!dataMarkerLabels.contains(dataMarkerLabelLow))
                    dataMarkerLabels.add(dataMarkerLabelLow);

                if (dataMarkerLabelLow.mView != null && dataMarker.showLabel) {
                    View labelView = dataMarkerLabelLow.mView;
                    PointF cpoint = ChartDataMarkerHelper.getDataMarkerPosition(labelView, this.dataMarker, dataMarkerLabelLow);
                    labelView.setX(cpoint.x);
                    labelView.setY(cpoint.y);
                    if (mCanCreateNewDataMarker) {
                        ((DataMarkerRenderer) mDataMarkerRenderer).addView(labelView);
                    }
                }

                if (!dataMarkerLabels.contains(dataMarkerLabelOpen))
                    dataMarkerLabels.add(dataMarkerLabelOpen);

                if (dataMarkerLabelOpen.mView != null && dataMarker.showLabel) {
                    View labelView = dataMarkerLabelOpen.mView;
                    PointF cpoint = ChartDataMarkerHelper.getDataMarkerPosition(labelView, this.dataMarker, dataMarkerLabelOpen);
                    labelView.setX(cpoint.x);
                    labelView.setY(cpoint.y);
                    if (mCanCreateNewDataMarker) {
                        ((DataMarkerRenderer) mDataMarkerRenderer).addView(labelView);
                    }
                }

                if (!dataMarkerLabels.contains(dataMarkerLabelClose))
                    dataMarkerLabels.add(dataMarkerLabelClose);

                if (dataMarkerLabelClose.mView != null && dataMarker.showLabel) {
                    View labelView = dataMarkerLabelClose.mView;
                    PointF cpoint = ChartDataMarkerHelper.getDataMarkerPosition(labelView, this.dataMarker, dataMarkerLabelClose);
                    labelView.setX(cpoint.x);
                    labelView.setY(cpoint.y);
                    if (mCanCreateNewDataMarker) {
                        ((DataMarkerRenderer) mDataMarkerRenderer).addView(labelView);
                    }
                }
            } else if (mCanCreateNewDataMarker){
                dataMarkerLabels.add(new DataMarkerLabel());
                dataMarkerLabels.add(new DataMarkerLabel());
                dataMarkerLabels.add(new DataMarkerLabel());
                dataMarkerLabels.add(new DataMarkerLabel());
            }
        }
    }

    /**
     * Draws the marker and then changes point in place to the label anchor. With point (100, 50),
     * a 10-long connector at 90 degrees and offsets (0, -5), the connector ends at (100, 40) and
     * point becomes (100, 35).
     */
    private final void drawMarkerAndOffsetLabels(int index, DataMarkerLabel dataMarkerLabel, PointF point) {
        float xRef = point.x, yRef = point.y;
        if (dataMarker.showMarker) {
            this.setDataMarker(index, dataMarkerLabel, dataMarker.markerFillPaint, dataMarker.markerStrokePaint, xRef, yRef);
        }

        // With no connector, the offsets are added to the marker point itself.
        if (dataMarker.getConnectorLineStyle().connectorHeight > 0) {
            PointF connectorEnd = this.updateConnectorLine(index, dataMarkerLabel, xRef, yRef);
            xRef = connectorEnd.x;
            yRef = connectorEnd.y;
        }
        point.x = xRef + dataMarker.labelStyle.getOffsetX();
        point.y = yRef + dataMarker.labelStyle.getOffsetY();
    }

    /**
     * Places a label on the top side of a range; in transposed charts "top" means the right side.
     */
    private final void drawHighValue(int index, DataMarkerLabel dataMarkerLabel, String labelText, float x, float y, Size size) {
        // Padding is added only without a connector, since the connector already separates the
        // label from the point.
        float margin = 0;
        if (this.dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            margin = this.dataMarker.labelStyle.getLabelPaddingWithDensity();
        }

        if (this.dataMarker.labelStyle.labelPosition != DataMarkerLabelPosition.Inner) {
            // Outer moves the label center by half its size plus padding: up in normal charts,
            // right when transposed.
            if (this.dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (isActualTransposed()) {
                    x = x + size.mWidth / 2.0f + margin;
                } else {
                    y = y - size.mHeight / 2.0f - margin;
                }
            } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {

                if ((x - size.mWidth / 2.0f) <= 0) {
                    x = size.mWidth / 2.0f;
                } else if (x >= (mArea.mSeriesClipRect.width() - size.mWidth / 2.0f)) {
                    x = mArea.mSeriesClipRect.width() - size.mWidth / 2.0f;
                }

                if (y <= size.mHeight / 2.0f) {
                    y = size.mHeight / 2.0f + margin;
                } else if (y >= (mArea.mSeriesClipRect.height() - size.mHeight / 2.0f)) {
                    y = mArea.mSeriesClipRect.height() - size.mHeight / 2.0f - margin;
                }
            }

        } else {
            // Inner moves the label the opposite way, down or left, into the range.
            if (isActualTransposed()) {
                x = x - size.mWidth / 2.0f - margin;
            } else {
                y = y + size.mHeight / 2.0f + margin;
            }
        }

        this.setDataMarkerLabel(index, dataMarkerLabel, labelText, x, y);
    }

    /**
     * Mirror of drawHighValue for the bottom side: Outer moves the label down, or left when
     * transposed, and Inner moves it up, or right.
     */
    private final void drawLowValue(int index, DataMarkerLabel dataMarkerLabel, String labelText,
                                    float x, float y, Size size) {
        float margin = 0;
        if (this.dataMarker.getConnectorLineStyle().connectorHeight == 0) {
            margin = this.dataMarker.labelStyle.getLabelPaddingWithDensity();
        }

        if (this.dataMarker.labelStyle.labelPosition != DataMarkerLabelPosition.Inner) {
            if (this.dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
                if (isActualTransposed())
                    x = x - size.mWidth / 2.0f - margin;
                else
                    y = y + size.mHeight / 2.0f + margin;
            } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
                // Same Auto clamping as drawHighValue; the lower bound on y here also subtracts
                // the padding.
                if (x <= size.mWidth / 2.0f) {
                    x = size.mWidth / 2.0f;
                } else if (x >= mArea.mSeriesClipRect.width() - (size.mWidth / 2.0f)) {
                    x = mArea.mSeriesClipRect.width() - size.mWidth / 2.0f;
                }

                if (y <= size.mHeight / 2.0f) {
                    y = size.mHeight / 2.0f + margin;
                } else if (y >= mArea.mSeriesClipRect.height() - size.mHeight / 2.0f - margin) {
                    y = mArea.mSeriesClipRect.height() - size.mHeight / 2.0f - margin;
                }
            }

        } else {
            if (isActualTransposed())
                x = x + size.mWidth / 2.0f + margin;
            else
                y = y - size.mHeight / 2.0f - margin;
        }

        this.setDataMarkerLabel(index, dataMarkerLabel, labelText, x, y);
    }

    /**
     * Empty here; placement of open labels past setDataMarkerLabel is left to subclasses that
     * override it.
     */
    void drawOpenValue(int index, DataMarkerLabel dataMarkerLabel, String labelText,
                       float x, float y, Size size) {
    }

    /**
     * Empty here, as with drawOpenValue.
     */
    void drawCloseValue(int index, DataMarkerLabel dataMarkerLabel, String labelText,
                        float x, float y, Size size) {
    }

    /**
     * This returns null when there is no data manager. With a creation listener, the listener gets
     * dataMarkerLabel holding the computed text, and the label it leaves there wins. With
     * labelContent other than YValue or Percentage and a labelFormat set, parsing the empty text
     * throws NumberFormatException.
     */
    private final String getHighLabel(int index, DataMarkerLabel dataMarkerLabel) {
        if (mChartDataManager == null)
            return null;

        String labelText = "";
        // YValue shows the raw high value; Percentage shows its share of the total high, so high
        // 25 with total 200 gives 12.5.
        if (this.dataMarker.labelContent == LabelContent.YValue) {
            labelText = String.valueOf(this.mChartDataManager.highValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            labelText = String.valueOf((this.mChartDataManager.highValues[index] / this.mChartDataManager.getTotalHigh() * 100));
        }

        // A format is applied by parsing the text back to a double and formatting that number,
        // which works for both contents above.
        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat df = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            labelText = df.format(Double.parseDouble(labelText));
        }

        return raiseLabelCreated(dataMarkerLabel, labelText);
    }

    /**
     * Same steps as getHighLabel, reading lowValues and the total low.
     */
    private final String getLowLabel(int index, DataMarkerLabel dataMarkerLabel) {
        if (mChartDataManager == null)
            return null;

        String labelText = "";
        if (this.dataMarker.labelContent == LabelContent.YValue) {
            labelText = String.valueOf(this.mChartDataManager.lowValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            labelText = String.valueOf((this.mChartDataManager.lowValues[index] / this.mChartDataManager.getTotalLow() * 100));
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat df = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            labelText = df.format(Double.parseDouble(labelText));
        }

        return raiseLabelCreated(dataMarkerLabel, labelText);
    }

    /**
     * Same steps as getHighLabel, reading openValues and the total open.
     */
    private final String getOpenLabel(int index, DataMarkerLabel dataMarkerLabel) {
        if (mChartDataManager == null)
            return null;

        String labelText = "";
        if (this.dataMarker.labelContent == LabelContent.YValue) {
            labelText = String.valueOf(this.mChartDataManager.openValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            labelText = String.valueOf((this.mChartDataManager.openValues[index] / this.mChartDataManager.getTotalOpen() * 100));
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat df = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            labelText = df.format(Double.parseDouble(labelText));
        }

        return raiseLabelCreated(dataMarkerLabel, labelText);
    }

    /**
     * Same steps as getHighLabel, reading closeValues and the total close.
     */
    private final String getCloseLabel(int index, DataMarkerLabel dataMarkerLabel) {
        if (mChartDataManager == null)
            return null;

        String labelText = "";
        if (this.dataMarker.labelContent == LabelContent.YValue) {
            labelText = String.valueOf(this.mChartDataManager.closeValues[index]);
        } else if (dataMarker.labelContent == LabelContent.Percentage) {
            labelText = String.valueOf((this.mChartDataManager.closeValues[index] / this.mChartDataManager.getTotalClose() * 100));
        }

        if (dataMarker.labelStyle.labelFormat != null) {
            DecimalFormat df = new DecimalFormat(dataMarker.labelStyle.labelFormat);
            labelText = df.format(Double.parseDouble(labelText));
        }

        return raiseLabelCreated(dataMarkerLabel, labelText);
    }

    private final void updateColors() {
        // Only HiLoOpenCloseSegment instances re-derive their fills; other segment types are
        // skipped.
        for (ChartSegment segment : mChartSegments) {
            if (segment instanceof HiLoOpenCloseSegment)
                ((HiLoOpenCloseSegment) segment).updateBullFillBearFill();
        }
        // Both the series view and the marker view are invalidated so the new colors show on the
        // next draw.
        if (mSeriesRenderer != null) mSeriesRenderer.getView().invalidate();
        if (mDataMarkerRenderer != null) mDataMarkerRenderer.getView().invalidate();
    }

    @Override
    int getSeriesColor(int yValueIndex) {
        // An index outside the segment list falls back to the base class color.
        if (getChartSegments().size() > yValueIndex && yValueIndex >= 0) {
            HiLoOpenCloseSegment currentSegment = (HiLoOpenCloseSegment) getChartSegments().get(yValueIndex);
            int color;
            // An explicit series color (anything but the Integer.MAX_VALUE sentinel) wins for
            // every point. Non-candle series also copy it into the stroke, while candle strokes
            // are left as they are.
            if (mColor != Integer.MAX_VALUE) {
                if (!(this instanceof CandleSeries))
                    currentSegment.mStrokeColor = mColor;
                return mColor;
            } else if (yValueIndex == 0 || (this instanceof CandleSeries && ((CandleSeries) this).mSolidCandlesEnabled)) {
                if (currentSegment.close >= currentSegment.open) {
                    currentSegment.setColor(bullFillColor);
                    color = bullFillColor;
                } else {
                    currentSegment.setColor(bearFillColor);
                    color = bearFillColor;
                }
            } else if (currentSegment.previousClose < currentSegment.close) {
                currentSegment.setColor(bullFillColor);
                color = bullFillColor;
            } else {
                currentSegment.setColor(bearFillColor);
                color = bearFillColor;
            }
            // The stroke is set to the chosen fill so the outline matches the body.
            currentSegment.mStrokeColor = color;
            return color;
        }
        return super.getSeriesColor(yValueIndex);
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltip) {
        ChartDataPoint chartDataPoint;
        String label;
        float tooltipY, tooltipX;
        TooltipInfo tooltipInfo;

        // Touches outside the series bounds produce no tooltip.
        if (!mArea.getSeriesBounds().contains(x, y))
            return null;

        // A negative index means no point was hit.
        final int index = getTooltipIndex(x, y);
        if (index < 0)
            return null;

        chartDataPoint = getChartDataPoint(index);

        final double currentXValue = getXValues()[index];
        final double currentHigh = mChartDataManager.highValues[index];
        final double currentLow = mChartDataManager.lowValues[index];
        final double currentOpen = mChartDataManager.openValues[index];
        final double currentClose = mChartDataManager.closeValues[index];
        final float xPos = (float) mArea.valueToPoint(getXAxis(), currentXValue);
        if (!Double.isNaN(xPos)) {
            // The anchor is the largest of all four values, since open or close may exceed high in
            // the data: with high 10, low 5, open 12 and close 8 the anchor is at 12.
            double highValue = currentHigh > currentLow ? currentHigh : currentLow;
            double openCloseMax = currentOpen > currentClose ? currentOpen : currentClose;
            highValue = highValue > openCloseMax ? highValue : openCloseMax;
            final float yPos = (float) mArea.valueToPoint(getYAxis(), highValue);
            tooltipY = yPos;
            tooltipX = xPos;
            // Builds four lines from the string resources, each value formatted by the tooltip
            // behavior.
            label = mArea.getResources().getString(R.string.sfchart_high_label) + " : " + tooltip.getFormattedValue(currentHigh) + "\n " + mArea.getResources().getString(R.string.sfchart_low_label) + " : " + tooltip.getFormattedValue(currentLow) + " \n " +
                    mArea.getResources().getString(R.string.sfchart_open_label) + " : " + tooltip.getFormattedValue(currentOpen) + "\n " + mArea.getResources().getString(R.string.sfchart_close_label) + " : " + tooltip.getFormattedValue(currentClose);
            // In transposed charts the value axis runs horizontally, so the two coordinates swap.
            if (isActualTransposed()) {
                tooltipY = tooltipX;
                tooltipX = yPos;
            }
            tooltipInfo = new TooltipInfo();
            tooltipInfo.mSeries = this;
            tooltipInfo.mXPosition = tooltipX;
            tooltipInfo.mYPosition = tooltipY;
            tooltipInfo.mDataPointIndex = index;
            tooltipInfo.mLabel = label;
            tooltipInfo.mChartDataPoint = chartDataPoint;
            // Fills in the tooltip rectangle from the position and label before the info is
            // returned.
            calculateTooltipRect(tooltipInfo, tooltip);
            return tooltipInfo;
        }
        return null;
    }

    @Override
    boolean isRangeSeries() {
        // True because each point spans a range from low to high rather than a single value.
        return true;
    }
}
