package com.evdevex.charts;

/**
 * Represents the range column series: each point is a column from its low value to its high
 * value. Several range column series are placed side by side.
 */
public class RangeColumnSeries extends RangeSeriesBase {

    private double mSpacing = 0;

    private double mWidth = 0.8;

    /**
     * Sets the outline color of the columns.
     */
    public void setStrokeColor(int value) {
        if (strokeColor == value) {
            return;
        }
        strokeColor = value;
        onColorChanged();
    }

    /**
     * Returns the outline color of the columns.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Gets the gap between side-by-side columns, from 0 to 1.
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets the gap between side-by-side columns, from 0 to 1.
     */
    public void setSpacing(double value) {
        // A spacing change rebuilds the segments and the slot values; a width change only updates
        // the side-by-side series.
        if (mSpacing != value) {
            mSpacing = value;
            mSegmentsCreated = false;
            updateSbsValues();
            updateArea();
        }
    }

    @Override
    double getActualSpacing() {
        return mSpacing;
    }

    /**
     * Gets the width of the columns, where 1 fills the whole slot of an x value.
     */
    public double getWidth() {
        return mWidth;
    }

    /**
     * Sets the width of the columns, where 1 fills the whole slot of an x value.
     */
    public void setWidth(double value) {
        if (mWidth != value) {
            mWidth = value;
            updateSbsSeries();
        }
    }

    @Override
    double getActualWidth() {
        return mWidth;
    }

    /**
     * Makes one column per point, spanning the series' side-by-side slot across and the low to
     * high value along.
     */
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        double[] highValues = getHighValues();
        double[] lowValues = getLowValues();
        for (int i = 0; i < mDataCount; i++) {
            ColumnSegment segment = (ColumnSegment) createSegment();
            segment.columnSeries = this;
            // The order is left x, high, right x, low, then the point's own x. For x 3 and a slot
            // of -0.4..0.4, the column spans 2.6 to 3.4.
            segment.setData(new double[]{xValues[i] + sbsInfo.mStart, highValues[i], xValues[i] + sbsInfo.mEnd, lowValues[i], xValues[i]});
            mChartSegments.add(segment);
        }
    }

    @Override
    protected ChartSegment createSegment() {
        return new ColumnSegment();
    }

    @Override
    boolean isSideBySide() {
        // Being side by side makes the chart give this series its own slot (sbsInfo).
        return true;
    }

    /**
     * The markers sit at the centre of this series' slot.
     */
    @Override
    protected float getMarkerXPos(int index, double xValue) {
        // Uses the segment's centre, so there must be one segment per point, in point order.
        return super.getMarkerXPos(index, ((ColumnSegment) mChartSegments.get(index)).center);
    }
}
