package com.evdevex.charts.enums;

/**
 * What the axis does with labels that overlap each other.
 */
public enum AxisLabelsIntersectAction {
    None,
    /**
     * Hide removes labels that overlap; None keeps every label.
     */
    Hide
}
