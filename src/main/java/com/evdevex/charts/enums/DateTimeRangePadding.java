package com.evdevex.charts.enums;

/**
 * Padding added to the range of a date-time axis.
 */
public enum DateTimeRangePadding {
    Auto,
    /**
     * None adds no padding to the date-time range.
     */
    None
}
