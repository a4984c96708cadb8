package com.evdevex.charts;

/**
 * Event data for a data point selection: the series, segment and index selected, and the index
 * selected before. The index is -1 and the series null when the selection was cleared.
 */
public class ChartSelectionEvent {

    /**
     * Null when the selection was cleared, together with an index of -1.
     */
    private ChartSeries mSelectedSeries;

    private ChartSegment mSelectedSegment;

    /**
     * Both indexes start at -1 (no data point) until they are set.
     */
    private int mSelectedDataPointIndex = -1;

    private int mPreviousSelectedIndex = -1;

    /**
     * Returns the series of the selected data point.
     */
    public ChartSeries getSelectedSeries() {
        return mSelectedSeries;
    }

    /**
     * The setters are package-private: listeners read the event, and only code in this package
     * fills it in.
     */
    void setSelectedSeries(ChartSeries series) {
        mSelectedSeries = series;
    }

    /**
     * Returns the segment of the selected data point.
     */
    public ChartSegment getSelectedSegment() {
        return mSelectedSegment;
    }

    void setSelectedSegment(ChartSegment segment) {
        mSelectedSegment = segment;
    }

    /**
     * Returns the index of the selected data point, or -1.
     */
    public int getSelectedDataPointIndex() {
        return mSelectedDataPointIndex;
    }

    void setSelectedDataPointIndex(int index) {
        mSelectedDataPointIndex = index;
    }

    /**
     * Returns the index of the data point selected before, or -1.
     */
    public int getPreviousSelectedIndex() {
        return mPreviousSelectedIndex;
    }

    void setPreviousSelectedIndex(int index) {
        mPreviousSelectedIndex = index;
    }
}
