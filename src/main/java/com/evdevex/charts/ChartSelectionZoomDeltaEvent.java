package com.evdevex.charts;

/**
 * Event data for each move of a selection zoom. Cancelling it keeps the previous rectangle.
 */
public class ChartSelectionZoomDeltaEvent extends ChartSelectionZoomEvent {

    /**
     * False by default; a listener sets it to keep the rectangle of the previous move.
     */
    private boolean mCancel;

    /**
     * Returns whether a listener cancelled this move.
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * Set true to keep the previous selection rectangle.
     */
    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}
