package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The top layer of a chart: it covers the whole root layout, draws every behaviour (trackball,
 * selection zoom rectangle ...) and holds the views that behaviours add, such as trackball labels.
 */
public class BehaviorRenderer extends RelativeLayout {

    SfChart sfChart;

    public BehaviorRenderer(Context context, SfChart chart) {
        super(context);
        sfChart = chart;
        // A ViewGroup skips onDraw by default.
        setWillNotDraw(false);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sfChart == null || sfChart.mBehaviors == null) {
            return;
        }
        for (ChartBehavior behavior : sfChart.mBehaviors) {
            // Each behaviour draws between save and restore, so its clips and transforms never
            // reach the next one. Later behaviours draw on top.
            canvas.save();
            behavior.onDraw(canvas);
            canvas.restore();
        }
    }
}
