/*
 * A series that draws each data point as an oval marker of configurable width and height.
 * createSegments makes one ScatterSegment per data point, with the size scaled by SfChart.DENSITY,
 * and each segment widens the series' axis range as its data is set. The label, connector and
 * tooltip overrides offset positions by half the marker size. This moves them from the point's
 * centre to the marker's edge.
 */
package com.evdevex.charts;

import android.graphics.RectF;

import com.evdevex.charts.enums.ChartElementPosition;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

public class ScatterSeries extends XyDataSeries {
    /**
     * Sizes are kept unscaled here and multiplied by SfChart.DENSITY only when segments are
     * created.
     */
    private float mScatterWidth = 4;
    private float mScatterHeight = 4;

    public ScatterSeries() {
        mPaint.setAntiAlias(true);
        mAlpha = 0.6f;
        ChartDataMarker dataMarker = getDataMarker();
        dataMarker.setUseSeriesPalette(false);
    }

    public void setStrokeColor(int value) {
        // An unchanged colour returns early, so onColorChanged runs only on a real change.
        if (strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getScatterWidth() {
        return mScatterWidth;
    }

    public float getScatterHeight() {
        return mScatterHeight;
    }

    public void setScatterWidth(final float value) {
        if (this.mScatterWidth == value)
            return;

        this.mScatterWidth = value;
        // Segments copy the size when they are created, so a new size reaches them only once they
        // are rebuilt. That is why mSegmentsCreated is cleared before updateArea.
        this.mSegmentsCreated = false;
        this.updateArea();
    }

    public void setScatterHeight(final float value) {
        if (this.mScatterHeight == value)
            return;

        this.mScatterHeight = value;
        this.mSegmentsCreated = false;
        this.updateArea();
    }

    @Override
    protected void createSegments() {
        double[] xData = getXValues();
        double[] yData = getYValues();

        // Both value arrays must hold at least mDataCount entries.
        for (int i = 0; i < mDataCount; i++) {
            // For example, with a DENSITY of 2, a width of 4 becomes an 8-pixel marker.
            createScatterSegment(xData[i], yData[i], mScatterWidth * SfChart.DENSITY, mScatterHeight * SfChart.DENSITY);
        }
    }

    private void createScatterSegment(double x1, double y1, float scatterWidth, float scatterHeight) {
        ScatterSegment segment = (ScatterSegment) createSegment();
        // The series must be set before setData, because setData updates this series' min and max.
        segment.mSeries = this;
        segment.setData(x1, y1, scatterWidth, scatterHeight);
        mChartSegments.add(segment);
    }

    @Override
    protected ChartSegment createSegment() {
        return new ScatterSegment();
    }

    @Override
    void drawInnerLabel(int dataPointIndex, DataMarkerLabel label, String text, float x1, float y1, float width, float height, double yValue, float labelPadding) {
        // With no connector, the label is shifted by half the scatter width plus half the label
        // width and the label padding.
        if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
            y1 = (y1 - (((ScatterSegment) mChartSegments.get(dataPointIndex)).mScatterWidth / 2)  + (width / 2) + labelPadding);
        setDataMarkerLabel(dataPointIndex, label, text, x1, y1);
    }

    @Override
    void drawOuterLabel(int dataPointIndex, DataMarkerLabel label, String text, float x1, float y1, float width, float height, double yValue, float labelPadding) {
        // With no connector, the label sits above the oval: half its height, half the label height
        // and the label padding up from the centre.
        if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
            y1 = (y1 - (((ScatterSegment) mChartSegments.get(dataPointIndex)).mScatterHeight / 2)  - (height / 2) - labelPadding);
        setDataMarkerLabel(dataPointIndex, label, text, x1, y1);
    }

    @Override
    void drawAutoLabel(int dataPointIndex, DataMarkerLabel label, String text, float x1, float y1, float width, float height, double yValue, float labelPadding) {
        // When both axes have a zoom factor below 1, the label is placed above the marker without
        // a connector and with no edge clamping. Otherwise it is first kept inside the series clip
        // rectangle.
        if (getXAxis().getZoomFactor() < 1 && getYAxis().getZoomFactor() < 1) {
            if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0)
                y1 = (y1 - (((ScatterSegment) mChartSegments.get(dataPointIndex)).mScatterHeight / 2) - (height / 2) - labelPadding);
        } else {
            // Horizontal clamp. With a label width of 40, padding 5 and x1 = 10: 10 - 20 - 5 =
            // -15, which is at most 0, so x1 becomes 20 + 5 = 25.
            if (x1 - (width / 2) - labelPadding <= 0) {
                x1 = width / 2 + labelPadding;
            } else if (x1 + (width / 2) + labelPadding >= mArea.mSeriesClipRect.width()) {
                x1 = mArea.mSeriesClipRect.width() - width / 2 - labelPadding;
            }
            // If a label above the marker would reach the top edge, it is moved below the marker
            // instead: half the marker height, half the label height and the padding down from the
            // centre.
            if (y1 - ((ScatterSegment) mChartSegments.get(dataPointIndex)).mScatterHeight / 2 - height - labelPadding <= 0) {
                y1 = y1 + ((ScatterSegment) mChartSegments.get(dataPointIndex)).mScatterHeight / 2 + height / 2 + labelPadding;
            } else {
                // Near the bottom edge, the label is pulled up to sit one half marker height, one
                // half label height and the padding above the clip height.
                if (y1 + (height / 2) + labelPadding >= mArea.mSeriesClipRect.height()) {
                    y1 = mArea.mSeriesClipRect.height() - ((ScatterSegment) mChartSegments.get(dataPointIndex)).mScatterHeight / 2 - (height / 2) - labelPadding;
                } else if (getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0) {
                    y1 = (y1 - (((ScatterSegment) mChartSegments.get(dataPointIndex)).mScatterHeight / 2) - (height / 2) - labelPadding);
                }
            }
        }
        setDataMarkerLabel(dataPointIndex, label, text, x1, y1);
    }

    @Override
    float getConnectorLineStartPointX(int i, float startPointX, float angle, Size markerLabelSize) {
        // The connector starts on the marker's edge along the given angle, in radians. Inner
        // labels pull the start back by half the label height.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
            startPointX = (float) (startPointX + Math.cos(angle) * ((ScatterSegment) mChartSegments.get(i)).mScatterWidth / 2.0);
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            startPointX = (float) (startPointX + Math.cos(angle) * (((ScatterSegment) mChartSegments.get(i)).mScatterWidth / 2 - markerLabelSize.mHeight / 2));
        }
        return startPointX;
    }

    @Override
    float getConnectorLineStartPointY(int i, float startPointY, float angle, Size markerLabelSize) {
        // Sine is subtracted because screen y grows downward, so a positive angle moves the start
        // upward.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer)
            startPointY = (float) (startPointY - Math.sin(angle) * ((ScatterSegment) mChartSegments.get(i)).mScatterHeight / 2.0);
        else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            startPointY = (float) (startPointY - Math.sin(angle) * (((ScatterSegment) mChartSegments.get(i)).mScatterHeight / 2 - markerLabelSize.mHeight / 2));
        }
        return startPointY;
    }

    @Override
    TooltipInfo getTooltipInfo(float x, float y, ChartTooltipBehavior tooltip) {
        RectF seriesClipRect = mArea.getSeriesBounds();
        TooltipInfo tooltipInfo = super.getTooltipInfo(x, y, tooltip);
        // There is no tooltip when the base lookup finds nothing or yields a NaN position.
        if (tooltipInfo == null || Double.isNaN(tooltipInfo.mYPosition) || Double.isNaN(tooltipInfo.mXPosition))
            return null;
        float halfWidth = getScatterWidth() / 2;
        float halfHeight = getScatterHeight() / 2;
        // Edges are checked in the order left, right, top, bottom, and the tooltip is flipped to
        // the opposite side of the first edge the marker touches. If none is touched, the previous
        // mActualPosition is kept.
        if (tooltipInfo.mXPosition - halfWidth <= seriesClipRect.left || tooltipInfo.mXPosition <= seriesClipRect.left) {
            tooltip.mActualPosition = ChartElementPosition.Right;
        } else if (tooltipInfo.mXPosition + halfWidth >= seriesClipRect.right || tooltipInfo.mXPosition >= seriesClipRect.right) {
            tooltip.mActualPosition = ChartElementPosition.Left;
        } else if (tooltipInfo.mYPosition - halfHeight <= seriesClipRect.top || tooltipInfo.mYPosition <= seriesClipRect.top) {
            tooltip.mActualPosition = ChartElementPosition.Bottom;
        } else if (tooltipInfo.mYPosition + halfHeight >= seriesClipRect.bottom || tooltipInfo.mYPosition >= seriesClipRect.bottom) {
            tooltip.mActualPosition = ChartElementPosition.Top;
        }

        // The anchor moves by half the marker size toward the chosen side so the tooltip starts at
        // the marker's edge. The final else handles Bottom and any other position.
        if (tooltip.mActualPosition == ChartElementPosition.Left) {
            tooltipInfo.mXPosition -= halfWidth;
        } else if (tooltip.mActualPosition == ChartElementPosition.Right) {
            tooltipInfo.mXPosition += halfWidth;
        } else if (tooltip.mActualPosition == ChartElementPosition.Top) {
            tooltipInfo.mYPosition -= halfHeight;
        } else {
            tooltipInfo.mYPosition += halfHeight;
        }
        // The tooltip rectangle is computed from the shifted anchor, so it must come after the
        // shift.
        calculateTooltipRect(tooltipInfo, tooltip);

        return tooltipInfo;
    }
}
