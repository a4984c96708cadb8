package com.evdevex.charts.enums;

/**
 * Position of an element, such as a tooltip, relative to a data point.
 */
public enum ChartElementPosition {
    /**
     * These are the four sides of the point that the element can take.
     */
    Left,
    Top,
    Right,
    Bottom
}
