package com.evdevex.charts;

/**
 * A series that plots against an x and a y axis and reports its ranges on them.
 */
public interface AxisBase {

    /**
     * The axes this series is actually drawn against.
     */
    ChartAxis getActualXAxis();

    ChartAxis getActualYAxis();

    DoubleRange getXRange();

    DoubleRange getYRange();
}
