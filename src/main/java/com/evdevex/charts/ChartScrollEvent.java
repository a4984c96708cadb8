package com.evdevex.charts;

/**
 * Event data for a scroll (pan) of one axis: the axis and the zoom position the scroll would
 * apply. Cancelling it keeps the current position.
 */
public class ChartScrollEvent {

    ChartAxis chartAxis;

    /**
     * From 0 to 1, like the other zoom positions.
     */
    float zoomPosition;

    /**
     * False until a listener calls setCancel; a later listener may set it back to false.
     */
    private boolean mCancel;

    /**
     * Returns the axis that is scrolled.
     */
    public ChartAxis getChartAxis() {
        return chartAxis;
    }

    /**
     * Returns the new zoom position of the axis, from 0 to 1.
     */
    public float getZoomPosition() {
        return zoomPosition;
    }

    /**
     * Returns whether a listener cancelled the scroll.
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * Set true to cancel the scroll.
     */
    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}
