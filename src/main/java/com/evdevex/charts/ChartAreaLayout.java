package com.evdevex.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The plot area of a chart: holds the grid, strip line, series, indicator, axis and data marker
 * layers. Its measured size is the size the chart lays its axes out in.
 */
public class ChartAreaLayout extends FrameLayout {

    SfChart area;

    public ChartAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The root layout measures this view last with the size left after the title and outside
        // legends; SfChart.onMeasure then compares it with mAvailableSize and measures the axes.
        if (area != null) {
            // Read after super.onMeasure, so it holds this pass's measured size; until the chart
            // sets area, the size is not reported.
            area.mActualSize = new Size(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
