package com.evdevex.charts;

/**
 * Event data for the start of a zoom on one axis. Cancelling it stops the axis from scaling until
 * the gesture ends.
 */
public class ChartZoomStartEvent extends ChartZoomEvent {

    /**
     * False by default; once set, this axis keeps its scale until the gesture ends.
     */
    private boolean mCancel;

    /**
     * Returns whether a listener cancelled the zoom.
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * Set true to cancel the zoom of this axis.
     */
    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}
