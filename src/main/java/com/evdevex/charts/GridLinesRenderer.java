package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid line layer of a chart. Like the axis layer, it draws with the strategy that the chart
 * plugs into axisLayout: here the Cartesian or polar grid lines.
 */
public class GridLinesRenderer extends ChartAxisLayout {

    /**
     * Adds nothing to ChartAxisLayout; what it draws comes from axisLayout.
     */
    public GridLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
