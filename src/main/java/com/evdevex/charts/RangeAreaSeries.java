package com.evdevex.charts;

import java.util.ArrayList;

/**
 * Represents the range area series, which fills the region between the high values and the low
 * values of its points. A point with a NaN high or low breaks the area into separate parts.
 */
public class RangeAreaSeries extends RangeSeriesBase {

    public RangeAreaSeries() {
        mPaint.setAntiAlias(true);
    }

    /**
     * Sets the color of the line drawn along the high values.
     */
    public void setStrokeColor(int value) {
        if (strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }

    /**
     * Returns the color of the line drawn along the high values.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Makes one segment, filled between the high and the low values, for each run of points
     * between NaN ones.
     */
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();
        ArrayList<Double> xRun = null;
        ArrayList<Double> highRun = null;
        ArrayList<Double> lowRun = null;
        for (int i = 0; i < mDataCount; i++) {
            // A NaN in either the high or the low value drops the point.
            boolean isNaN = Double.isNaN(highValues[i]) || Double.isNaN(lowValues[i]);
            if (!isNaN) {
                if (xRun == null) {
                    xRun = new ArrayList<>();
                    highRun = new ArrayList<>();
                    lowRun = new ArrayList<>();
                }
                xRun.add(xValues[i]);
                highRun.add(highValues[i]);
                lowRun.add(lowValues[i]);
            }
            // A run ends at a NaN point or at the last point; consecutive NaNs make no empty
            // segment. Points ok, ok, NaN, ok give two segments: points 0..1 and point 3.
            if ((isNaN || i == mDataCount - 1) && xRun != null) {
                StackingAreaSegment segment = (StackingAreaSegment) createSegment();
                segment.series = this;
                segment.setData(xRun, highRun, lowRun);
                mChartSegments.add(segment);
                // Resetting xRun alone is enough, because the other two lists are always recreated
                // with it.
                xRun = null;
            }
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new StackingAreaSegment();
    }

    @Override
    boolean isIndividualSegment() {
        return false;
    }

    /**
     * A touch inside the filled area gives the index of the point nearest to it.
     */
    @Override
    public int getDataPointIndex(float x, float y) {
        // The touch is moved into series-area coordinates before the hit test.
        float xPos = x - (mArea.getSeriesBounds().left + mArea.getPaddingLeft());
        float yPos = y - (mArea.getSeriesBounds().top + mArea.getPaddingTop());
        for (ChartSegment segment : mChartSegments) {
            // The first segment containing the touch wins; -1 means no segment holds it.
            if (((AreaSegment) segment).isPathSelected(xPos, yPos)) {
                mSelectedSegment = segment;
                return ((AreaSegment) segment).getNearestIndex(xPos, yPos);
            }
        }
        return -1;
    }
}
