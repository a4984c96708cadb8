package com.evdevex.charts.enums;

/**
 * Where the legend is docked in the chart.
 */
public enum ChartDock {
    Left,
    Top,
    Right,
    Bottom,
    /**
     * Floating is the only dock not tied to an edge.
     */
    Floating
}
