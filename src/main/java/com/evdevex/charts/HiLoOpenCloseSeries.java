package com.evdevex.charts;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Represents the Cartesian series involving the properties, High, Low, Open and Close of financial data.
 */
public class HiLoOpenCloseSeries extends FinancialSeriesBase {
    /**
     * The default width of 0.8 leaves a fraction of each slot free between neighbouring bars.
     */
    private double mSpacing = 0, mWidth = 0.8;

    /**
     * Gets or sets the width of the space between a data points or clusters of data points.
     *
     * @return Returns the width of the space between a data points or clusters of data points.
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Gets or sets the width of the space between a data points or cluster of data points.
     *
     * @param value Set the width of the space between a data points or cluster of data points.
     */
    public void setSpacing(double value) {
        // Changing the spacing forces segments to be recreated and the side-by-side layout and
        // plot area to be recomputed.
        if (mSpacing != value) {
            mSpacing = value;
            this.mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }
    }

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    /**
     * Gets or sets the width of the HiLoOpenClose segment.
     *
     * @return Returns the width of the HiLoOpenClose segment.
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Gets or sets the width of the HiLoOpenClose segment.
     *
     * @param value Set the width of the HiLoOpenClose segment.
     */
    public void setWidth(double value) {
        // Only the side-by-side positions are refreshed here; the segments themselves are not
        // marked for recreation.
        if (mWidth != value) {
            mWidth = value;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return mWidth;
    }

    @Override
    protected void createSegments() {
        double[] xVals = getXValues();
        double[] highVals = getHighValues();
        double[] lowVals = getLowValues();
        double[] openVals = getOpenValues();
        double[] closeVals = getCloseValues();
        double x = 0, start = 0, end = 0;
        double centerX = 0;
        double prevClose = 0;

        // One segment per data point; the arrays are read by index up to mDataCount, so each must
        // hold at least that many values.
        for (int index = 0; index < mDataCount; ++index) {
            x = xVals[index];
            HiLoOpenCloseSegment segment = (HiLoOpenCloseSegment) createSegment();
            segment.chartSeries = this;
            mChartSegments.add(segment);
            // sbsInfo gives this series's slot offsets around x; for example x 3 with slot start
            // -0.4 and end 0.4 gives start 2.6, end 3.4 and center 3.0.
            start = x + sbsInfo.mStart;
            end = x + sbsInfo.mEnd;
            centerX = start + ((end - start) / 2);
            // The first point keeps a previous close of 0, and the segment then colours it by
            // comparing close with open instead.
            if (index > 0)
                prevClose = closeVals[index - 1];
            segment.setData(new double[]{start, centerX, end, highVals[index], lowVals[index], openVals[index], closeVals[index], prevClose, x, index});
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new HiLoOpenCloseSegment();
    }

    @Override
    void drawOpenValue(int index, DataMarkerLabel previousLabel, String label, float x, float y, Size markerSize) {
        // Label padding is added only when no connector line is drawn, so a label never gets both
        // offsets.
        float padding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0;
        // Inner places the open label toward the bar and Outer away from it, shifting by half the
        // marker size plus padding.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                y = y - markerSize.mHeight / 2 - padding;
            else
                x = x + markerSize.mWidth / 2 + padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                y = y + markerSize.mHeight / 2 + padding;
            else
                x = x - markerSize.mWidth / 2 - padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            if (x <= markerSize.mWidth / 2)
                x = markerSize.mWidth / 2 + padding;
            else if (x >= (mArea.mSeriesClipRect.width() - markerSize.mWidth / 2))
                x = mArea.mSeriesClipRect.width() - markerSize.mWidth / 2 - padding;

            // The vertical clamp gets no padding, unlike the horizontal one.
            if (y <= markerSize.mHeight / 2)
                y = markerSize.mHeight / 2;
            else if (y >= mArea.mSeriesClipRect.height() - markerSize.mHeight / 2)
                y = mArea.mSeriesClipRect.height() - markerSize.mHeight / 2;
        }
        setDataMarkerLabel(index, previousLabel, label, x, y);
    }

    @Override
    void drawCloseValue(int index, DataMarkerLabel previousLabel, String label, float x, float y, Size markerSize) {
        float padding = dataMarker.getConnectorLineStyle().connectorHeight == 0 ? dataMarker.labelStyle.getLabelPaddingWithDensity() : 0;
        // The shifts mirror those in drawOpenValue, so the close label sits on the opposite side
        // of the bar from the open label.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            if (isActualTransposed())
                y = y + markerSize.mHeight / 2 + padding;
            else
                x = x - markerSize.mWidth / 2 - padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            if (isActualTransposed())
                y = y - markerSize.mHeight / 2 - padding;
            else
                x = x + markerSize.mWidth / 2 + padding;
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Auto && !(getXAxis().getZoomFactor() < 1) && !(getYAxis().getZoomFactor() < 1)) {
            if (x <= markerSize.mWidth / 2)
                x = markerSize.mWidth / 2 + padding;
            else if (x >= (mArea.mSeriesClipRect.width() - markerSize.mWidth / 2))
                x = mArea.mSeriesClipRect.width() - markerSize.mWidth / 2 - padding;

            if (y <= markerSize.mHeight / 2)
                y = markerSize.mHeight / 2;
            else if (y >= mArea.mSeriesClipRect.height() - markerSize.mHeight / 2)
                y = mArea.mSeriesClipRect.height() - markerSize.mHeight / 2;
        }
        setDataMarkerLabel(index, previousLabel, label, x, y);
    }

    @Override
    boolean isSideBySide() {
        return true;
    }
}
