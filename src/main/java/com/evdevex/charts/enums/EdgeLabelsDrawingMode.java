package com.evdevex.charts.enums;

/**
 * How the labels at the edges of an axis are drawn.
 */
public enum EdgeLabelsDrawingMode {
    Center,
    Shift,
    Hide
}
