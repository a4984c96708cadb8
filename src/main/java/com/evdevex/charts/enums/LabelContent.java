package com.evdevex.charts.enums;

/**
 * What a data marker label shows.
 */
public enum LabelContent {
    YValue,
    /**
     * Percentage shows the point's share rather than its y value.
     */
    Percentage
}
