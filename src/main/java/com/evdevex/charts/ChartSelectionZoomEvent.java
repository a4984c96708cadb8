package com.evdevex.charts;

import android.graphics.RectF;

/**
 * Event data for the start and end of a selection zoom: the selection rectangle in pixels.
 */
public class ChartSelectionZoomEvent {

    /**
     * In pixels. getZoomRect returns this same object, not a copy.
     */
    RectF zoomRect;

    /**
     * Returns the selection rectangle.
     */
    public RectF getZoomRect() {
        return zoomRect;
    }
}
