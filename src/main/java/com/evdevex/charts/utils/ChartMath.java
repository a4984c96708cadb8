package com.evdevex.charts.utils;

/**
 * Numeric helpers of the chart.
 */
public class ChartMath {

    /**
     * Clamps the value to the range min..max.
     */
    public static double minMax(double value, double min, double max) {
        // A value above max returns max. NaN fails both tests and is returned unchanged.
        return value > max ? max : (value < min ? min : value);
    }

    /**
     * Clamps the value to the range min..max.
     */
    public static float minMax(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }
}
