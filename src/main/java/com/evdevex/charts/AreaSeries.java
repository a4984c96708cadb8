package com.evdevex.charts;

import java.util.ArrayList;

/**
 * Represents the area series, which fills the region between the line through the data points
 * and the y axis origin. A NaN y value breaks the area into separate parts.
 */
public class AreaSeries extends XyDataSeries {

    public AreaSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Sets the color of the line drawn along the top of the area.
     */
    public void setStrokeColor(int value) {
        if (strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }

    /**
     * Returns the color of the line drawn along the top of the area.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Makes one area segment for each run of points between NaN y values.
     */
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] yValues = getYValues();
        // A null run means no point is being collected; a run starts at the first non-NaN y after
        // a gap.
        ArrayList<Double> xRun = null;
        ArrayList<Double> yRun = null;
        for (int i = 0; i < mDataCount; i++) {
            if (!Double.isNaN(yValues[i])) {
                if (xRun == null) {
                    xRun = new ArrayList<>();
                    yRun = new ArrayList<>();
                }
                xRun.add(xValues[i]);
                yRun.add(yValues[i]);
            }
            // A NaN or the last point closes the open run. For y values 1, 2, NaN, 3 this gives
            // two segments, [1, 2] and [3]. Leading or repeated NaN make no empty segments.
            if ((Double.isNaN(yValues[i]) || i == mDataCount - 1) && xRun != null) {
                AreaSegment segment = (AreaSegment) createSegment();
                // The series is set before setData, which widens this series' ranges.
                segment.series = this;
                segment.setData(xRun, yRun);
                mChartSegments.add(segment);
                // The segment keeps these lists, so the next run gets fresh ones.
                xRun = null;
            }
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new AreaSegment();
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String labelText, float x, float y,
                       float labelWidth, float labelHeight, double yValue, float margin) {
        ChartDataMarkerHelper.drawLineAutoPosition(this, index, label, labelText, x, y, labelWidth, labelHeight, margin, mArea.mSeriesClipRect);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String labelText, float x, float y,
                        float labelWidth, float labelHeight, double yValue, float margin) {
        ChartDataMarkerHelper.drawAreaInnerPosition(this, index, label, labelText, x, y, labelWidth, labelHeight, yValue, margin);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String labelText, float x, float y,
                        float labelWidth, float labelHeight, double yValue, float margin) {
        ChartDataMarkerHelper.drawAreaOuterPosition(this, index, label, labelText, x, y, labelWidth, labelHeight, yValue, margin);
    }
}
