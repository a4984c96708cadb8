package com.evdevex.charts.enums;

/**
 * Position of a data marker label relative to its data point.
 */
public enum DataMarkerLabelPosition {
    /**
     * Auto is the only value that names no fixed position.
     */
    Auto,
    Inner,
    Outer,
    Center
}
