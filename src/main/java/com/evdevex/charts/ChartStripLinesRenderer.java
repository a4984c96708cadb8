/*
 * A View that paints the strip lines of every axis of the chart it was built with. A strip-line
 * label style redraws it by calling invalidate on it when its angle or alignment changes.
 * setClipBounds stores a rectangle that onDraw applies to the canvas before it walks each axis's
 * strip lines and hands each visible one to drawStripLines.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.charts.enums.Visibility;

public class ChartStripLinesRenderer extends View implements ChartRenderer {

    SfChart sfChart;
    private RectF mClipRect;

    /**
     * Only this constructor sets sfChart; a renderer made with the other two constructors draws
     * nothing.
     */
    public ChartStripLinesRenderer(Context ctx, SfChart chart) {
        super(ctx);
        sfChart = chart;
    }

    public ChartStripLinesRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartStripLinesRenderer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setClipBounds(RectF clipRect) {
        if (mClipRect != clipRect) {
            mClipRect = clipRect;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping comes before any strip line is drawn, so each one is confined to the stored
        // rectangle; null leaves the canvas unclipped.
        if (mClipRect != null) {
            canvas.clipRect(mClipRect);
        }
        if (sfChart != null) {
            for (ChartAxis axis : sfChart.mAxes) {
                if (axis.mStripLines != null && axis.mStripLines.size() > 0) {
                    for (ChartStripLine stripLine : axis.mStripLines) {
                        // Only Gone strip lines are skipped; every other visibility value is
                        // drawn.
                        if (stripLine.getVisibility() != com.evdevex.charts.enums.Visibility.Gone)
                            stripLine.drawStripLines(canvas, axis, stripLine);
                    }
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
