package com.evdevex.charts.enums;

/**
 * Position of the axis ticks relative to the axis line.
 */
public enum AxisElementPosition {
    Inside,
    Outside
}
