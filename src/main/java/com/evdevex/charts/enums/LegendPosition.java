package com.evdevex.charts.enums;

/**
 * Whether the legend is drawn inside or outside the plot area.
 */
public enum LegendPosition {
    /**
     * Inside draws the legend within the plot area itself.
     */
    Inside,
    Outside
}
