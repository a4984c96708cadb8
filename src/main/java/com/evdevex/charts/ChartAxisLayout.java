package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The axis layer of a chart. It draws with the Cartesian or polar axis layout that the chart
 * plugs into {@link #axisLayout}.
 */
public class ChartAxisLayout extends View {

    /**
     * Null until the chart sets it; nothing is drawn meanwhile.
     */
    AxisLayout axisLayout;

    public ChartAxisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A View skips onDraw while willNotDraw is set, so without this the axes would never be
        // drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (axisLayout != null) {
            axisLayout.onDraw(canvas);
        }
    }
}
