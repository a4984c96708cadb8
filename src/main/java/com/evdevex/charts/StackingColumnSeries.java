package com.evdevex.charts;

import com.evdevex.charts.enums.DataMarkerPosition;

/**
 * Represents the stacking column series: the columns of the series with the same grouping label
 * are stacked on one another, and different groups are placed side by side.
 */
public class StackingColumnSeries extends StackingSeriesBase {

    private double mSpacing = 0;

    private double mWidth = 0.8;

    /**
     * Top is the default position.
     */
    DataMarkerPosition dataMarkerPosition = DataMarkerPosition.Top;

    /**
     * Gets the position of the data marker on the column: Top, Center or Bottom of its stacked
     * part.
     */
    public DataMarkerPosition getDataMarkerPosition() {
        return dataMarkerPosition;
    }

    /**
     * Sets the position of the data marker on the column.
     */
    public void setDataMarkerPosition(DataMarkerPosition value) {
        if (dataMarkerPosition == value) {
            return;
        }
        dataMarkerPosition = value;
        // Only a marker that already exists is redrawn; this setter never creates one.
        if (dataMarker != null) {
            dataMarker.invalidate();
        }
    }

    /**
     * Gets the gap between side-by-side stacks, from 0 to 1.
     */
    public double getSpacing() {
        return mSpacing;
    }

    /**
     * Sets the gap between side-by-side stacks, from 0 to 1.
     */
    public void setSpacing(double value) {
        if (mSpacing != value) {
            mSpacing = value;
            // A spacing change rebuilds the segments and the slot values; a width change only
            // updates the side-by-side series.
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
     * Makes one segment per point, spanning the series' side-by-side slot across and the stacked
     * bottom to top value along.
     */
    @Override
    protected void createSegments() {
        double[] xValues = getXValues();
        for (int i = 0; i < mDataCount; i++) {
            ColumnSegment segment = (ColumnSegment) createSegment();
            // topValues and bottomValues must already be mDataCount long; onDataChanged grows
            // them. The order is left x, top, right x, bottom, then x; for x 3 and a slot of
            // -0.4..0.4, the column spans 2.6 to 3.4.
            segment.setData(new double[]{xValues[i] + sbsInfo.mStart, topValues[i], xValues[i] + sbsInfo.mEnd, bottomValues[i], xValues[i]});
            mChartSegments.add(segment);
        }
    }

    /**
     * Returns a column segment already bound to this series.
     */
    @Override
    protected ChartSegment createSegment() {
        // Binding the series here lets every caller of createSegment get a ready segment.
        ColumnSegment segment = new ColumnSegment();
        segment.columnSeries = this;
        return segment;
    }

    @Override
    boolean isSideBySide() {
        return true;
    }

    /**
     * The marker sits at the centre of this series' slot.
     */
    @Override
    protected float getMarkerXPos(int index, double xValue) {
        // Moves x to the slot centre; a slot of -0.4..-0.1 gives x - 0.25.
        return super.getMarkerXPos(index, xValue + (sbsInfo.mStart + sbsInfo.mEnd) / 2);
    }

    /**
     * The stacked value the marker sits on: the top, the bottom or the middle of the point's
     * stacked part.
     */
    @Override
    double getDataMarkerLabelPosition(int index) {
        // Any value other than Bottom or Center, null included, gives Top.
        if (dataMarkerPosition == DataMarkerPosition.Bottom) {
            return bottomValues[index];
        } else if (dataMarkerPosition == DataMarkerPosition.Center) {
            // A bottom of 10 and a top of 30 give 20.
            return (topValues[index] + bottomValues[index]) / 2;
        }
        return topValues[index];
    }

    @Override
    void drawAutoLabel(int index, DataMarkerLabel label, String labelText, float x, float y,
                       float labelWidth, float labelHeight, double yValue, float margin) {
        // Transposed series lay labels out as bars, the rest as columns; the same split holds in
        // the methods below.
        if (isActualTransposed())
            BarSeries.drawBarAutoLabel(this, dataMarkerPosition, index, label, labelText, x, y, labelWidth, labelHeight, yValue, margin);
        else
            ColumnSeries.drawColumnAutoLabel(this, dataMarkerPosition, index, label, labelText, x, y, labelWidth, labelHeight, yValue, margin);
    }

    @Override
    void drawInnerLabel(int index, DataMarkerLabel label, String labelText, float x, float y,
                        float labelWidth, float labelHeight, double yValue, float margin) {
        if (isActualTransposed())
            ChartDataMarkerHelper.drawBarInnerPosition(this, index, label, labelText, x, y, labelWidth, yValue, margin, dataMarkerPosition);
        else
            ChartDataMarkerHelper.drawColumnInnerPosition(this, index, label, labelText, x, y, labelHeight, yValue, margin, dataMarkerPosition);
    }

    @Override
    void drawOuterLabel(int index, DataMarkerLabel label, String labelText, float x, float y,
                        float labelWidth, float labelHeight, double yValue, float margin) {
        if (isActualTransposed())
            ChartDataMarkerHelper.drawBarOuterPosition(this, index, label, labelText, x, y, labelWidth, yValue, margin, dataMarkerPosition);
        else
            ChartDataMarkerHelper.drawColumnOuterPosition(this, index, label, labelText, x, y, labelHeight, yValue, margin, dataMarkerPosition);
    }

    @Override
    float getConnectorLineEndPointX(int index, float x, double yValue, float angle, float connectorHeight) {
        if (isActualTransposed())
            return BarSeries.getBarConnectorLineEndPointX(getDataMarker(), dataMarkerPosition, index, x, yValue, angle, connectorHeight);
        // For columns, the connector moves in x by cos(angle) times its length.
        return (float) (x + Math.cos(angle) * connectorHeight);
    }

    @Override
    float getConnectorLineEndPointY(int index, float y, double yValue, float angle, float connectorHeight) {
        // Screen y grows downwards, so subtracting sin(angle) times the length moves the end
        // upwards for a positive angle.
        if (isActualTransposed())
            return (float) (y - Math.sin(angle) * connectorHeight);
        return ColumnSeries.getColumnConnectorLineEndPointY(getDataMarker(), dataMarkerPosition, index, y, yValue, angle, connectorHeight);
    }
}
