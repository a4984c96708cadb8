package com.evdevex.charts;

/**
 * Event data raised before a data point selection is applied. Cancelling it keeps the current
 * selection.
 */
public class ChartSelectionChangingEvent extends ChartSelectionEvent {

    /**
     * False by default; when set, the current selection stays as it was.
     */
    private boolean mCancel;

    /**
     * Returns whether a listener cancelled the selection change.
     */
    public boolean isCancel() {
        return mCancel;
    }

    /**
     * Set true to cancel the selection change.
     */
    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}
