package com.evdevex.charts.enums;

/**
 * Alignment of a label along its anchor.
 */
public enum ChartLabelAlignment {
    /**
     * Near and Far are the start and end of the anchor.
     */
    Near,
    Center,
    Far
}
