package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The grid line layer of a chart. It draws with the Cartesian or polar grid line strategy that
 * the chart plugs into {@link #axisLayout}.
 */
public class GridLinesRenderer extends View {

    AxisLayout axisLayout;

    public GridLinesRenderer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public GridLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (axisLayout != null) {
            axisLayout.onDraw(canvas);
        }
    }
}
