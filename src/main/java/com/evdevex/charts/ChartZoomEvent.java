package com.evdevex.charts;

/**
 * Event data for the end of a zoom on one axis: the axis and its zoom factor and position.
 */
public class ChartZoomEvent {

    ChartAxis chartAxis;

    /**
     * Package-private so code in this package fills these in before the event is raised.
     */
    float currentZoomFactor;

    float currentZoomPosition;

    /**
     * Returns the axis that is zoomed.
     */
    public ChartAxis getChartAxis() {
        return chartAxis;
    }

    /**
     * Returns the zoom factor of the axis, from 0 to 1.
     */
    public float getCurrentZoomFactor() {
        return currentZoomFactor;
    }

    /**
     * Returns the zoom position of the axis, from 0 to 1.
     */
    public float getCurrentZoomPosition() {
        return currentZoomPosition;
    }
}
