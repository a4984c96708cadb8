package com.evdevex.charts;

/**
 * Event data for each step of a zoom on one axis: the zoom factor and position before the step
 * and the ones the step would apply. Cancelling it keeps the previous values.
 */
public class ChartZoomDeltaEvent extends ChartZoomEvent {

    /**
     * The values before this step; the inherited current values hold the ones the step would
     * apply.
     */
    float previousZoomFactor;

    float previousZoomPosition;

    /**
     * False by default; a listener sets it to keep the previous factor and position.
     */
    private boolean mCancel;

    /**
     * Returns the zoom factor of the axis before this step.
     */
    public float getPreviousZoomFactor() {
        return previousZoomFactor;
    }

    /**
     * Returns the zoom position of the axis before this step.
     */
    public float getPreviousZoomPosition() {
        return previousZoomPosition;
    }

    /**
     * Returns whether a listener cancelled this step.
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * Set true to cancel this zoom step.
     */
    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}
