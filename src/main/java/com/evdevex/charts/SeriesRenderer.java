package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * The view that draws the segments of one series, clipped to the series area.
 */
public class SeriesRenderer extends View implements ChartRenderer {

    ChartSeries mSeries;
    private RectF mClipRect;

    public SeriesRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
        // Makes sure onDraw is called for this view.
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
        if (mClipRect != null) {
            // The clip is set outside the save/restore pairs, so it holds for every segment.
            canvas.clipRect(mClipRect);
        }
        // Segments clip the canvas for their animation, so each one draws in its own state.
        for (ChartSegment segment : mSeries.mChartSegments) {
            // Each save is matched by a restore, so one segment's clip or transform never reaches
            // the next.
            canvas.save();
            segment.onDraw(canvas);
            canvas.restore();
        }
    }
}
