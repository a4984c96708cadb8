package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Base of the segments of a triangular series: a closed path, filled and outlined, plus the point
 * (in chart coordinates) where its tooltip is anchored.
 */
public abstract class TriangularSegment extends ChartSegment {

    TriangularSeries mSeries;

    /**
     * The outline of the segment, built in onLayout.
     */
    Path path;

    float tooltipX;
    float tooltipY;

    @Override
    public void onDraw(Canvas canvas) {
        if (path == null) {
            return;
        }

        canvas.drawPath(path, getFillPaint());
        // The outline is stroked only when it has a width and a colour other than 0, which is
        // fully transparent. The fill is always drawn.
        if (mStrokeWidth > 0 && mStrokeColor != 0) {
            canvas.drawPath(path, getStrokePaint());
        }
    }
}
