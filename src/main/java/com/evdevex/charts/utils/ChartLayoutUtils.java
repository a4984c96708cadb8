package com.evdevex.charts.utils;

import com.evdevex.charts.Size;

/**
 * Layout helpers of the chart.
 */
public class ChartLayoutUtils {

    /**
     * Returns the size left after taking the given thicknesses off each side, never below zero.
     */
    public static Size subtractThickness(Size size, int left, int right, int top, int bottom) {
        // Example: width 100 with left 60 and right 60 gives 0, not -20.
        return new Size(Math.max(0, size.getWidth() - left - right), Math.max(0, size.getHeight() - top - bottom));
    }
}
