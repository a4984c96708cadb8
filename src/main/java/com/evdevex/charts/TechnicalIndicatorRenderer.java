package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer that draws every technical indicator of the chart, clipped to the series area.
 */
public class TechnicalIndicatorRenderer extends View implements ChartRenderer {

    SfChart sfChart;
    private RectF mClipRect;

    public TechnicalIndicatorRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views skip onDraw by default; without this call the indicators would never be painted.
        setWillNotDraw(false);
    }

    @Override
    public void setClipBounds(RectF clipBounds) {
        mClipRect = clipBounds;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sfChart == null || sfChart.mIndicators == null) {
            return;
        }
        if (mClipRect != null) {
            // The clip is set once, outside the per-indicator save and restore, so it bounds every
            // indicator.
            canvas.clipRect(mClipRect);
        }
        // Indicators clip the canvas for their animation, so each one draws in its own state.
        for (FinancialTechnicalIndicator indicator : sfChart.mIndicators) {
            canvas.save();
            indicator.onDraw(canvas);
            canvas.restore();
        }
    }
}
