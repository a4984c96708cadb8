package com.evdevex.charts;

/**
 * Represents the stacking bar series: a stacking column series laid on its side, with the x axis
 * vertical and the bars growing horizontally.
 */
public class StackingBarSeries extends StackingColumnSeries {

    /**
     * Bars are drawn across the chart, so the series is transposed unless the chart flag says
     * otherwise.
     */
    @Override
    boolean isActualTransposed() {
        // With mTransposed set, the bars are drawn upright like columns.
        return !mTransposed;
    }

    /**
     * Returns a bar segment already bound to this series.
     */
    @Override
    protected ChartSegment createSegment() {
        BarSegment segment = new BarSegment();
        segment.barSeries = this;
        return segment;
    }

    /**
     * Returns the data marker; as for bars, its connector line starts unrotated.
     */
    @Override
    public ChartDataMarker getDataMarker() {
        // The marker is made here first so that the rotation is set once; later calls skip this
        // block.
        if (dataMarker == null) {
            dataMarker = new ChartDataMarker(this);
            dataMarker.getConnectorLineStyle().connectorRotationAngle = 0;
        }
        return super.getDataMarker();
    }
}
