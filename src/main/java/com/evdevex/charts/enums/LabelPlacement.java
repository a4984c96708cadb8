package com.evdevex.charts.enums;

/**
 * Where the labels of a category axis sit.
 */
public enum LabelPlacement {
    OnTicks,
    /**
     * BetweenTicks centres each label in the gap between two ticks.
     */
    BetweenTicks
}
