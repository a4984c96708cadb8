package com.evdevex.charts.enums;

/**
 * Orientation of an axis.
 */
public enum Orientation {
    Horizontal,
    Vertical
}
