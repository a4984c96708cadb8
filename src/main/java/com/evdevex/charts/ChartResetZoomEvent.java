package com.evdevex.charts;

/**
 * Event data for a zoom reset on one axis: the axis and the zoom factor and position it had before
 * the reset.
 */
public class ChartResetZoomEvent {

    /**
     * Package-private so code in this package fills the fields in; listeners only read them
     * through the getters.
     */
    ChartAxis chartAxis;

    float previousZoomFactor;

    float previousZoomPosition;

    /**
     * Returns the axis whose zoom was reset.
     */
    public ChartAxis getChartAxis() {
        return chartAxis;
    }

    /**
     * Returns the zoom factor of the axis before the reset.
     */
    public float getPreviousZoomFactor() {
        return previousZoomFactor;
    }

    /**
     * Returns the zoom position of the axis before the reset.
     */
    public float getPreviousZoomPosition() {
        return previousZoomPosition;
    }
}
