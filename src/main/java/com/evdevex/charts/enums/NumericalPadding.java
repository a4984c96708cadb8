package com.evdevex.charts.enums;

/**
 * Padding added to the range of a numerical axis.
 */
public enum NumericalPadding {
    Auto,
    None,
    Normal,
    Additional,
    Round
}
