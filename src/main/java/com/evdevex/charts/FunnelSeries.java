/*
 * Lays out a funnel as stacked slices whose heights are proportional to their y values.
 * createSegments creates one FunnelSegment per data point with a fractional top and height, then
 * colors each one. The label and connector methods place text using each segment's mLabelX,
 * mLabelY and mActualHeight, which are set by its layout.
 */
package com.evdevex.charts;

import com.evdevex.charts.enums.ChartColorPalette;
import com.evdevex.charts.enums.DataMarkerLabelPosition;

/// <summary>
/// Represents a FunnelSeries.
/// </summary>
public class FunnelSeries extends TriangularSeries {

    float mMinWidth = 30;

    public FunnelSeries() {
        mPaint.setAntiAlias(true);
        mColorModel.setColorPalette(ChartColorPalette.Metro);
    }

    /// <summary>
    /// Gets the minimum width of the segments.
    /// </summary>
    ///
    /// <remarks>
    /// The value is measured in device independent pixels.
    /// If this property is not set, the value is 30.
    /// </remarks>
    public float getMinWidth() {
        return mMinWidth;
    }

    public void setMinWidth(float value) {
        if (mMinWidth == value) {
            return;
        }

        mMinWidth = value;
        // Clearing mSegmentsCreated forces the slices to be rebuilt, because the minimum width is
        // handed to each segment when it is created.
        mSegmentsCreated = false;
        updateArea();
    }

    @Override
    protected void createSegments() {
        int actualCount = mDataCount;
        double[] actualYValues = getYValues();
        float gapRatio = mGapRatio;

        if (actualYValues != null) {
            calculateValueIsHeightSegment((float) mChartDataManager.getTotalY().doubleValue(), gapRatio, actualCount, actualYValues);
            for (int i = 0; i < mChartSegments.size(); i++) {
                updateColor(mChartSegments.get(i));
            }
        }

    }

    /// <summary>
    /// Calculate the segments, if values are  used as height.
    /// </summary>
    /// <param name="yTotal">Total of yvalues.</param>
    /// <param name="gapRatio">Gap ratio between the segment.</param>
    /// <param name="actualCount">Actual count of the data points.</param>
    /// <param name="actualYValues">Actual values in Y axis.</param>
    private void calculateValueIsHeightSegment(float yTotal, float gapRatio, int actualCount, double[] actualYValues) {

        // Normalize the total and scale to 1.
        float scale = 1 / (yTotal * (1 + gapRatio / (1 - gapRatio)));

        // Calculate segment gap.
        int segments = actualCount;
        // Only non-NaN points are counted, so gaps fall only between slices that take up height.
        for (int i = 0; i < actualCount; i++) {
            if (Double.isNaN(actualYValues[i])) {
                segments--;
            }
        }
        // The scale above equals (1 - gapRatio) / yTotal, so the values fill 1 - gapRatio of the
        // height and the gaps share the rest; values 2, 3 and 5 with gapRatio 0.2 give heights
        // 0.16, 0.24 and 0.4, with a gap of 0.1 between each pair.
        float segmentGap = gapRatio / (segments - 1);
        float offset = 0.0f;

        // Walking backwards while inserting at index 0 keeps the list in data order but stacks
        // from the top, so the last point becomes the topmost slice; in the example, the tops are
        // 0, 0.5 and 0.84.
        for (int i = actualCount - 1; i >= 0; i--) {
            float t = (float) Math.abs(Double.isNaN(actualYValues[i]) ? 0 : actualYValues[i]) * scale;
            FunnelSegment funnelSegment = (FunnelSegment) createSegment();
            funnelSegment.mSeries = this;
            funnelSegment.setData(offset, t, mExplodeOffset, mMinWidth * SfChart.DENSITY);
            mChartSegments.add(0, funnelSegment);
            // A NaN point still gets a zero-height segment at the current offset, so segment
            // indices match data indices, but it does not advance the offset.
            if (!Double.isNaN(actualYValues[i])) {
                offset += t + segmentGap;
            }
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new FunnelSegment();
    }

    @Override
    protected float getMarkerXPos(int index, double value) {
        return ((FunnelSegment) mChartSegments.get(index)).mLabelX;
    }

    @Override
    protected float getMarkerYPos(int index, double value) {
        return ((FunnelSegment) mChartSegments.get(index)).mLabelY;
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String text, float xPos, float yPos, float labelWidth, float labelHeight,
            float distance) {
        // With no connector, the label moves from the slice's middle up to its top edge and back
        // down by half its height plus distance, so it sits inside the top of the slice; otherwise
        // it is centered just above yPos.
        float labelY = getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0 ? (yPos - ((FunnelSegment) mChartSegments.get(index)).mActualHeight
                + (labelHeight / 2) + distance) : yPos - (labelHeight / 2);
        setDataMarkerLabel(index, label, text, xPos, labelY);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String text, float xPos, float yPos, float labelWidth, float labelHeight,
            float distance) {
        float labelY = getDataMarker().getConnectorLineStyle().getConnectorHeight() == 0 ? (yPos + ((FunnelSegment) mChartSegments.get(index)).mActualHeight
                - (labelHeight / 2) - distance) : yPos + (labelHeight / 2);
        setDataMarkerLabel(index, label, text, xPos, labelY);
    }

    @Override
    float getConnectorLineStartPointY(int index, float y, Size labelSize) {
        // Inner moves the connector start toward the slice's bottom and Outer toward its top, in
        // each case by half the slice height less half the label height.
        if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Inner) {
            y += ((FunnelSegment) mChartSegments.get(index)).mActualHeight - (labelSize.mHeight / 2);
        } else if (dataMarker.labelStyle.labelPosition == DataMarkerLabelPosition.Outer) {
            y -= ((FunnelSegment) mChartSegments.get(index)).mActualHeight - (labelSize.mHeight / 2);
        }
        return y;
    }
}
