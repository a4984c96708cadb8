package com.evdevex.charts.enums;

/**
 * Position of the data marker labels of pie and doughnut series.
 */
public enum CircularSeriesDataMarkerPosition {
    /**
     * The pie tests run smart labels through every one of these values.
     */
    Inside,
    Outside,
    OutsideExtended
}
