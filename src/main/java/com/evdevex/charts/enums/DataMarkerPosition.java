package com.evdevex.charts.enums;

/**
 * Position of a data marker label in a column or bar.
 */
public enum DataMarkerPosition {
    /**
     * Top, Center and Bottom run along the column or bar.
     */
    Top,
    Center,
    Bottom
}
