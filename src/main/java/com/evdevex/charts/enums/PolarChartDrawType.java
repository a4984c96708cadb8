package com.evdevex.charts.enums;

/**
 * How a polar or radar series is drawn.
 */
public enum PolarChartDrawType {
    Line,
    /**
     * Area fills the polygon; Line draws only its outline.
     */
    Area
}
