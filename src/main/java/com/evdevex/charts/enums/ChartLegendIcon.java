package com.evdevex.charts.enums;

/**
 * The icon that a legend item shows for its series.
 */
public enum ChartLegendIcon {
    /**
     * None shows the legend item without an icon.
     */
    None,
    Circle
}
