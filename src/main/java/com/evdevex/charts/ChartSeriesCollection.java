package com.evdevex.charts;

/**
 * The series of a chart; SfChart listens to it and adds, replaces or removes series views as it
 * changes.
 */
public class ChartSeriesCollection extends ObservableArrayList<ChartSeries> {
}
