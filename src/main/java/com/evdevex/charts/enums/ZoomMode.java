package com.evdevex.charts.enums;

/**
 * The directions in which a chart zooms.
 */
public enum ZoomMode {
    X,
    Y,
    /**
     * XY zooms in both directions at once.
     */
    XY
}
