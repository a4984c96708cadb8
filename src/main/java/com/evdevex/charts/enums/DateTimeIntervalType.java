package com.evdevex.charts.enums;

/**
 * The unit of a date-time interval.
 */
public enum DateTimeIntervalType {
    /**
     * Auto names no unit; the others run from Years down to Milliseconds.
     */
    Auto,
    Years,
    Months,
    Days,
    Hours,
    Minutes,
    Seconds,
    Milliseconds
}
