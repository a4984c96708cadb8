package com.evdevex.charts;

/**
 * Base class for the stacking series. The chart stacks the visible stacking series of the same
 * class that share both axes and the grouping label, and writes each point's stacked range into
 * bottomValues and topValues (SfChart.updateStackingValues).
 */
public abstract class StackingSeriesBase extends XyDataSeries {

    /**
     * Stacked top of each point. The arrays are kept at least mDataCount long.
     */
    double[] topValues = new double[0];

    /**
     * Stacked bottom of each point, the top of the series below it (0 for the first).
     */
    double[] bottomValues = new double[0];

    String mGroupingLabel;

    /**
     * Returns the label of the group this series stacks in.
     */
    public String getGroupingLabel() {
        return mGroupingLabel;
    }

    /**
     * Sets the label of the group this series stacks in. Series with different labels on the
     * same axes form separate stacks, placed side by side for columns and bars.
     */
    public void setGroupingLabel(String value) {
        // Null-safe equality: the same label, or null twice, changes nothing.
        if (value == null ? mGroupingLabel == null : value.equals(mGroupingLabel)) {
            return;
        }
        mGroupingLabel = value;
        // Only a series attached to a chart area has positions and stacks to reset.
        if (mArea != null) {
            // Clearing the positions and the flag makes the chart recompute the side-by-side slots
            // and the stacks.
            mArea.sideBySideSeriesPosition = null;
            mArea.stackingValuesCalculated = false;
        }
        updateSbsSeries();
    }

    /**
     * Sets the stroke color of the series' segments.
     */
    public void setStrokeColor(int value) {
        if (strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }

    /**
     * Returns the stroke color of the series' segments.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Grows the stacked value arrays before the chart recomputes the stacks for the new data.
     */
    @Override
    protected void onDataChanged() {
        // The arrays only grow, so they may be longer than mDataCount. Both are replaced together
        // with zeros, and old stacked values are lost until the chart recomputes them.
        if (topValues.length < mDataCount) {
            topValues = new double[mDataCount];
            bottomValues = new double[mDataCount];
        }
        // Grown before the super call, so the recomputed stacks fit the new point count.
        super.onDataChanged();
    }

    /**
     * Markers sit on the stacked value rather than on the point's own y value.
     */
    @Override
    protected float getMarkerYPos(int index, double yValue) {
        return super.getMarkerYPos(index, getDataMarkerLabelPosition(index));
    }

    @Override
    double getDataMarkerLabelPosition(int index) {
        // By default the marker sits on the stacked top.
        return topValues[index];
    }
}
