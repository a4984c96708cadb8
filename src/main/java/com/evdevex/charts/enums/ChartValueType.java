package com.evdevex.charts.enums;

/**
 * The type of a series' x values.
 */
public enum ChartValueType {
    /**
     * None is the one value that names no x value type.
     */
    None,
    Double,
    String,
    Date
}
